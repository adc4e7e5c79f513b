/*
 * Holds one page of audit query results, with the filters used (category, player, term, date and
 * page number) and the entries on that page, and turns each entry into display text and a colour.
 * Each entry is sorted into a group by case-insensitive substring checks on source, then type and
 * subject. status() and color() run the same checks in the same order, so a label and its colour
 * always agree.
 */
package fr.ralvevan.nocreativeabuse.compat;

import java.util.List;
import java.util.Locale;

public record ClientAuditState(
        String category,
        String player,
        String term,
        String date,
        int page,
        List<Entry> entries
) {
    public record Entry(
            long id,
            String type,
            String time,
            String player,
            String uuid,
            String world,
            double x,
            double y,
            double z,
            String subject,
            int quantity,
            String source,
            String details
    ) {
        /**
         * Returns opaque ARGB colours, and the first matching rule wins: a source of "Console
         * give" contains "give", so it is green, not red.
         */
        public int color() {
            String src = lower(source);
            String typ = lower(type);
            if (src.contains("give")) return 0xFF22C55E;
            if (src.contains("console")) return 0xFFEF4444;
            if (src.contains("creative") || typ.contains("item")) return 0xFFFACC15;
            if (typ.contains("gamemode") && lower(subject).contains("survival")) return 0xFFE5E7EB;
            return 0xFF94A3B8;
        }

        public String compactSummary(int maxChars) {
            String summary = status() + " #" + id + "  " + time + "  " + player + "  " + subject + " x" + quantity;
            // Keeps maxChars-1 characters plus an ellipsis, so a 25-character summary with
            // maxChars 10 becomes 9 characters plus "…". With maxChars 0 or less, only the
            // ellipsis is left.
            return summary.length() > maxChars ? summary.substring(0, Math.max(0, maxChars - 1)) + "…" : summary;
        }

        public String status() {
            String src = lower(source);
            String typ = lower(type);
            if (src.contains("give")) return "[GIVE]";
            if (src.contains("console")) return "[CONSOLE]";
            if (src.contains("creative") || typ.contains("item")) return "[CREATIVE]";
            if (typ.contains("gamemode") && lower(subject).contains("survival")) return "[SURVIVAL]";
            return "[AUDIT]";
        }

        public String detailText() {
            // String concatenation prints null fields as "null" here, while the classification in
            // status() treats null as empty.
            return status()
                    + "\nID: #" + id
                    + "\nDate/Time: " + time
                    + "\nPlayer: " + player
                    + "\nUUID: " + uuid
                    + "\nType: " + type
                    + "\nItem/Subject: " + subject + " x" + quantity
                    + "\nWorld: " + world
                    + "\nPosition: " + Math.round(x) + " " + Math.round(y) + " " + Math.round(z)
                    + "\nExact source: " + source
                    + "\n\n" + details;
        }

        /**
         * Mapping null to "" makes every contains check fail rather than throw. Locale.ROOT keeps
         * the lowering the same whatever the default locale.
         */
        private static String lower(String value) {
            return value == null ? "" : value.toLowerCase(Locale.ROOT);
        }
    }
}
