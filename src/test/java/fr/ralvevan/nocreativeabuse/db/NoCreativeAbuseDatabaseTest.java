/*
 * Calls NoCreativeAbuseDatabase directly while a server keeps the database open, checking how
 * query filters and pages rows and how export writes one player's rows. subjects runs one query on
 * page 0 with room for 100 rows and keeps each subject, so expected lists run newest first.
 */
package fr.ralvevan.nocreativeabuse.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.ralvevan.nocreativeabuse.TestServer;
import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.audit.ItemSnapshot;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoCreativeAbuseDatabaseTest {
    private static List<String> subjects(String category, String player, String term, String date) {
        return NoCreativeAbuseDatabase.query(category, player, term, date, 0, 100).stream().map(AuditRecord::subject).toList();
    }

    @Test
    void queryFiltersByCategoryPlayerTermDateAndPage(@TempDir Path world) throws Exception {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "join Alex");
            NoCreativeAbuseDatabase.recordGamemode(server.player("Steve"), "survival", "creative", "Command (/gamemode)");
            NoCreativeAbuseDatabase.recordGamemode(server.player("Alex"), "survival", "adventure", "Command (/gamemode)");
            NoCreativeAbuseDatabase.recordItemObtained(server.player("Steve"), new ItemSnapshot("minecraft:stone", 64, "", "{}", ""), 64, "Creative inventory");
            NoCreativeAbuseDatabase.recordItemObtained(server.player("Alex"), new ItemSnapshot("minecraft:diamond", 64, "", "{}", ""), 200, "Command (/give) by Server");

            // Rows were written as Steve's and Alex's mode changes, then Steve's stone and Alex's
            // diamonds, so the diamonds come first.
            assertEquals(List.of("minecraft:diamond", "minecraft:stone", "survival -> adventure", "survival -> creative"), subjects("all", "", "", ""));
            assertEquals(List.of("survival -> adventure", "survival -> creative"), subjects("gamemode", "", "", ""));
            // creative keeps only the change into creative mode; gamemode keeps both.
            assertEquals(List.of("survival -> creative"), subjects("creative", "", "", ""));
            assertEquals(List.of("minecraft:diamond", "minecraft:stone"), subjects("items", "", "", ""));
            // Item rows split by source: creative_items keeps the 'Creative inventory' row, give
            // the /give row, and inventories none of these.
            assertEquals(List.of("minecraft:stone"), subjects("creative_items", "", "", ""));
            assertEquals(List.of("minecraft:diamond"), subjects("give", "", "", ""));
            assertEquals(List.of(), subjects("inventories", "", "", ""));
            // Player matching ignores case, and the value method_5845 returns for Steve selects
            // his rows as well.
            assertEquals(List.of("minecraft:diamond", "survival -> adventure"), subjects("all", "ALEX", "", ""));
            assertEquals(List.of("minecraft:stone", "survival -> creative"), subjects("all", server.player("Steve").method_5845(), "", ""));
            // DIAMOND finding the diamond row shows the term ignores case.
            assertEquals(List.of("minecraft:diamond"), subjects("all", "", "DIAMOND", ""));
            assertEquals(4, subjects("all", "", "", "today").size());
            // today and week both cover rows just written, while 1999-01 matches none.
            assertEquals(4, subjects("all", "", "", "week").size());
            assertEquals(List.of(), subjects("all", "", "", "1999-01"));
            // Page 1 of size 3 skips the three newest rows, leaving Steve's mode change.
            assertEquals(List.of("survival -> creative"), NoCreativeAbuseDatabase.query("all", "", "", "", 1, 3).stream().map(AuditRecord::subject).toList());
        }
    }

    @Test
    void exportWritesOnePlayersRowsAsTxtCsvAndJson(@TempDir Path world) throws Exception {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "join Alex");
            // Quotes and a backslash in the custom name test escaping in each format.
            NoCreativeAbuseDatabase.recordItemObtained(server.player("Steve"), new ItemSnapshot("minecraft:stone", 64, "Big \"Rock\" \\o/", "{}", ""), 64, "Creative inventory");
            NoCreativeAbuseDatabase.recordGamemode(server.player("Alex"), "survival", "creative", "Command (/gamemode)");
            AuditRecord row = NoCreativeAbuseDatabase.query("all", "Steve", "", "", 0, 10).get(0);

            String txt = Files.readString(NoCreativeAbuseDatabase.export("Steve", "txt"));
            // Only Steve's row is written; txt gives one labelled field per line.
            assertTrue(txt.contains("Player: Steve\n") && txt.contains("Quantity: 64\n") && !txt.contains("Alex"), txt);

            List<String> csv = Files.readAllLines(NoCreativeAbuseDatabase.export("Steve", "CSV"));
            // CSV is matched ignoring case; text fields are quoted with inner quotes doubled and
            // numbers left bare, and the empty enchantments leave two spaces in details.
            assertEquals(List.of("id,type,time,player,uuid,world,x,y,z,subject,quantity,source,details",
                    row.id() + ",\"ITEM_OBTAINED\",\"" + row.time() + "\",\"Steve\",\"" + row.uuid() + "\",\"minecraft:overworld\",0.5,64.0,0.5,"
                            + "\"minecraft:stone\",64,\"Creative inventory\",\"Item: minecraft:stone Custom Name: Big \"\"Rock\"\" \\o/ Enchantments:  NBT: {}\""), csv);

            Path json = NoCreativeAbuseDatabase.export("Steve", "json");
            // The file lands at exports/<player>_audit.<format> under the world's nocreativeabuse
            // folder.
            assertEquals(world.resolve("nocreativeabuse/exports/Steve_audit.json"), json);
            JsonArray array = new JsonParser().parse(Files.readString(json)).getAsJsonArray();
            assertEquals(1, array.size());
            JsonObject object = array.get(0).getAsJsonObject();
            // After parsing, details must equal the stored string, so escaping is undone exactly,
            // and quantity is a JSON number.
            assertEquals(row.details(), object.get("details").getAsString());
            assertEquals(64, object.get("quantity").getAsInt());
        }
    }
}
