/*
 * Checks, through console lines that join players, set game modes and move items, which actions
 * become audit rows and with what quantity and source label. summary flattens a row so a whole
 * expected list compares in one assertion; rows come newest first, so each expected list runs
 * backwards in time. The last test calls the give command directly, with a console source whose
 * feedback hook samples SourceDetector.itemSource.
 */
package fr.ralvevan.nocreativeabuse.audit;

import static fr.ralvevan.nocreativeabuse.TestServer.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.ralvevan.nocreativeabuse.TestServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3068;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the mixins, woven by the loader's agent into the stand-in's classes.
 */
class AuditMixinsTest {
    private static String summary(AuditRecord row) {
        return row.player() + " " + row.type() + " " + row.subject() + " x" + row.quantity() + " - " + row.source();
    }

    @Test
    void gameModeChangeIsStoredOnceAndTheSameModeNot(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "gamemode creative Steve", "gamemode creative Steve");
            // The second line asks for the mode Steve already has, so only one GAMEMODE row is
            // expected, with quantity 0.
            assertEquals(List.of("Steve GAMEMODE survival -> creative x0 - Command (/gamemode)"), rows().stream().map(AuditMixinsTest::summary).toList());
        }
    }

    @Test
    void creativeTakeStoresTheGainAndSurvivalClicksNothing(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "join Alex", "gamemode creative Steve", "creative Steve 0 stone 10", "creative Steve 0 stone 64",
                    "give Alex stone 5", "click Alex 0 0 pickup", "click Alex 1 0 pickup", "creative Alex 2 stone");
            String take = "Creative inventory / JEI / REI / modded creative stack";
            // Steve's slot 0 goes from 10 to 64 stone, so the second take stores only the gain of
            // 54; Alex is still in survival, so the clicks moving the 5 given stone and the
            // creative line at slot 2 store nothing.
            assertEquals(List.of("Alex ITEM_OBTAINED minecraft:stone x5 - Command (/give) by Server", "Steve ITEM_OBTAINED minecraft:stone x54 - " + take,
                    "Steve ITEM_OBTAINED minecraft:stone x10 - " + take), rows().stream().filter(row -> row.type().equals("ITEM_OBTAINED")).map(AuditMixinsTest::summary).toList());
        }
    }

    @Test
    void cloneThenPlaceStoresOneRowLabelledWithItsAction(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "gamemode creative Steve", "creative Steve 0 diamond 1", "click Steve 0 2 clone", "click Steve 1 0 pickup");
            // The clone click puts 64 diamonds on the cursor without a row; the row comes when the
            // pickup click places them in slot 1, and its source names that PICKUP action.
            assertEquals(List.of("Steve ITEM_OBTAINED minecraft:diamond x64 - Creative inventory / stack change (PICKUP)", "Steve ITEM_OBTAINED minecraft:diamond x1 - Creative inventory / JEI / REI / modded creative stack"),
                    rows().stream().filter(row -> row.type().equals("ITEM_OBTAINED")).map(AuditMixinsTest::summary).toList());
        }
    }

    @Test
    void giveStoresTheFullCountPerTargetAndIsNotCountedAgain(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "join Alex", "gamemode creative @a", "give @a stone 200", "creative Steve 30 dirt 1");
            // Each /give target gets a row for the full 200, beyond one stack; the later dirt take
            // must not count that stone again, so only a dirt row follows.
            assertEquals(List.of("Steve ITEM_OBTAINED minecraft:dirt x1 - Creative inventory / JEI / REI / modded creative stack",
                    "Alex ITEM_OBTAINED minecraft:stone x200 - Command (/give) by Server", "Steve ITEM_OBTAINED minecraft:stone x200 - Command (/give) by Server"),
                    rows().stream().filter(row -> row.type().equals("ITEM_OBTAINED")).map(AuditMixinsTest::summary).toList());
        }
    }

    @Test
    void aDroppedStackTakenAgainCountsButItemsLostAtDeathDoNot(@TempDir Path world) {
        try (TestServer server = new TestServer(world)) {
            server.run("join Steve", "join Alex", "gamemode creative @a", "creative Steve 0 stone", "drop Steve all", "creative Steve 0 stone",
                    "creative Alex 0 stone", "kill Alex", "creative Alex 0 stone");
            // Retaking a dropped stack counts again, so Steve has two rows; Alex's take after kill
            // adds none, leaving one Alex row.
            assertEquals(List.of("Alex x64", "Steve x64", "Steve x64"), rows().stream().filter(row -> row.type().equals("ITEM_OBTAINED"))
                    .map(row -> row.player() + " x" + row.quantity()).toList());
        }
    }

    @Test
    void theGiveCommandAndTheCommandSourceAreKnownOnTheStackByTheirGameNames() throws Exception {
        List<String> sources = new ArrayList<>();
        // The subclass records itemSource("Mod") on entering method_9226 and again when its
        // supplier is evaluated inside the super call; only the first names /give, as the
        // assertion expects.
        class_2168 console = new class_2168(null, null, "Server", 4) {
            @Override
            public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
                sources.add(SourceDetector.itemSource("Mod"));
                super.method_9226(() -> {
                    sources.add(SourceDetector.itemSource("Mod"));
                    return feedback.get();
                }, broadcastToOps);
            }
        };
        class_3068.execute(console, class_3068.item("stone"), List.of(), 1);
        assertEquals(List.of("Command (/give)", "Command / console / external command"), sources);
    }
}
