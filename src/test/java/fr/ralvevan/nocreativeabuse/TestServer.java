/*
 * Starts a server on a world folder and captures System.out, so that each run call returns just
 * the text its console lines printed. The constructor redirects output before starting the server,
 * and close stops the server before restoring the console; use it in try-with-resources, or output
 * stays captured after a failing test.
 */
package fr.ralvevan.nocreativeabuse;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the stand-in server on a world folder, as its start command does, and runs console lines,
 * returning what they print.
 */
public final class TestServer implements AutoCloseable {
    public final MinecraftServer server;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public TestServer(Path world) {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = MinecraftServer.start(world);
    }

    public String run(String... lines) {
        // Cleared first so the result holds only this call's output, then echoed to the real
        // console.
        out.reset();
        for (String line : lines) server.runConsoleLine(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        console.print(printed);
        return printed;
    }

    public class_3222 player(String name) throws CommandSyntaxException {
        return server.findPlayers(name).get(0);
    }

    /** Every stored row, newest first. */
    public static List<AuditRecord> rows() {
        return NoCreativeAbuseDatabase.query("all", "", "", "", 0, 1000);
    }

    @Override
    public void close() {
        server.stop();
        System.setOut(console);
    }
}
