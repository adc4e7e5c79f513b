/*
 * Checks the mod's life cycle on one world folder: a start creates the SQLite file and the exports
 * folder under nocreativeabuse, a stop closes the database, and a later start reads rows written
 * before.
 */
package fr.ralvevan.nocreativeabuse;

import static fr.ralvevan.nocreativeabuse.TestServer.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoCreativeAbuseTest {
    @Test
    void theDatabaseOpensInTheWorldAtStartAndClosesAtStop(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            assertTrue(Files.isRegularFile(world.resolve("nocreativeabuse/nocreativeabuse.sqlite")));
            assertTrue(Files.isDirectory(world.resolve("nocreativeabuse/exports")));
            server.run("join Steve", "gamemode creative Steve");
        }
        // Run after the first server has stopped, rows() is expected to return nothing; the second
        // start must then find Steve's gamemode row in the same file.
        assertEquals(0, rows().size());
        try (TestServer server = new TestServer(world)) {
            assertTrue(server.run("history").contains("Steve GAMEMODE survival -> creative"));
        }
    }

    @Test
    void aJoinLogsWhetherTheClientHasTheMod(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            assertTrue(server.run("join Steve").contains("No optional client GUI for Steve; vanilla/chat history mode will be used."));
            assertTrue(server.run("join Alex mod").contains("Optional client GUI detected for Alex. Enhanced interface enabled."));
        }
    }
}
