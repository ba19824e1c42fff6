// Plain stand-in for Minecraft's ServerPlayer: keeps the chat lines and the action bar it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> chat = new ArrayList<>();
    /** The latest action bar text, as the player sees it. */
    public Component actionBar;
    /** The operator level the server gives this player: 0 for a plain player, 4 for the host of a world with commands allowed. */
    public int permissionLevel;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBar = message;
        } else {
            chat.add(message);
        }
    }
}
