/*
 * Connects the mod to the server lifecycle. The audit database opens when the server is starting
 * and closes after it stops. Networking receivers and the command are registered once during
 * initialization. Each connection is tracked by taking an inventory snapshot on join and dropping
 * it on disconnect. The join handler also logs whether the player's client can open the optional
 * GUI.
 */
package fr.ralvevan.nocreativeabuse;

import fr.ralvevan.nocreativeabuse.audit.InventoryAuditor;
import fr.ralvevan.nocreativeabuse.command.NoCreativeAbuseCommand;
import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;
import fr.ralvevan.nocreativeabuse.net.NoCreativeAbuseNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entrypoint. The server never requires the companion client mod;
 * optional client integrations stay additive.
 */
public final class NoCreativeAbuse implements ModInitializer {
    public static final String MOD_ID = "nocreativeabuse";
    public static final String MOD_NAME = "NoCreativeAbuse";
    public static final String MOD_VERSION = "6.0.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * Builds a namespaced id under MOD_ID; the client and the screen use it to name the
     * open_history and query_history channels.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(NoCreativeAbuseDatabase::open);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> NoCreativeAbuseDatabase.close());

        NoCreativeAbuseNetworking.registerServerReceivers();
        NoCreativeAbuseCommand.register();

        // Taking a snapshot on join gives InventoryAuditor a baseline, so the first later audit
        // compares against the inventory the player joined with.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            InventoryAuditor.snapshot(handler.field_14140);
            if (NoCreativeAbuseNetworking.canOpenGui(handler.field_14140)) {
                LOGGER.info("[NoCreativeAbuse] Optional client GUI detected for {}. Enhanced interface enabled.", handler.field_14140.method_7334().getName());
            } else {
                LOGGER.info("[NoCreativeAbuse] No optional client GUI for {}; vanilla/chat history mode will be used.", handler.field_14140.method_7334().getName());
            }
        });
        // Removing the snapshot keeps the static map limited to connected players; a player who
        // rejoins starts from a fresh baseline.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> InventoryAuditor.forget(handler.field_14140.method_5667()));
        LOGGER.info("[{}] initialized with Fabric id {} version {}. The server never requires the client mod; vanilla clients remain accepted.", MOD_NAME, MOD_ID, MOD_VERSION);
    }
}
