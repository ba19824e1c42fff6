// Plain stand-in for Minecraft's CommandSourceStack: the player who runs a command, who gets its replies.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Never throws here; Minecraft throws when no player runs the command.
     */
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        return player;
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}
