/*
 * Checks /history as typed at the console or in a player's chat, by the text it prints: listing
 * lines, filters, the detail view, export formats, the level-two requirement and paging.
 */
package fr.ralvevan.nocreativeabuse.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ralvevan.nocreativeabuse.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoCreativeAbuseCommandTest {
    @Test
    void historyListsWhatTheConsoleDidAndFiltersIt(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "gamemode creative Steve", "creative Steve 0 stone", "give Steve diamond 200");
            String listing = server.run("history");
            // Row ids follow insertion order; each line carries its category tag and, when
            // clicked, runs /history detail with its id.
            assertTrue(listing.contains("[GAMEMODE] #1 [") && listing.contains("Steve GAMEMODE survival -> creative x0 - Command (/gamemode) <click runs: /history detail 1>"), listing);
            assertTrue(listing.contains("[CREATIVE] #2 [") && listing.contains("Steve ITEM_OBTAINED minecraft:stone x64"), listing);
            assertTrue(listing.contains("[GIVE] #3 [") && listing.contains("minecraft:diamond x200 - Command (/give) by Server"), listing);
            // Three rows do not fill a page, so no link to page 2 appears.
            assertTrue(listing.contains("NoCreativeAbuse: 3 recent result(s)") && !listing.contains("/history page 2"), listing);

            String gives = server.run("history give Steve");
            // The give filter keeps only #3, and the reply repeats the active filters.
            assertTrue(gives.contains("#3 [") && !gives.contains("#2 [") && gives.contains("category=give, player=Steve"), gives);
            String search = server.run("history search Steve mine craft");
            // search reads the rest of the line, so the term keeps its space and matches none of
            // the minecraft: ids.
            assertTrue(search.contains("search=mine craft") && search.contains("0 recent result(s)"), search);
            assertTrue(server.run("history date Steve 1999-01").contains("0 recent result(s)"));
        }
    }

    @Test
    void detailShowsOneRowAndAnUnknownIdIsAnError(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "gamemode creative Steve");
            // A leading slash works from the console; details come as one line per old and new
            // mode.
            String detail = server.run("/history detail 1");
            assertTrue(detail.contains("Player / Joueur: Steve (") && detail.contains("World / Monde: minecraft:overworld @ 1 64 1")
                    && detail.contains("Details / Détails:\nOld gamemode: survival\nNew gamemode: creative"), detail);
            assertTrue(server.run("history detail 2").contains("ERROR: NoCreativeAbuse: no entry found for id #2"));
            // Id 0 fails the argument's minimum of 1 before the command runs, while id 2 passes it
            // and fails the lookup.
            assertTrue(server.run("history detail 0").contains("ERROR: Number must not be less than 1, found 0"));
        }
    }

    @Test
    void exportWritesTheFileAndRefusesAnotherFormat(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "gamemode creative Steve");
            // Without a format the export is txt; JSON in capitals is accepted, and a refused
            // format writes no file.
            assertTrue(server.run("history export Steve").contains("Export écrit dans " + world.resolve("nocreativeabuse/exports/Steve_audit.txt")));
            assertTrue(server.run("history export Steve JSON").contains("Steve_audit.json"));
            assertTrue(server.run("history export Steve xml").contains("ERROR: NoCreativeAbuse export format must be txt, csv, or json."));
            assertFalse(Files.exists(world.resolve("nocreativeabuse/exports/Steve_audit.xml")));
        }
    }

    @Test
    void historyNeedsLevelTwo(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve");
            // Unopped, Steve gets the unknown-command error, since the requirement keeps him from
            // reaching /history.
            assertTrue(server.run("chat Steve /history").contains("[Steve] ERROR: Unknown or incomplete command: history"));
            server.run("op Steve");
            assertTrue(server.run("chat Steve /history").contains("[Steve] NoCreativeAbuse: 0 recent result(s)"));
        }
    }

    @Test
    void onlyAFullPageLinksToTheNextOne(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve");
            for (int i = 0; i < 13; i++) server.run(i % 2 == 0 ? "gamemode creative Steve" : "gamemode survival Steve");
            String first = server.run("history");
            // 13 alternating changes give 13 rows; a page holds 12, so page 1 is full and links
            // on, and page 2 holds only the oldest row, #1, with no further link.
            assertTrue(first.contains("12 recent result(s)") && first.contains("[Next >> / Suivant >>] <click runs: /history page 2>"), first);
            String second = server.run("history page 2");
            assertTrue(second.contains("page=2") && second.contains("1 recent result(s)") && second.contains("#1 [") && !second.contains("/history page 3"), second);
        }
    }
}
