/*
 * Defines three custom payloads for a lookup feature, each with an identifier, a type handle built
 * from it, and a hand-written codec that writes and reads its fields in one fixed order. A request
 * payload names a data type, a page and a filter. The sync payload carries GZIP-compressed UTF-8
 * JSON plus a total count and a page, and the open payload carries a single JSON string.
 * Registration and sending are passed to LookupNetworkHelper, which init and initClient set up
 * before any payload is sent.
 */
package com.qualevel.common.fabric.lookup.network;

import com.qualevel.common.fabric.AtlasMod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class LookupNetwork {

    private LookupNetwork() {}

    /**
     * All three identifiers share the atlas_lookup namespace. The type constants below wrap them,
     * and each record returns its own type so the matching codec is used.
     */
    public static final class_2960 OPEN_LOOKUP_ID = class_2960.method_60655("atlas_lookup", "open_lookup");
    public static final class_2960 REQUEST_LOOKUP_DATA_ID = class_2960.method_60655("atlas_lookup", "request_lookup_data");
    public static final class_2960 SYNC_LOOKUP_DATA_ID = class_2960.method_60655("atlas_lookup", "sync_lookup_data");

    public static final class_8710.class_9154<OpenLookupPayload> OPEN_LOOKUP_TYPE =
            new class_8710.class_9154<>(OPEN_LOOKUP_ID);
    public static final class_8710.class_9154<RequestLookupDataPayload> REQUEST_LOOKUP_DATA_TYPE =
            new class_8710.class_9154<>(REQUEST_LOOKUP_DATA_ID);
    public static final class_8710.class_9154<SyncLookupDataPayload> SYNC_LOOKUP_DATA_TYPE =
            new class_8710.class_9154<>(SYNC_LOOKUP_DATA_ID);

    public static final class_9139<class_9129, OpenLookupPayload> OPEN_LOOKUP_CODEC = new class_9139<>() {
        // The write and the read use the same cap, so both ends agree on the longest accepted JSON
        // string.
        private static final int MAX_JSON_LENGTH = 65535;

        @Override
        public OpenLookupPayload decode(class_9129 buf) {
            return new OpenLookupPayload(buf.method_10800(MAX_JSON_LENGTH));
        }

        @Override
        public void encode(class_9129 buf, OpenLookupPayload payload) {
            buf.method_10788(payload.jsonData, MAX_JSON_LENGTH);
        }
    };

    public static final class_9139<class_9129, RequestLookupDataPayload> REQUEST_LOOKUP_DATA_CODEC = new class_9139<>() {
        @Override
        public RequestLookupDataPayload decode(class_9129 buf) {
            // Reads in exactly the order encode writes: the data type up to 64, then the page,
            // then the filter up to 1024. Changing one side without the other misaligns every
            // later field.
            return new RequestLookupDataPayload(
                    buf.method_10800(64),
                    buf.readInt(),
                    buf.method_10800(1024)
            );
        }

        @Override
        public void encode(class_9129 buf, RequestLookupDataPayload payload) {
            buf.method_10788(payload.dataType, 64);
            buf.method_53002(payload.page);
            buf.method_10788(payload.filter, 1024);
        }
    };

    public static final class_9139<class_9129, SyncLookupDataPayload> SYNC_LOOKUP_DATA_CODEC = new class_9139<>() {
        // 4 * 1024 * 1024 = 4194304 bytes. This cap applies only to the compressed array when
        // reading, so the decompressed JSON can be larger.
        private static final int MAX_COMPRESSED_BYTES = 4 * 1024 * 1024;

        @Override
        public SyncLookupDataPayload decode(class_9129 buf) {
            String dataType = buf.method_10800(64);

            byte[] compressed = buf.method_10803(MAX_COMPRESSED_BYTES);
            String jsonData;
            // A decompression failure is rethrown as an unchecked exception, so a corrupt payload
            // aborts decoding instead of yielding partial JSON.
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
                jsonData = new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException("Failed to decompress lookup data", e);
            }

            // The count and the page follow the byte array, in the same order encode writes them.
            int totalCount = buf.readInt();
            int page = buf.readInt();
            return new SyncLookupDataPayload(dataType, jsonData, totalCount, page);
        }

        @Override
        public void encode(class_9129 buf, SyncLookupDataPayload payload) {
            buf.method_10788(payload.dataType, 64);

            byte[] compressed;
            try (ByteArrayOutputStream bytesOut = new ByteArrayOutputStream()) {
                // The inner try closes the GZIP stream before toByteArray runs, so its trailer is
                // already in bytesOut. Copying earlier would give a truncated stream.
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytesOut)) {
                    gzip.write(payload.jsonData.getBytes(StandardCharsets.UTF_8));
                }
                compressed = bytesOut.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Failed to compress lookup data", e);
            }
            buf.method_10813(compressed);

            buf.method_53002(payload.totalCount);
            buf.method_53002(payload.page);
        }
    };

    public record OpenLookupPayload(String jsonData) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_LOOKUP_TYPE;
        }
    }

    public record RequestLookupDataPayload(String dataType, int page, String filter) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_LOOKUP_DATA_TYPE;
        }
    }

    public record SyncLookupDataPayload(String dataType, String jsonData, int totalCount, int page) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_LOOKUP_DATA_TYPE;
        }
    }

    /**
     * Registers the payloads through the helper, then logs that the network is ready.
     */
    public static void init() {
        LookupNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Lookup network initialized");
    }

    public static void initClient() {
        LookupNetworkHelper.registerClientPackets();
    }

    /**
     * Wraps the arguments in a request payload and sends it. The codec caps the data type at 64
     * and the filter at 1024.
     */
    public static void requestLookupData(String dataType, int page, String filter) {
        LookupNetworkHelper.sendToServer(new RequestLookupDataPayload(dataType, page, filter));
    }
}
