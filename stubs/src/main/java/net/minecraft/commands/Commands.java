// Plain stand-in for Minecraft's Commands: starts command nodes over CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public final class Commands {
    private Commands() {
    }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }

    /** Which server the commands are registered for; here, one built into the game. */
    public enum CommandSelection {
        INTEGRATED
    }
}
