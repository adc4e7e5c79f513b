/*
 * Carries the audit GUI traffic. The client sends a query packet, and on the server thread the
 * handler checks permission, runs an optional JSON export and replies with one page of database
 * records. The reply writes its fields in a fixed order, which the receiving side must read in the
 * same order.
 */
package fr.ralvevan.nocreativeabuse.net;

import fr.ralvevan.nocreativeabuse.NoCreativeAbuse;
import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class NoCreativeAbuseNetworking {
    /**
     * Channel id for server-to-client page data; canOpenGui also uses it to check whether the
     * client registered it.
     */
    public static final class_2960 OPEN_AUDIT = NoCreativeAbuse.id("open_history");
    public static final class_2960 QUERY_AUDIT = NoCreativeAbuse.id("query_history");
    /**
     * Number of records per page. Page n covers the n-th block of 20 records, as counted by
     * NoCreativeAbuseDatabase.query.
     */
    public static final int GUI_PAGE_SIZE = 20;

    public record AuditQuery(String action, String category, String player, String term, String date, int page) {
        /**
         * Reads five strings, each capped at Short.MAX_VALUE, and then the page number, in that
         * order; a sender must write them the same way.
         */
        public static AuditQuery read(class_2540 buf) {
            return new AuditQuery(buf.method_10800(Short.MAX_VALUE), buf.method_10800(Short.MAX_VALUE), buf.method_10800(Short.MAX_VALUE), buf.method_10800(Short.MAX_VALUE), buf.method_10800(Short.MAX_VALUE), buf.method_10816());
        }
    }

    private NoCreativeAbuseNetworking() {
    }

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(QUERY_AUDIT, ((server, player, handler, buf, responseSender) -> {
            AuditQuery query = AuditQuery.read(buf);
            // The buffer is read on the receiving thread, and the rest is handed to server.execute
            // so the permission check, database access and replies run on the server thread.
            server.execute(() -> {
                // Operator permission level 2 is required; anyone below it gets a message and
                // nothing else.
                if (!player.method_5687(2)) {
                    player.method_7353(class_2561.method_43470("NoCreativeAbuse: permission denied / permission refusée."), false);
                    return;
                }
                // Any other action value skips the export. After an export, whether it worked or
                // failed, the current page is still sent.
                if ("export".equals(query.action())) {
                    try {
                        Path path = NoCreativeAbuseDatabase.export(query.player(), "json");
                        player.method_7353(class_2561.method_43470("NoCreativeAbuse export JSON written to / Export JSON écrit dans " + path), false);
                    } catch (IOException exception) {
                        player.method_7353(class_2561.method_43470("NoCreativeAbuse export failed / Échec de l'export: " + exception.getMessage()), false);
                    }
                }
                sendAuditScreen(player, query.category(), query.player(), query.term(), query.date(), query.page());
            });
        }));
    }

    public static boolean canOpenGui(class_3222 player) {
        return ServerPlayNetworking.canSend(player, OPEN_AUDIT);
    }

    public static void sendAuditScreen(class_3222 player, String category, String targetPlayer, String term, String date, int page) {
        // Clients that did not register OPEN_AUDIT get nothing, so the database is not queried for
        // them.
        if (!canOpenGui(player)) return;
        // A negative page, such as -3, is treated as page 0.
        int normalizedPage = Math.max(0, page);
        List<AuditRecord> records = NoCreativeAbuseDatabase.query(category, targetPlayer, term, date, normalizedPage, GUI_PAGE_SIZE);
        class_2540 buf = PacketByteBufs.create();
        writeString(buf, category);
        writeString(buf, targetPlayer);
        writeString(buf, term);
        writeString(buf, date);
        // The four filter strings come first, then the page number and the record count, so the
        // client can read exactly that many records.
        buf.method_10804(normalizedPage);
        buf.method_10804(records.size());
        for (AuditRecord record : records) writeRecord(buf, record);
        ServerPlayNetworking.send(player, OPEN_AUDIT, buf);
    }

    /**
     * Writes 13 fields per record, in this fixed order.
     */
    private static void writeRecord(class_2540 buf, AuditRecord record) {
        buf.writeLong(record.id());
        writeString(buf, record.type());
        writeString(buf, record.time());
        writeString(buf, record.player());
        writeString(buf, record.uuid());
        writeString(buf, record.world());
        buf.writeDouble(record.x());
        buf.writeDouble(record.y());
        buf.writeDouble(record.z());
        writeString(buf, record.subject());
        buf.method_10804(record.quantity());
        writeString(buf, record.source());
        writeString(buf, record.details());
    }

    private static void writeString(class_2540 buf, String value) {
        // A null value is written as an empty string so the writer never receives null.
        buf.method_10788(value == null ? "" : value, Short.MAX_VALUE);
    }
}
