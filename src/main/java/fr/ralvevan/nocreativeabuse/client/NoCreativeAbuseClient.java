/*
 * Client side of the optional GUI. It registers a receiver on the open_history channel that
 * decodes the payload into AuditScreen state and opens a new screen with it. Decoding runs inside
 * the receiver callback, while opening the screen is deferred through client.execute.
 */
package fr.ralvevan.nocreativeabuse.client;

import fr.ralvevan.nocreativeabuse.NoCreativeAbuse;
import fr.ralvevan.nocreativeabuse.client.screen.AuditScreen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class NoCreativeAbuseClient implements ClientModInitializer {
    public static final class_2960 OPEN_AUDIT = NoCreativeAbuse.id("open_history");

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OPEN_AUDIT, (client, handler, buf, responseSender) -> {
            AuditScreen.State state = readState(buf);
            client.execute(() -> client.method_1507(new AuditScreen(state)));
        });
        NoCreativeAbuse.LOGGER.info("[NoCreativeAbuse] Optional client GUI registered. Servers without NoCreativeAbuse still work normally.");
    }

    /**
     * Reads fields in a fixed order that must match the sender's write order exactly: four filter
     * strings, the page, an entry count, then for each entry the same 13 fields as AuditRecord. A
     * single mismatch shifts every later read.
     */
    private static AuditScreen.State readState(class_2540 buf) {
        String category = buf.method_10800(Short.MAX_VALUE);
        String player = buf.method_10800(Short.MAX_VALUE);
        String term = buf.method_10800(Short.MAX_VALUE);
        String date = buf.method_10800(Short.MAX_VALUE);
        int page = buf.method_10816();
        // The entry count drives the loop, and each pass reads one whole entry in field order.
        int count = buf.method_10816();
        List<AuditScreen.Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new AuditScreen.Entry(
                    buf.readLong(),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10816(),
                    buf.method_10800(Short.MAX_VALUE),
                    buf.method_10800(Short.MAX_VALUE)
            ));
        }
        return new AuditScreen.State(category, player, term, date, page, entries);
    }
}
