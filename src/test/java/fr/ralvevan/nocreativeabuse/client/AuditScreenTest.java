/*
 * Tests the client audit screen of an opped player whose client has the mod, driving it with mouse
 * and type console lines at fixed points and reading its private state and selected fields by
 * reflection. withRows opens Steve without the mod and Alex with it, opped, sets both creative,
 * gives Alex stone and has Steve take dirt into 24 slots, which makes 27 rows: two mode changes,
 * one give and 24 takes. Each control sends a query whose reply opens a new screen, so state is
 * read again after every action.
 */
package fr.ralvevan.nocreativeabuse.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ralvevan.nocreativeabuse.TestServer;
import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.client.screen.AuditScreen;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screen on the client of an operator whose client has the mod; the coordinates are those of
 * the layout AuditScreen.method_25426 makes at 854 by 480.
 */
class AuditScreenTest {
    /**
     * Click points in that layout, named after the search button and the give category they hit.
     */
    private static final String SEARCH = "560 50";
    private static final String GIVE = "420 70";

    private static Object field(Object screen, String name) throws ReflectiveOperationException {
        Field field = AuditScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private static AuditScreen.State state(TestServer server, String player) throws Exception {
        return (AuditScreen.State) field(client(server, player).currentScreen, "state");
    }

    private static class_310 client(TestServer server, String player) throws Exception {
        return server.player(player).networkHandler.client;
    }

    private static TestServer withRows(Path world) {
        TestServer server = new TestServer(world);
        server.run("join Steve", "join Alex mod", "op Alex", "gamemode creative @a", "give Alex stone 3");
        for (int i = 0; i < 24; i++) server.run("creative Steve " + i + " dirt 1");
        return server;
    }

    @Test
    void historyOpensTheScreenOnPageZeroInsteadOfTheChatListing(@TempDir Path world) throws Exception {
        try (TestServer server = withRows(world)) {
            String printed = server.run("chat Alex /history");
            assertFalse(printed.contains("recent result(s)"), printed);
            AuditScreen.State state = state(server, "Alex");
            assertEquals(0, state.page());
            // Page 0 holds 20 of the 27 rows, newest first, so it starts with id 27, which is
            // selected on opening; the click at y 118 then selects the second entry.
            assertEquals(20, state.entries().size());
            assertEquals(27L, state.entries().get(0).id());
            assertSame(state.entries().get(0), field(client(server, "Alex").currentScreen, "selected"));
            server.run("mouse Alex 200 118");
            assertSame(state.entries().get(1), field(client(server, "Alex").currentScreen, "selected"));
        }
    }

    @Test
    void eachControlSendsAQueryAndTheReplyOpensTheNextScreen(@TempDir Path world) throws Exception {
        try (TestServer server = withRows(world)) {
            server.run("chat Alex /history", "mouse Alex 160 70");
            // The date filter set here is today; every row was written today, so the page stays
            // full.
            assertEquals("today", state(server, "Alex").date());
            assertEquals(20, state(server, "Alex").entries().size());

            server.run("mouse Alex 760 460");
            // 27 rows less the 20 on page 0 leave 7 on page 1.
            assertEquals(1, state(server, "Alex").page());
            assertEquals(7, state(server, "Alex").entries().size());

            server.run("mouse Alex " + GIVE);
            assertEquals("give", state(server, "Alex").category());
            // Only Alex's one /give row is in the give category.
            assertEquals(List.of("Alex minecraft:stone"), state(server, "Alex").entries().stream().map(entry -> entry.player() + " " + entry.subject()).toList());

            server.run("mouse Alex 20 60", "mouse Alex 160 50", "type Alex Alex", "mouse Alex " + SEARCH);
            assertEquals(List.of("Alex GAMEMODE"), state(server, "Alex").entries().stream().map(entry -> entry.player() + " " + entry.type()).toList());

            String printed = server.run("mouse Alex 650 460");
            // The export button writes JSON to the world's exports folder and reports the path to
            // Alex in chat.
            assertTrue(printed.contains("[Alex] NoCreativeAbuse export JSON written to / Export JSON écrit dans " + world.resolve("nocreativeabuse/exports/Alex_audit.json")), printed);
            assertTrue(Files.readString(world.resolve("nocreativeabuse/exports/Alex_audit.json")).contains("\"subject\":\"survival -> creative\""));
        }
    }

    @Test
    void aQueryBelowLevelTwoIsDenied(@TempDir Path world) throws Exception {
        try (TestServer server = withRows(world)) {
            server.run("join Bob mod");
            // Bob has the mod but is not opped, so the screen is opened directly; its search must
            // be refused and leave the same screen instance in place.
            AuditScreen screen = new AuditScreen(new AuditScreen.State("all", "", "", "", 0, List.of()));
            client(server, "Bob").method_1507(screen);
            assertTrue(server.run("mouse Bob " + SEARCH).contains("[Bob] NoCreativeAbuse: permission denied / permission refusée."));
            assertSame(screen, client(server, "Bob").currentScreen);
        }
    }

    @Test
    void theClientReadsExactlyWhatTheServerWrote(@TempDir Path world) throws Exception {
        try (TestServer server = new TestServer(world);
             Connection connection = DriverManager.getConnection("jdbc:sqlite:" + world.resolve("nocreativeabuse/nocreativeabuse.sqlite"))) {
            server.run("join Alex mod", "op Alex");
            // Edge values go straight into the table: a NULL subject, a negative quantity, a z of
            // 3e9 and a 30,000-character details string of é, quotes and newlines.
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO audit_events(type,time,player,uuid,world,x,y,z,subject,quantity,source,details) VALUES('ITEM_OBTAINED','2026-01-02 03:04:05','Alex','u','minecraft:the_nether',-1.25,70.5,3e9,NULL,-7,'Mod',?)")) {
                insert.setString(1, "é\"\n".repeat(10_000));
                insert.executeUpdate();
            }
            server.run("chat Alex /history");
            AuditRecord record = TestServer.rows().get(0);
            // The entry must equal the server's record field by field, with the NULL subject
            // arriving as an empty string.
            assertEquals(List.of(new AuditScreen.Entry(record.id(), record.type(), record.time(), record.player(), record.uuid(), record.world(), record.x(), record.y(), record.z(),
                    "", record.quantity(), record.source(), record.details())), state(server, "Alex").entries());
        }
    }

    @Test
    void aGameModeEntryWithoutSubjectGetsTheDefaultStatusAndColour() {
        AuditScreen.Entry entry = new AuditScreen.Entry(1, "GAMEMODE", "", "Steve", "", "", 0, 0, 0, null, 0, "Internal event / mod / datapack", "");
        // A null subject on a GAMEMODE entry must not fail; it gets the default status and colour.
        assertEquals("[AUDIT]", entry.status());
        assertEquals(0xFF94A3B8, entry.color());
    }
}
