/*
 * Stores audit events for gamemode changes and item gains in one SQLite table, and reads them back
 * for paged searches, single lookups and per-player export files. open sets the shared static
 * connection and data folder and must run before the other calls; until then, and after close,
 * inserts do nothing and queries return an empty list or null. The record methods build a subject
 * and a details text and pass them to insert, which stamps the local time and the player's name,
 * id, world and position. query builds its WHERE clause from category, player, text and date
 * filters with bound values, and export reuses it to write txt, csv or json. Every method that
 * touches the connection is synchronized on the class, so only one thread uses it at a time.
 */
package fr.ralvevan.nocreativeabuse.db;

import fr.ralvevan.nocreativeabuse.NoCreativeAbuse;
import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.audit.ItemSnapshot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * SQLite audit storage.
 */
public final class NoCreativeAbuseDatabase {
    /**
     * Stored times use this pattern, so comparing them as text gives chronological order;
     * appendDate relies on that for its prefix LIKE and >= filters.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * One connection shared by every call; it is null before open succeeds and after close, and
     * each reader or writer checks for null before using it.
     */
    private static Connection connection;
    /**
     * Set by open and later used by export to find the exports folder.
     */
    private static Path dataDir;

    private NoCreativeAbuseDatabase() {
    }

    /**
     * Ouvre la base SQLite et crée les tables/index nécessaires si besoin.
     */
    public static synchronized void open(MinecraftServer server) {
        try {
            // The database file and the exports folder both live under this nocreativeabuse
            // directory.
            dataDir = server.method_27050(class_5218.field_24188).resolve("nocreativeabuse");
            // createDirectories also creates the missing parent dataDir and does nothing if both
            // already exist, so reopening on a later start is harmless.
            Files.createDirectories(dataDir.resolve("exports"));
            connection = DriverManager.getConnection("jdbc:sqlite:" + dataDir.resolve("nocreativeabuse.sqlite"));
            try (Statement statement = connection.createStatement()) {
                // WAL journaling with synchronous NORMAL is a standard SQLite setting that lets
                // reads run alongside writes and makes fewer disk syncs per insert.
                statement.executeUpdate("PRAGMA journal_mode=WAL");
                statement.executeUpdate("PRAGMA synchronous=NORMAL");
                // IF NOT EXISTS keeps existing rows when the server restarts; x, y, z, subject,
                // quantity, source and details may be null, while the identity and time columns
                // may not.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS audit_events (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, time TEXT NOT NULL, " +
                        "player TEXT NOT NULL, uuid TEXT NOT NULL, world TEXT NOT NULL, " +
                        "x REAL, y REAL, z REAL, subject TEXT, quantity INTEGER, source TEXT, details TEXT)");
                // These three indexes match the filters in query: player or uuid lookup, type with
                // time for category and date filters, and subject.
                statement.executeUpdate("CREATE INDEX IF NOT EXISTS idx_audit_player ON audit_events(player, uuid)");
                statement.executeUpdate("CREATE INDEX IF NOT EXISTS idx_audit_type_time ON audit_events(type, time)");
                statement.executeUpdate("CREATE INDEX IF NOT EXISTS idx_audit_subject ON audit_events(subject)");
            }
            NoCreativeAbuse.LOGGER.info("NoCreativeAbuse SQLite database opened at {}", dataDir.resolve("nocreativeabuse.sqlite"));
        } catch (SQLException | IOException exception) {
            NoCreativeAbuse.LOGGER.error("Unable to open NoCreativeAbuse database", exception);
        }
    }

    /**
     * Ferme la base SQLite.
     */
    public static synchronized void close() {
        // Calling close twice, or before open, is a no-op because of this null check.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException exception) {
                NoCreativeAbuse.LOGGER.warn("Unable to close NoCreativeAbuse database", exception);
            } finally {
                // Clearing the field in finally means insert and query treat the database as
                // closed even when close itself threw.
                connection = null;
            }
        }
    }

    /**
     * Enregistre un changement de gamemode. Le type "GAMEMODE" permet aussi de
     * retrouver facilement les entrées créatives via la catégorie "creative".
     */
    public static void recordGamemode(class_3222 player, String oldMode, String newMode, String source) {
        // The details hold the two modes on separate lines, while the subject below is old -> new;
        // the creative category filter searches that subject, so a switch either into or out of
        // creative matches.
        String details = "Old gamemode: " + oldMode + "\nNew gamemode: " + newMode;
        // Gamemode rows always carry a quantity of 0.
        insert("GAMEMODE", player, oldMode + " -> " + newMode, 0, source, details);
    }

    /**
     * Enregistre une obtention d'item. La source distingue les items récupérés
     * en créatif des items donnés par commande ou autre.
     */
    public static void recordItemObtained(class_3222 player, ItemSnapshot snapshot, int quantity, String source) {
        // Item rows use the item id as subject so the subject index and the text search can find
        // them, with the full snapshot stored in details.
        String details = itemDetails(snapshot);
        insert("ITEM_OBTAINED", player, snapshot.itemId(), quantity, source, details);
    }

    public static void recordItemMovement(class_3222 player, ItemSnapshot snapshot, int quantity, String source) {
        // Item movements are not recorded.
    }

    private static String itemDetails(ItemSnapshot snapshot) {
        // Four labelled lines; string concatenation turns any null snapshot field into the text
        // null instead of failing.
        return "Item: " + snapshot.itemId() + "\n" +
                "Custom Name: " + snapshot.customName() + "\n" +
                "Enchantments: " + snapshot.enchantments() + "\n" +
                "NBT: " + snapshot.nbt();
    }

    private static synchronized void insert(String type, class_3222 player, String subject, int quantity, String source, String details) {
        // Without an open connection the event is dropped silently rather than thrown, so callers
        // never need to check the database state.
        if (connection == null) return;
        String sql = "INSERT INTO audit_events(type,time,player,uuid,world,x,y,z,subject,quantity,source,details) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, type);
            // The time comes from the server's local clock, not UTC, so date filters compare
            // against local days.
            statement.setString(2, LocalDateTime.now().format(TIME_FORMAT));
            statement.setString(3, player.method_7334().getName());
            statement.setString(4, player.method_5845());
            statement.setString(5, player.method_37908().method_27983().method_29177().toString());
            statement.setDouble(6, player.method_23317());
            statement.setDouble(7, player.method_23318());
            statement.setDouble(8, player.method_23321());
            statement.setString(9, subject);
            statement.setInt(10, quantity);
            statement.setString(11, source);
            statement.setString(12, details);
            // Each insert runs on its own; the connection's commit mode is never changed here.
            statement.executeUpdate();
        } catch (SQLException exception) {
            NoCreativeAbuse.LOGGER.error("Unable to insert audit event", exception);
        }
    }

    /**
     * Recherche paginée avec filtres joueur/catégorie/texte/date.
     */
    public static synchronized List<AuditRecord> query(String category, String player, String term, String date, int page, int pageSize) {
        List<AuditRecord> records = new ArrayList<>();
        // The placeholders appended below must stay in the same order as their entries in values,
        // because the loop further down binds them by position: category first, then player, text,
        // date, and finally limit and offset.
        if (connection == null) return records;
        StringBuilder sql = new StringBuilder("SELECT id,type,time,player,uuid,world,x,y,z,subject,quantity,source,details FROM audit_events WHERE 1=1");
        List<String> values = new ArrayList<>();
        appendCategory(sql, values, category);
        if (player != null && !player.isBlank()) {
            // The same input is bound twice, so one argument matches either a name (ignoring case)
            // or an exact uuid string.
            sql.append(" AND (lower(player)=lower(?) OR uuid=?)");
            values.add(player);
            values.add(player);
        }
        if (term != null && !term.isBlank()) {
            sql.append(" AND (lower(subject) LIKE lower(?) OR lower(details) LIKE lower(?) OR lower(world) LIKE lower(?) OR lower(source) LIKE lower(?))");
            // The term is wrapped in % on both sides, so it matches anywhere in subject, details,
            // world or source; four copies are bound, one per LIKE.
            String like = "%" + term + "%";
            values.add(like);
            values.add(like);
            values.add(like);
            values.add(like);
        }
        if (date != null && !date.isBlank()) {
            appendDate(sql, values, date);
        }
        // Newest entries come first because ids only grow with AUTOINCREMENT.
        sql.append(" ORDER BY id DESC LIMIT ? OFFSET ?");
        try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
            int index = 1;
            for (String value : values) statement.setString(index++, value);
            statement.setInt(index++, pageSize);
            // A negative page is treated as page 0; for example page 2 with pageSize 10 skips 20
            // rows and returns rows 21 to 30.
            statement.setInt(index, Math.max(0, page) * pageSize);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    records.add(new AuditRecord(
                            resultSet.getLong("id"),
                            resultSet.getString("type"),
                            resultSet.getString("time"),
                            resultSet.getString("player"),
                            resultSet.getString("uuid"),
                            resultSet.getString("world"),
                            resultSet.getDouble("x"),
                            resultSet.getDouble("y"),
                            resultSet.getDouble("z"),
                            resultSet.getString("subject"),
                            resultSet.getInt("quantity"),
                            resultSet.getString("source"),
                            resultSet.getString("details")
                    ));
                }
            }
        } catch (SQLException exception) {
            // On an error the caller still gets the rows read so far, or an empty list, never an
            // exception.
            NoCreativeAbuse.LOGGER.error("Unable to query audit events", exception);
        }
        return records;
    }

    /**
     * Récupère une entrée par son identifiant.
     */
    public static synchronized AuditRecord queryById(long id) {
        // null stands for three cases: no open connection, no row with this id, or a failed query.
        if (connection == null) return null;
        String sql = "SELECT id,type,time,player,uuid,world,x,y,z,subject,quantity,source,details FROM audit_events WHERE id=?";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, id);
            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    return new AuditRecord(
                            resultSet.getLong("id"),
                            resultSet.getString("type"),
                            resultSet.getString("time"),
                            resultSet.getString("player"),
                            resultSet.getString("uuid"),
                            resultSet.getString("world"),
                            resultSet.getDouble("x"),
                            resultSet.getDouble("y"),
                            resultSet.getDouble("z"),
                            resultSet.getString("subject"),
                            resultSet.getInt("quantity"),
                            resultSet.getString("source"),
                            resultSet.getString("details")
                    );
                }
            }
        } catch (SQLException exception) {
            NoCreativeAbuse.LOGGER.error("Unable to query audit event #{}", id, exception);
        }
        return null;
    }

    private static void appendCategory(StringBuilder sql, List<String> values, String category) {
        // Matching ignores case; null and any name not listed below, such as all, add no
        // condition, so every type is returned.
        String normalized = category == null ? "" : category.toLowerCase(Locale.ROOT);
        if (normalized.equals("gamemode") || normalized.equals("creative")) {
            sql.append(" AND type='GAMEMODE'");
            if (normalized.equals("creative")) {
                // This literal needs no bound value, so values is untouched here, unlike the item
                // branches.
                sql.append(" AND lower(subject) LIKE '%creative%'");
            }
        } else if (normalized.equals("items") || normalized.equals("creative_items")) {
            sql.append(" AND type='ITEM_OBTAINED'");
            if (normalized.equals("creative_items")) {
                // creative_items keeps item gains whose source does not contain give, which leaves
                // out entries given by command.
                sql.append(" AND lower(source) NOT LIKE lower(?)");
                values.add("%give%");
            }
        } else if (normalized.equals("give")) {
            sql.append(" AND type='ITEM_OBTAINED' AND lower(source) LIKE lower(?)");
            values.add("%give%");
        } else if (normalized.equals("inventories")) {
            // No entries are stored for this category, so it always matches nothing.
            sql.append(" AND 1=0");
        }
    }

    private static void appendDate(StringBuilder sql, List<String> values, String date) {
        // English and French keywords are both accepted; any other text is treated as a time
        // prefix.
        String normalized = date.toLowerCase(Locale.ROOT);
        LocalDate today = LocalDate.now();
        if (normalized.equals("today") || normalized.equals("aujourd'hui")) {
            sql.append(" AND time LIKE ?");
            // LocalDate prints as yyyy-MM-dd, the same prefix TIME_FORMAT writes, so this matches
            // every time on the current day.
            values.add(today + "%");
        } else if (normalized.equals("week") || normalized.equals("semaine")) {
            sql.append(" AND time >= ?");
            // Because stored times sort as text, >= midnight seven days back keeps the last week
            // plus today.
            values.add(today.minusDays(7) + " 00:00:00");
        } else if (normalized.equals("month") || normalized.equals("mois")) {
            sql.append(" AND time >= ?");
            values.add(today.minusMonths(1) + " 00:00:00");
        } else {
            sql.append(" AND time LIKE ?");
            // A partial value such as a year, or a year and month, matches every entry whose
            // stored time starts with it.
            values.add(date + "%");
        }
    }

    /**
     * Exporte les entrées d'un joueur (10 000 au plus) en txt/csv/json dans exports/.
     */
    public static synchronized Path export(String player, String format) throws IOException {
        // The file extension uses the lower-cased format as given, while the switch below picks
        // the body, with txt as the fallback for unknown formats.
        String normalized = format.toLowerCase(Locale.ROOT);
        // The all category adds no type filter and the empty term and date are skipped, so only
        // the player filter applies; at most the newest 10 000 rows are written.
        List<AuditRecord> records = query("all", player, "", "", 0, 10_000);
        // Running the same export again overwrites the earlier file for that player and format.
        Path file = dataDir.resolve("exports").resolve(safe(player) + "_audit." + normalized);
        String body = switch (normalized) {
            case "csv" -> toCsv(records);
            case "json" -> toJson(records);
            default -> toTxt(records);
        };
        // writeString with default options creates or truncates the file and always writes UTF-8.
        Files.writeString(file, body, StandardCharsets.UTF_8);
        return file;
    }

    private static String toTxt(List<AuditRecord> records) {
        StringBuilder builder = new StringBuilder();
        for (AuditRecord record : records) {
            // Each entry is a block of labelled lines followed by its raw, possibly multi-line
            // details and a blank line that separates it from the next entry.
            builder.append('[').append(record.time()).append("]\n")
                    .append("Player: ").append(record.player()).append("\n")
                    .append("UUID: ").append(record.uuid()).append("\n")
                    .append("Type: ").append(record.type()).append("\n")
                    .append("Subject: ").append(record.subject()).append("\n")
                    .append("Quantity: ").append(record.quantity()).append("\n")
                    .append("World: ").append(record.world()).append("\n")
                    .append("Position: ").append(record.x()).append(' ').append(record.y()).append(' ').append(record.z()).append("\n")
                    .append("Source: ").append(record.source()).append("\n")
                    .append(record.details()).append("\n\n");
        }
        return builder.toString();
    }

    private static String toCsv(List<AuditRecord> records) {
        // The header order must match the column order appended in the loop below.
        StringBuilder builder = new StringBuilder("id,type,time,player,uuid,world,x,y,z,subject,quantity,source,details\n");
        for (AuditRecord record : records) {
            // Numeric fields are written bare, while text fields go through csv so embedded commas
            // and quotes cannot shift columns.
            builder.append(record.id()).append(',').append(csv(record.type())).append(',').append(csv(record.time())).append(',')
                    .append(csv(record.player())).append(',').append(csv(record.uuid())).append(',').append(csv(record.world())).append(',')
                    .append(record.x()).append(',').append(record.y()).append(',').append(record.z()).append(',')
                    .append(csv(record.subject())).append(',').append(record.quantity()).append(',').append(csv(record.source())).append(',')
                    .append(csv(record.details())).append('\n');
        }
        return builder.toString();
    }

    private static String toJson(List<AuditRecord> records) {
        StringBuilder builder = new StringBuilder("[\n");
        for (int i = 0; i < records.size(); i++) {
            AuditRecord record = records.get(i);
            builder.append("  {\"id\":").append(record.id())
                    .append(",\"type\":").append(json(record.type()))
                    .append(",\"time\":").append(json(record.time()))
                    .append(",\"player\":").append(json(record.player()))
                    .append(",\"uuid\":").append(json(record.uuid()))
                    .append(",\"world\":").append(json(record.world()))
                    .append(",\"x\":").append(record.x()).append(",\"y\":").append(record.y()).append(",\"z\":").append(record.z())
                    .append(",\"subject\":").append(json(record.subject()))
                    .append(",\"quantity\":").append(record.quantity())
                    .append(",\"source\":").append(json(record.source()))
                    .append(",\"details\":").append(json(record.details()))
                    .append("}");
            // A comma is added after every element except the last, so the output stays valid
            // JSON, and an empty list gives just the brackets.
            if (i + 1 < records.size()) builder.append(',');
            builder.append('\n');
        }
        return builder.append("]\n").toString();
    }

    private static String csv(String value) {
        if (value == null) value = "";
        // Inner quotes are doubled and newlines become spaces so each record stays on one CSV
        // line; null becomes an empty quoted field.
        return '"' + value.replace("\"", "\"\"").replace("\n", " ") + '"';
    }

    private static String json(String value) {
        if (value == null) value = "";
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled again; for example a"b becomes "a\"b" and null becomes "".
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    private static String safe(String value) {
        // Every character outside letters, digits, underscore, dot and dash becomes an underscore,
        // so a b/c gives a_b_c and the name cannot add path separators to the file name.
        return value.replaceAll("[^a-zA-Z0-9_.-]", "_");
    }
}
