/*
 * Defines the guide's network messages: one identifier per message in the atlas_guide namespace, a
 * payload type wrapping each identifier, a codec per payload and an immutable record per payload.
 * Each record reports its payload type through method_56479. Each codec's encode writes the fields
 * in one fixed order, and its decode reads them back in that same order. The pokedex page sync
 * codec nests a private entry codec and writes an entry count before the entries. init and
 * initClient hand registration to GuideNetworkHelper, and the static request helpers build a
 * payload and pass it to GuideNetworkHelper.sendToServer.
 */
package com.qualevel.common.fabric.guide.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network packet registration and helpers for the Atlas Guide mod.
 *
 * This class defines all network packets used for communication between
 * client and server, and provides helper methods for sending packets.
 */
public final class GuideNetwork {

    /**
     * Keeps the class from being instantiated, since every member is a static field, a static
     * method or a nested record.
     */
    private GuideNetwork() {
        // Utility class
    }

    // ==================== Packet Identifiers ====================

    /** Packet ID: Open guide UI with default branding */
    public static final class_2960 OPEN_GUIDE_ID =
            class_2960.method_60655("atlas_guide", "open_guide");

    /** Packet ID: Open guide with server-specific branding */
    public static final class_2960 OPEN_GUIDE_BRANDED_ID =
            class_2960.method_60655("atlas_guide", "open_guide_branded");

    /** Packet ID: Request pokedex page data (client -> server) */
    public static final class_2960 REQUEST_POKEDEX_PAGE_ID =
            class_2960.method_60655("atlas_guide", "request_pokedex_page");

    /** Packet ID: Sync pokedex page data */
    public static final class_2960 SYNC_POKEDEX_PAGE_ID =
            class_2960.method_60655("atlas_guide", "sync_pokedex_page");

    /** Packet ID: Request pokemon detail data (client -> server) */
    public static final class_2960 REQUEST_POKEMON_DETAIL_ID =
            class_2960.method_60655("atlas_guide", "request_pokemon_detail");

    /** Packet ID: Sync pokemon detail data */
    public static final class_2960 SYNC_POKEMON_DETAIL_ID =
            class_2960.method_60655("atlas_guide", "sync_pokemon_detail");

    /** Packet ID: Request generic guide data (client -> server) */
    public static final class_2960 REQUEST_GUIDE_DATA_ID =
            class_2960.method_60655("atlas_guide", "request_guide_data");

    /** Packet ID: Sync generic guide data */
    public static final class_2960 SYNC_GUIDE_DATA_ID =
            class_2960.method_60655("atlas_guide", "sync_guide_data");

    /** Packet ID: Tab click notification (client -> server) */
    public static final class_2960 TAB_CLICKED_ID =
            class_2960.method_60655("atlas_guide", "tab_clicked");

    // ==================== Payload Types ====================

    public static final class_8710.class_9154<OpenGuidePayload> OPEN_GUIDE_TYPE =
            new class_8710.class_9154<>(OPEN_GUIDE_ID);

    /**
     * Static fields are initialized in textual order, so each payload type must stay below the
     * identifier it wraps. If a type were moved above its identifier, it would be built from an
     * identifier field that is still null.
     */
    public static final class_8710.class_9154<OpenGuideBrandedPayload> OPEN_GUIDE_BRANDED_TYPE =
            new class_8710.class_9154<>(OPEN_GUIDE_BRANDED_ID);

    /**
     * Each type constant wraps exactly one of the identifiers above, and each record's
     * method_56479 returns its own constant, so the nine types stay distinct.
     */
    public static final class_8710.class_9154<RequestPokedexPagePayload> REQUEST_POKEDEX_PAGE_TYPE =
            new class_8710.class_9154<>(REQUEST_POKEDEX_PAGE_ID);

    public static final class_8710.class_9154<SyncPokedexPagePayload> SYNC_POKEDEX_PAGE_TYPE =
            new class_8710.class_9154<>(SYNC_POKEDEX_PAGE_ID);

    public static final class_8710.class_9154<RequestPokemonDetailPayload> REQUEST_POKEMON_DETAIL_TYPE =
            new class_8710.class_9154<>(REQUEST_POKEMON_DETAIL_ID);

    public static final class_8710.class_9154<SyncPokemonDetailPayload> SYNC_POKEMON_DETAIL_TYPE =
            new class_8710.class_9154<>(SYNC_POKEMON_DETAIL_ID);

    public static final class_8710.class_9154<RequestGuideDataPayload> REQUEST_GUIDE_DATA_TYPE =
            new class_8710.class_9154<>(REQUEST_GUIDE_DATA_ID);

    public static final class_8710.class_9154<SyncGuideDataPayload> SYNC_GUIDE_DATA_TYPE =
            new class_8710.class_9154<>(SYNC_GUIDE_DATA_ID);

    public static final class_8710.class_9154<TabClickedPayload> TAB_CLICKED_TYPE =
            new class_8710.class_9154<>(TAB_CLICKED_ID);

    // ==================== Stream Codecs ====================

    /**
     * Open guide payload - default branding.
     */
    public static final class_9139<class_9129, OpenGuidePayload> OPEN_GUIDE_CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, OpenGuidePayload::dummy,
                    OpenGuidePayload::new
            );

    /**
     * Open guide payload with server-specific branding.
     */
    public static final class_9139<class_9129, OpenGuideBrandedPayload> OPEN_GUIDE_BRANDED_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, OpenGuideBrandedPayload::networkName,
                    class_9135.field_48554, OpenGuideBrandedPayload::wikiUrl,
                    OpenGuideBrandedPayload::new
            );

    /**
     * Pokedex page request codec.
     */
    public static final class_9139<class_9129, RequestPokedexPagePayload> REQUEST_POKEDEX_PAGE_CODEC =
            new class_9139<>() {
                // Reads the page int, then the search string, then the type filter string. This is
                // the same order and the same 256 argument that encode uses, so a change on either
                // side must be mirrored on the other or every later field is read from the wrong
                // bytes.
                @Override
                public RequestPokedexPagePayload decode(class_9129 buf) {
                    return new RequestPokedexPagePayload(
                            buf.readInt(),
                            buf.method_10800(256),
                            buf.method_10800(256)
                    );
                }

                // Field order here must match decode exactly: page, search, typeFilter.
                @Override
                public void encode(class_9129 buf, RequestPokedexPagePayload payload) {
                    buf.method_53002(payload.page());
                    buf.method_10788(payload.search(), 256);
                    buf.method_10788(payload.typeFilter(), 256);
                }
            };

    /**
     * Pokedex page sync codec.
     */
    public static final class_9139<class_9129, SyncPokedexPagePayload> SYNC_POKEDEX_PAGE_CODEC =
            new class_9139<>() {
                // The wire layout is totalCount, page, entry count, then the entries. This differs
                // from the record's component order (entries, totalCount, page), so both methods
                // follow the wire layout and only reorder when calling the constructor.
                @Override
                public SyncPokedexPagePayload decode(class_9129 buf) {
                    int totalCount = buf.readInt();
                    int page = buf.readInt();
                    // The entry count tells the loop how many entries to read, because the list
                    // itself carries no terminator on the wire.
                    int entryCount = buf.readInt();
                    // The count read from the buffer also sizes the list. A negative count makes
                    // the ArrayList constructor throw IllegalArgumentException before any entry is
                    // read.
                    List<PokedexEntry> entries = new ArrayList<>(entryCount);
                    for (int i = 0; i < entryCount; i++) {
                        // POKEDEX_ENTRY_CODEC is declared further down, but this reference sits
                        // inside a method body. It is therefore read when decode runs, after class
                        // initialization has already set the field.
                        entries.add(POKEDEX_ENTRY_CODEC.decode(buf));
                    }
                    // Arguments are reordered into the record's component order: entries first,
                    // then totalCount and page.
                    return new SyncPokedexPagePayload(entries, totalCount, page);
                }

                @Override
                public void encode(class_9129 buf, SyncPokedexPagePayload payload) {
                    // The two counts go first so decode can read them before the entry loop.
                    buf.method_53002(payload.totalCount());
                    buf.method_53002(payload.page());
                    // The size is written immediately before the entries. For example, page 2
                    // holding 3 entries out of a total of 151 writes 151, 2, 3, then three encoded
                    // entries.
                    buf.method_53002(payload.entries().size());
                    for (PokedexEntry entry : payload.entries()) {
                        POKEDEX_ENTRY_CODEC.encode(buf, entry);
                    }
                }
            };

    /**
     * Internal codec for PokedexEntry.
     */
    private static final class_9139<class_9129, PokedexEntry> POKEDEX_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public PokedexEntry decode(class_9129 buf) {
                    // Six fields in fixed order: id as an int, name and slug with 128, types with
                    // 256, generation as an int, implemented as a boolean. types travels as a
                    // single string, not a list.
                    return new PokedexEntry(
                            buf.readInt(),
                            buf.method_10800(128),
                            buf.method_10800(128),
                            buf.method_10800(256),
                            buf.readInt(),
                            buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, PokedexEntry entry) {
                    // Must stay in step with decode: id, name, slug, types, generation,
                    // implemented, with 128, 128 and 256 as the string arguments.
                    buf.method_53002(entry.id());
                    buf.method_10788(entry.name(), 128);
                    buf.method_10788(entry.slug(), 128);
                    buf.method_10788(entry.types(), 256);
                    buf.method_53002(entry.generation());
                    buf.method_52964(entry.implemented());
                }
            };

    /**
     * Pokemon detail request codec.
     */
    public static final class_9139<class_9129, RequestPokemonDetailPayload> REQUEST_POKEMON_DETAIL_CODEC =
            new class_9139<>() {
                @Override
                public RequestPokemonDetailPayload decode(class_9129 buf) {
                    // Only the slug is on the wire, and decode and encode both pass 128.
                    return new RequestPokemonDetailPayload(buf.method_10800(128));
                }

                @Override
                public void encode(class_9129 buf, RequestPokemonDetailPayload payload) {
                    buf.method_10788(payload.slug(), 128);
                }
            };

    /**
     * Pokemon detail sync codec.
     */
    public static final class_9139<class_9129, SyncPokemonDetailPayload> SYNC_POKEMON_DETAIL_CODEC =
            new class_9139<>() {
                // One constant shared by decode and encode, so both sides pass 65535 for the JSON
                // text.
                private static final int MAX_JSON_LENGTH = 65535;

                @Override
                public SyncPokemonDetailPayload decode(class_9129 buf) {
                    // The whole detail travels as one JSON string, so this single read is the
                    // entire payload.
                    return new SyncPokemonDetailPayload(buf.method_10800(MAX_JSON_LENGTH));
                }

                @Override
                public void encode(class_9129 buf, SyncPokemonDetailPayload payload) {
                    buf.method_10788(payload.jsonData(), MAX_JSON_LENGTH);
                }
            };

    /**
     * Generic guide data request codec.
     */
    public static final class_9139<class_9129, RequestGuideDataPayload> REQUEST_GUIDE_DATA_CODEC =
            new class_9139<>() {
                @Override
                public RequestGuideDataPayload decode(class_9129 buf) {
                    // Reads dataType with 64, page as an int, search with 256 and filter with
                    // 1024. This matches the record's component order, so no reordering is needed.
                    return new RequestGuideDataPayload(
                            buf.method_10800(64),
                            buf.readInt(),
                            buf.method_10800(256),
                            buf.method_10800(1024)
                    );
                }

                @Override
                public void encode(class_9129 buf, RequestGuideDataPayload payload) {
                    // The arguments 64, 256 and 1024 must equal those in decode, field for field.
                    buf.method_10788(payload.dataType(), 64);
                    buf.method_53002(payload.page());
                    buf.method_10788(payload.search(), 256);
                    buf.method_10788(payload.filter(), 1024);
                }
            };

    /**
     * Generic guide data sync codec.
     */
    public static final class_9139<class_9129, SyncGuideDataPayload> SYNC_GUIDE_DATA_CODEC =
            new class_9139<>() {
                // Separate from the detail codec's constant because each anonymous class declares
                // its own: 524288 here versus 65535 there.
                private static final int MAX_JSON_LENGTH = 524288;

                @Override
                public SyncGuideDataPayload decode(class_9129 buf) {
                    // Reads dataType, then the JSON text, then totalCount and page. Unlike the
                    // pokedex page sync, the two ints come after the strings.
                    return new SyncGuideDataPayload(
                            buf.method_10800(64),
                            buf.method_10800(MAX_JSON_LENGTH),
                            buf.readInt(),
                            buf.readInt()
                    );
                }

                @Override
                public void encode(class_9129 buf, SyncGuideDataPayload payload) {
                    // Order must mirror decode: dataType, jsonData, totalCount, page, with the
                    // same 64 and MAX_JSON_LENGTH arguments.
                    buf.method_10788(payload.dataType(), 64);
                    buf.method_10788(payload.jsonData(), MAX_JSON_LENGTH);
                    buf.method_53002(payload.totalCount());
                    buf.method_53002(payload.page());
                }
            };

    /**
     * Tab clicked codec.
     */
    public static final class_9139<class_9129, TabClickedPayload> TAB_CLICKED_CODEC =
            new class_9139<>() {
                @Override
                public TabClickedPayload decode(class_9129 buf) {
                    // The payload is a single int, the tab index, written and read with nothing
                    // else around it.
                    return new TabClickedPayload(buf.readInt());
                }

                @Override
                public void encode(class_9129 buf, TabClickedPayload payload) {
                    buf.method_53002(payload.tabIndex());
                }
            };

    // ==================== Payload Records ====================

    /**
     * Request to open the guide UI.
     */
    public record OpenGuidePayload(int dummy) implements class_8710 {
        /**
         * Lets callers build the payload without arguments, in which case the dummy component is
         * 0.
         */
        public OpenGuidePayload() {
            this(0);
        }

        /**
         * Returns the type built from OPEN_GUIDE_ID. Each record below does the same with its own
         * constant.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_GUIDE_TYPE;
        }
    }

    /**
     * Open guide with server-specific branding.
     */
    public record OpenGuideBrandedPayload(String networkName, String wikiUrl) implements class_8710 {
        /**
         * Both strings are carried by OPEN_GUIDE_BRANDED_CODEC in the order networkName then
         * wikiUrl.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_GUIDE_BRANDED_TYPE;
        }
    }

    /**
     * Request pokedex page data (client -> server).
     */
    public record RequestPokedexPagePayload(int page, String search, String typeFilter) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_POKEDEX_PAGE_TYPE;
        }
    }

    /**
     * Sync pokedex page data.
     */
    public record SyncPokedexPagePayload(
            List<PokedexEntry> entries,
            int totalCount,
            int page
    ) implements class_8710 {
        /**
         * The entries list is the one built by SYNC_POKEDEX_PAGE_CODEC's decode, and its size is
         * what encode writes as the entry count.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_POKEDEX_PAGE_TYPE;
        }
    }

    /**
     * Pokedex entry data for sync.
     */
    public record PokedexEntry(
            int id,
            String name,
            String slug,
            String types,
            int generation,
            boolean implemented
    ) {}

    /**
     * Request pokemon detail data (client -> server).
     */
    public record RequestPokemonDetailPayload(String slug) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_POKEMON_DETAIL_TYPE;
        }
    }

    /**
     * Sync pokemon detail data.
     */
    public record SyncPokemonDetailPayload(String jsonData) implements class_8710 {
        /**
         * jsonData is the whole detail record, written and read with MAX_JSON_LENGTH 65535.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_POKEMON_DETAIL_TYPE;
        }
    }

    /**
     * Request generic guide data (client -> server).
     */
    public record RequestGuideDataPayload(
            String dataType,
            int page,
            String search,
            String filter
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_GUIDE_DATA_TYPE;
        }
    }

    /**
     * Sync generic guide data.
     */
    public record SyncGuideDataPayload(
            String dataType,
            String jsonData,
            int totalCount,
            int page
    ) implements class_8710 {
        /**
         * dataType names the kind of data, as in the matching request, and jsonData holds its
         * content as one string of up to 524288 by the codec's argument.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_GUIDE_DATA_TYPE;
        }
    }

    // ==================== Initialization ====================

    /**
     * Initialize and register all network packets.
     */
    public static void init() {
        // Registration runs before logging, so the log line appears only if registerPackets
        // returns without throwing.
        GuideNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Guide network initialized");
    }

    /**
     * Register client-side packet handlers.
     */
    public static void initClient() {
        // Kept apart from init so client handlers are registered only where initClient is called.
        // Unlike init, it writes no log line.
        GuideNetworkHelper.registerClientPackets();
    }

    // ==================== Helper Methods ====================

    /**
     * Send a request for pokedex page data to the server.
     */
    public static void requestPokedexPage(int page, String search, String typeFilter) {
        // Passes the arguments unchanged. REQUEST_POKEDEX_PAGE_CODEC then encodes search and
        // typeFilter with 256 each.
        GuideNetworkHelper.sendToServer(new RequestPokedexPagePayload(page, search, typeFilter));
    }

    /**
     * Send a request for pokemon detail data to the server.
     */
    public static void requestPokemonDetail(String slug) {
        // The slug is encoded with 128 by REQUEST_POKEMON_DETAIL_CODEC.
        GuideNetworkHelper.sendToServer(new RequestPokemonDetailPayload(slug));
    }

    /**
     * Send a request for generic guide data to the server.
     */
    public static void requestGuideData(String dataType, int page, String search, String filter) {
        // Passes the four values in record order, and REQUEST_GUIDE_DATA_CODEC writes them in that
        // same order.
        GuideNetworkHelper.sendToServer(new RequestGuideDataPayload(dataType, page, search, filter));
    }

    /**
     * Notify the server that a tab was clicked.
     */
    public static void notifyTabClicked(int tabIndex) {
        // Only the tab index is sent, encoded as one int by TAB_CLICKED_CODEC.
        GuideNetworkHelper.sendToServer(new TabClickedPayload(tabIndex));
    }

    /**
     * Tab click notification.
     */
    public record TabClickedPayload(int tabIndex) implements class_8710 {
        /**
         * Declared after TAB_CLICKED_TYPE uses it, which is allowed because type references need
         * no textual order, unlike static field initializers.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TAB_CLICKED_TYPE;
        }
    }
}
