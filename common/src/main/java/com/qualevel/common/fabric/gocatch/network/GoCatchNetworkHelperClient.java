/*
 * Client side of GoCatch networking. The config sync needs no work here: its decode has already
 * written the server's values into GoCatchConfig. A throw quality report is shown on the HUD for
 * two seconds, in the colour the config gives that quality.
 */
package com.qualevel.common.fabric.gocatch.network;

import com.qualevel.common.fabric.gocatch.GoCatchConfig;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class GoCatchNetworkHelperClient {
    private static final long QUALITY_SHOWN_MILLIS = 2000L;

    private static String quality = "";
    private static long qualityShownAt;

    private GoCatchNetworkHelperClient() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(GoCatchNetwork.SYNC_CONFIG_TYPE, (payload, context) -> {
            // Decoding the payload already updated GoCatchConfig.
        });
        ClientPlayNetworking.registerGlobalReceiver(GoCatchNetwork.THROW_QUALITY_TYPE, (payload, context) ->
                context.client().execute(() -> {
                    quality = payload.quality();
                    qualityShownAt = System.currentTimeMillis();
                }));
        HudRenderCallback.EVENT.register((context, tickCounter) -> renderQuality(context));
    }

    private static void renderQuality(class_332 context) {
        if (quality.isEmpty() || System.currentTimeMillis() - qualityShownAt > QUALITY_SHOWN_MILLIS) return;
        class_310 client = class_310.method_1551();
        context.method_25300(client.field_1772, quality + "!", context.method_51421() / 2, context.method_51443() / 2 - 30, qualityColor(quality));
    }

    /** Nice, great and excellent take the config's colours; any other quality is white. */
    private static int qualityColor(String quality) {
        GoCatchConfig config = GoCatchConfig.getInstance();
        return 0xFF000000 | switch (quality.toLowerCase(Locale.ROOT)) {
            case "nice" -> config.niceColor;
            case "great" -> config.greatColor;
            case "excellent" -> config.excellentColor;
            default -> 0xFFFFFF;
        };
    }
}
