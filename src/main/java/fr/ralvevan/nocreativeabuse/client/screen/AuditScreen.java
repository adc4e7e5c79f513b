/*
 * Audit browser screen with a sidebar of category buttons, a filter row with player, search and
 * date fields, a list of the received entries and a detail pane for the selected entry. The screen
 * never loads data on its own. Every button ends in request, which sends the action, the category,
 * the three field texts and a page over query_history. Each reply arrives through the client
 * receiver as a new screen. Layout numbers are recomputed from the screen size in both the click
 * handler and rendering, so the two must stay in step.
 */
package fr.ralvevan.nocreativeabuse.client.screen;

import fr.ralvevan.nocreativeabuse.NoCreativeAbuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class AuditScreen extends class_437 {
    /**
     * Channel for requests from this screen; replies come back on open_history.
     */
    private static final class_2960 QUERY_AUDIT = NoCreativeAbuse.id("query_history");
    /**
     * Fixed layout sizes in pixels; list rows and text fields both use ROW_HEIGHT.
     */
    private static final int SIDEBAR_WIDTH = 138;
    private static final int HEADER_HEIGHT = 34;
    private static final int ROW_HEIGHT = 18;

    /**
     * Data from the reply that opened this screen; it is assigned only in the constructor, because
     * each reply builds a new screen.
     */
    private State state;
    private class_342 playerField;
    private class_342 searchField;
    private class_342 dateField;
    /**
     * Entry shown in the detail pane; it starts as the first entry, or null when the list is
     * empty.
     */
    private Entry selected;
    /**
     * Start time for the background pulse, set in method_25426.
     */
    private long openedAt;

    public AuditScreen(State state) {
        super(class_2561.method_43471("nocreativeabuse.screen.title"));
        this.state = state;
        if (!state.entries().isEmpty()) {
            this.selected = state.entries().get(0);
        }
    }

    @Override
    protected void method_25426() {
        // The fields are prefilled from state, so a new request repeats the previous filters
        // unless the user edits them.
        openedAt = System.currentTimeMillis();
        int top = 42;
        int left = SIDEBAR_WIDTH + 16;

        playerField = new class_342(field_22793, left, top, 116, ROW_HEIGHT, class_2561.method_43471("nocreativeabuse.screen.player"));
        playerField.method_1852(state.player());
        method_37063(playerField);

        searchField = new class_342(field_22793, left + 124, top, 156, ROW_HEIGHT, class_2561.method_43471("nocreativeabuse.screen.search"));
        searchField.method_1852(state.term());
        method_37063(searchField);

        dateField = new class_342(field_22793, left + 288, top, 96, ROW_HEIGHT, class_2561.method_43471("nocreativeabuse.screen.date"));
        dateField.method_1852(state.date());
        method_37063(dateField);

        // The search button keeps the current category and resets to page 0.
        method_37063(class_4185.method_46430(class_2561.method_43471("nocreativeabuse.screen.search"), button ->
                request("query", state.category(), 0)
        ).method_46434(left + 392, top, 76, ROW_HEIGHT).method_46431());

        // Sidebar buttons are stacked 24 px apart from y 52; export_menu is handled separately in
        // addNavigationButton.
        int y = 52;
        addNavigationButton(y, "☰", "nocreativeabuse.screen.gamemode", "gamemode");
        addNavigationButton(y + 24, "◆", "nocreativeabuse.screen.creative_items", "creative_items");
        addNavigationButton(y + 48, "⚡", "nocreativeabuse.screen.give", "give");
        addNavigationButton(y + 72, "⌕", "nocreativeabuse.screen.search_tab", "all");
        addNavigationButton(y + 96, "▣", "nocreativeabuse.screen.statistics", "stats");
        addNavigationButton(y + 120, "⇩", "nocreativeabuse.screen.export", "export_menu");
        addNavigationButton(y + 144, "⚙", "nocreativeabuse.screen.settings", "settings");

        // Date shortcuts put a keyword such as today into the date field and query again; the
        // keyword is sent as plain text.
        int filterY = 66;
        addFilterButton(left, filterY, 56, "nocreativeabuse.screen.today", "today");
        addFilterButton(left + 60, filterY, 58, "nocreativeabuse.screen.week", "week");
        addFilterButton(left + 122, filterY, 58, "nocreativeabuse.screen.month", "month");
        method_37063(class_4185.method_46430(class_2561.method_43470("Creative"), button ->
                request("query", "creative_items", 0)
        ).method_46434(left + 184, filterY, 68, ROW_HEIGHT).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Give"), button ->
                request("query", "give", 0)
        ).method_46434(left + 256, filterY, 46, ROW_HEIGHT).method_46431());
        // Sends the same request as the search button.
        method_37063(class_4185.method_46430(class_2561.method_43471("nocreativeabuse.screen.player_filter"), button ->
                request("query", state.category(), 0)
        ).method_46434(left + 306, filterY, 94, ROW_HEIGHT).method_46431());

        // Paging buttons sit 28 px above the bottom edge; previous is clamped at 0, while next
        // always sends page + 1.
        int pageY = field_22790 - 28;
        method_37063(class_4185.method_46430(class_2561.method_43470("<< " + class_2561.method_43471("nocreativeabuse.screen.previous").getString()), button ->
                request("query", state.category(), Math.max(0, state.page() - 1))
        ).method_46434(left, pageY, 96, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("nocreativeabuse.screen.next"), button ->
                request("query", state.category(), state.page() + 1)
        ).method_46434(field_22789 - 108, pageY, 96, 20).method_46431());
        // Export sends the current category and page with the action export instead of query.
        method_37063(class_4185.method_46430(class_2561.method_43471("nocreativeabuse.screen.export_json"), button ->
                request("export", state.category(), state.page())
        ).method_46434(field_22789 - 210, pageY, 96, 20).method_46431());
    }

    /**
     * Each sidebar button queries its own category from page 0, except export_menu, which exports
     * the current view.
     */
    private void addNavigationButton(int y, String icon, String translationKey, String category) {
        method_37063(class_4185.method_46430(class_2561.method_43470(icon + "  ").method_10852(class_2561.method_43471(translationKey)), button -> {
            if ("export_menu".equals(category)) {
                request("export", state.category(), state.page());
            } else {
                request("query", category, 0);
            }
        }).method_46434(12, y, SIDEBAR_WIDTH - 24, 20).method_46431());
    }

    private void addFilterButton(int x, int y, int width, String translationKey, String date) {
        method_37063(class_4185.method_46430(class_2561.method_43471(translationKey), button -> {
            setDateAndQuery(date);
        }).method_46434(x, y, width, ROW_HEIGHT).method_46431());
    }

    /**
     * The keyword is written into the field first, because request reads the field text when it
     * builds the packet.
     */
    private void setDateAndQuery(String date) {
        dateField.method_1852(date);
        request("query", state.category(), 0);
    }

    /**
     * Writes the packet in a fixed order: action, category, player text, search text and date
     * text, then the page through method_10804.
     */
    private void request(String action, String category, int page) {
        class_2540 buf = PacketByteBufs.create();
        writeString(buf, action);
        writeString(buf, category);
        writeString(buf, playerField.method_1882());
        writeString(buf, searchField.method_1882());
        writeString(buf, dateField.method_1882());
        buf.method_10804(page);
        ClientPlayNetworking.send(QUERY_AUDIT, buf);
    }

    /**
     * A null value is written as an empty string, so every field is still present and later fields
     * stay aligned.
     */
    private static void writeString(class_2540 buf, String value) {
        buf.method_10788(value == null ? "" : value, Short.MAX_VALUE);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int listX = SIDEBAR_WIDTH + 12;
        int listY = 96;
        // Half the width to the right of the sidebar minus 16, but at least 220; for example,
        // width 854 gives (854 - 138) / 2 - 16 = 342.
        int listWidth = Math.max(220, (field_22789 - SIDEBAR_WIDTH) / 2 - 16);
        // Equals the number of rows drawEntries fits before height - 38, with a minimum of 1.
        int visibleRows = Math.max(1, (field_22790 - listY - 38) / ROW_HEIGHT);
        int row = class_3532.method_15357((mouseY - listY) / ROW_HEIGHT);
        if (mouseX >= listX && mouseX <= listX + listWidth && row >= 0 && row < visibleRows && row < state.entries().size()) {
            selected = state.entries().get(row);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        renderModernBackground(context);
        context.method_27535(field_22793, class_2561.method_43470("NoCreativeAbuse"), 14, 12, 0x67E8F9);
        context.method_27535(field_22793, class_2561.method_43471("nocreativeabuse.screen.admin_panel"), 14, 24, 0x94A3B8);

        super.method_25394(context, mouseX, mouseY, delta);

        int contentX = SIDEBAR_WIDTH + 12;
        int listY = 96;
        int listWidth = Math.max(220, (field_22789 - SIDEBAR_WIDTH) / 2 - 16);
        int detailX = contentX + listWidth + 12;
        int detailWidth = field_22789 - detailX - 12;

        // Pages are shown one-based, so page 0 reads as 1.
        context.method_27535(field_22793, class_2561.method_43470(categoryLabel(state.category()) + "  •  " + class_2561.method_43471("nocreativeabuse.screen.page").getString() + " " + (state.page() + 1) + "  •  " + state.entries().size() + " " + class_2561.method_43471("nocreativeabuse.screen.results").getString()),
                contentX, 84, 0xCBD5E1);
        drawEntries(context, contentX, listY, listWidth);
        drawDetails(context, detailX, listY, Math.max(120, detailWidth));
    }

    private void renderModernBackground(class_332 context) {
        long age = System.currentTimeMillis() - openedAt;
        // The sine gives an offset of about -8 to 8 that repeats roughly every 2.8 seconds (2π ×
        // 450 ms); it is added to the packed color of the header's bottom line.
        int pulse = (int) (Math.sin(age / 450.0) * 8.0);
        context.method_25294(0, 0, field_22789, field_22790, 0xE80B1020);
        context.method_25294(0, 0, SIDEBAR_WIDTH, field_22790, 0xF0182433);
        context.method_25294(SIDEBAR_WIDTH, 0, field_22789, HEADER_HEIGHT, 0xF010172A);
        context.method_25294(SIDEBAR_WIDTH, HEADER_HEIGHT - 1, field_22789, HEADER_HEIGHT, 0xFF38BDF8 + pulse);
        context.method_25294(8, 44, SIDEBAR_WIDTH - 8, 46, 0xFF334155);
        drawPanel(context, SIDEBAR_WIDTH + 8, HEADER_HEIGHT + 2, field_22789 - 8, field_22790 - 8, 0xAA111827, 0xFF334155);
    }

    private void drawEntries(class_332 context, int x, int y, int width) {
        drawPanel(context, x - 4, y - 4, x + width + 4, field_22790 - 36, 0xCC0F172A, 0xFF1E293B);
        int drawY = y;
        for (Entry entry : state.entries()) {
            // Rows stop before they would cross height - 38, which matches visibleRows in the
            // click handler.
            if (drawY + ROW_HEIGHT > field_22790 - 38) break;
            boolean active = entry.equals(selected);
            int rowColor = active ? 0x6638BDF8 : 0x331E293B;
            context.method_25294(x, drawY - 1, x + width, drawY + ROW_HEIGHT - 2, rowColor);
            // Draws a 3 px strip at the row's left edge in the entry's color.
            context.method_25294(x, drawY - 1, x + 3, drawY + ROW_HEIGHT - 2, entry.color());
            // Assumes about six pixels per character, so a width of 342 allows 57 characters
            // before compactSummary truncates.
            context.method_27535(field_22793, class_2561.method_43470(entry.compactSummary(width / 6)), x + 8, drawY + 4, active ? 0xFFFFFF : 0xE2E8F0);
            drawY += ROW_HEIGHT;
        }
    }

    private void drawDetails(class_332 context, int x, int y, int width) {
        drawPanel(context, x - 4, y - 4, field_22789 - 12, field_22790 - 36, 0xCC111827, 0xFF334155);
        context.method_27535(field_22793, class_2561.method_43470("▣ ").method_10852(class_2561.method_43471("nocreativeabuse.screen.details")), x, y, 0x67E8F9);
        if (selected == null) {
            context.method_27535(field_22793, class_2561.method_43471("nocreativeabuse.screen.no_selection"), x, y + 18, 0x94A3B8);
            return;
        }
        drawWrapped(context, selected.detailText(), x, y + 18, width, 0xF8FAFC);
    }

    private static void drawPanel(class_332 context, int left, int top, int right, int bottom, int fill, int border) {
        context.method_25294(left, top, right, bottom, fill);
        context.method_25294(left, top, right, top + 1, border);
        context.method_25294(left, bottom - 1, right, bottom, border);
        context.method_25294(left, top, left + 1, bottom, border);
        context.method_25294(right - 1, top, right, bottom, border);
    }

    private void drawWrapped(class_332 context, String text, int x, int y, int width, int color) {
        // Wraps at width / 6 characters, with a minimum of 10; lines are 11 px apart and stop
        // below height - 42.
        List<String> lines = wrap(text, Math.max(10, width / 6));
        int drawY = y;
        for (String line : lines) {
            if (drawY > field_22790 - 42) break;
            context.method_27535(field_22793, class_2561.method_43470(line), x, drawY, color);
            drawY += 11;
        }
    }

    /**
     * Hard-wraps each newline-separated line at exactly maxChars, ignoring word boundaries; for
     * example, a 25-character line at 10 gives lines of 10, 10 and 5. The split limit of -1 keeps
     * empty lines, so the blank line before details is preserved.
     */
    private static List<String> wrap(String value, int maxChars) {
        List<String> lines = new ArrayList<>();
        for (String rawLine : value.split("\\n", -1)) {
            String remaining = rawLine;
            while (remaining.length() > maxChars) {
                lines.add(remaining.substring(0, maxChars));
                remaining = remaining.substring(maxChars);
            }
            lines.add(remaining);
        }
        return lines;
    }

    private static String categoryLabel(String value) {
        // A null or blank category reads All; underscores become spaces, so creative_items becomes
        // creative items.
        return value == null || value.isBlank() ? "All" : value.replace('_', ' ');
    }

    /**
     * Decoded reply: the filter texts, the zero-based page and the entries in the order they were
     * received.
     */
    @Environment(EnvType.CLIENT)
    public record State(String category, String player, String term, String date, int page, List<Entry> entries) {
    }

    /**
     * Client copy of one audit row, with the same fields in the same order as AuditRecord.
     */
    @Environment(EnvType.CLIENT)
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
         * Checks run in a fixed priority that matches status, so a source containing both give and
         * console counts as give; null fields are first turned into empty strings.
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

        /**
         * Keeps the result within maxChars including the ellipsis; for example, maxChars 10 keeps
         * 9 characters plus …, and maxChars 0 leaves only ….
         */
        public String compactSummary(int maxChars) {
            String summary = status() + " #" + id + "  " + time + "  " + player + "  " + subject + " x" + quantity;
            return summary.length() > maxChars ? summary.substring(0, Math.max(0, maxChars - 1)) + "…" : summary;
        }

        /**
         * Labels follow color's branches one for one; a gamemode row is labelled [SURVIVAL] only
         * when its subject contains survival.
         */
        public String status() {
            String src = lower(source);
            String typ = lower(type);
            if (src.contains("give")) return "[GIVE]";
            if (src.contains("console")) return "[CONSOLE]";
            if (src.contains("creative") || typ.contains("item")) return "[CREATIVE]";
            if (typ.contains("gamemode") && lower(subject).contains("survival")) return "[SURVIVAL]";
            return "[AUDIT]";
        }

        /**
         * A blank line separates the fixed fields from details; coordinates are rounded with
         * Math.round, so 12.5 becomes 13.
         */
        public String detailText() {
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
         * The root locale keeps lowercasing independent of the user's language settings.
         */
        private static String lower(String value) {
            return value == null ? "" : value.toLowerCase(Locale.ROOT);
        }
    }
}
