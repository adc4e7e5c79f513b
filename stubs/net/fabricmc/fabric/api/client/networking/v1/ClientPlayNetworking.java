// Stand-in for Fabric API: the client's side of play networking, in memory. What the client sends
// reaches the server's receiver with the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canReceive(class_2960 channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** Sends from the client in use, as the game's one client would. */
    public static void send(class_2960 channel, class_2540 buf) {
        ServerPlayNetworking.receive(class_310.current().player, channel, buf);
    }

    public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) handler.receive(client, client, buf, (id, reply) -> ServerPlayNetworking.receive(client.player, id, reply));
    }

    public interface PlayChannelHandler {
        /** The handler is the client's connection; in this stand-in the client is its own. */
        void receive(class_310 client, Object handler, class_2540 buf, PacketSender responseSender);
    }
}
