// Stand-in for Fabric API: the server's side of play networking, in memory. A player whose client
// has the mod holds that client; a packet sent to it reaches the receiver its client registered.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.networkHandler.client != null && ClientPlayNetworking.canReceive(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = player.networkHandler.client;
        if (client == null) throw new IllegalStateException(player.method_7334().getName() + " has no client that receives " + channel);
        ClientPlayNetworking.receive(client, channel, buf);
    }

    /** Hands a packet from a player's client to the receiver of its channel, if there is one. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            class_3244 connection = player.networkHandler;
            handler.receive(player.server, player, connection, buf, (id, reply) -> send(player, id, reply));
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
