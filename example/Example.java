// Does the host's part: starts the mod from fabric.mod.json as the loader does, makes one server,
// level and player, and plays the lines typed on standard input.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;

public final class Example {
    /**
     * Used as the search area for every getEntitiesOfClass call here, so the listings cover the
     * level as a whole rather than a region near the player.
     */
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7);

    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        // The resource must be on the classpath. Its entrypoints object lists class names under
        // the keys main and client, which are read below.
        try (var json = new InputStreamReader(Example.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each named class is loaded by name, built with its no-argument constructor and cast, so
        // it must implement the matching initializer interface. Every main entry runs before any
        // client entry. If the main or client array is missing, the loop gets null and the run
        // stops.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        // One server, its overworld and one player stand in for the whole host. The player is
        // positioned before it is added to the level.
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level);
        // The player hosts this world with commands allowed, which gives operator level 4.
        player.permissionLevel = 4;
        player.setPos(0.0, 64.0, 0.0);
        level.addFreshEntity(player);
        // The client's level and local player are built from the server level and server player,
        // not from a connection.
        Minecraft client = new Minecraft();
        client.level = new ClientLevel(level);
        client.player = new LocalPlayer(client.level, player);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Runs of spaces split the words, so "  tick   5 " gives [tick, 5]. A blank line trims
            // to an empty string, which split returns as one empty word; the check below skips it,
            // as it does lines starting with #.
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            // Each played line is echoed with "> " so the output shows which line produced what
            // follows it.
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "tick" -> {
                    // "tick" alone runs one round and "tick 5" runs five, each round ticking the
                    // client before the server. A count of 0 or less runs no rounds but still
                    // prints the state. A non-numeric count throws NumberFormatException out of
                    // main.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        client.tick();
                        server.tick();
                    }
                    // Messages and entities are printed once per tick line, after all of its
                    // rounds, not after each tick.
                    printMessages(player);
                    printEntities(level, client);
                }
                case "hold", "press" -> {
                    for (int i = 1; i < words.length; i++) {
                        key(client, words[i]).setDown(true);
                        // "press" puts each key down and straight back up before any tick runs,
                        // while "hold" leaves it down until a "release" line. An unknown key name
                        // throws from key() and ends the run.
                        if (words[0].equals("press")) {
                            key(client, words[i]).setDown(false);
                        }
                    }
                }
                case "release" -> {
                    for (KeyMapping key : client.options.keyMappings) {
                        // With no names, every mapping is released. Otherwise a key is released
                        // when its name, preceded by a space, occurs anywhere in the line.
                        if (words.length == 1 || line.contains(" " + key.getName())) {
                            key.setDown(false);
                        }
                    }
                }
                case "look" -> look(level);
                default -> {
                    // Anything else must be a slash command. Other words are reported and skip the
                    // message flush, since nothing ran.
                    if (!words[0].startsWith("/")) {
                        System.out.println("unknown line: " + line.trim());
                        continue;
                    }
                    try {
                        // The leading slash is cut off and the command runs with the player as its
                        // source, so the player's permission level applies. Only syntax errors are
                        // caught; any other exception ends the run.
                        server.getCommands().execute(line.trim().substring(1), new CommandSourceStack(player));
                    } catch (CommandSyntaxException e) {
                        System.out.println("error: " + e.getMessage());
                    }
                    // Chat and action-bar output is flushed even after an error.
                    printMessages(player);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match on the mapping name, and the first match wins.
     */
    private static KeyMapping key(Minecraft client, String name) {
        return client.options.keyMappings.stream().filter(key -> key.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping " + name));
    }

    /**
     * Prints the player's chat list and action bar, then empties both, so each message appears
     * once. A null action bar means nothing new has been shown since the last flush.
     */
    private static void printMessages(ServerPlayer player) {
        for (Component message : player.chat) {
            System.out.println("chat: " + message.getString());
        }
        player.chat.clear();
        if (player.actionBar != null) {
            System.out.println("actionbar: " + player.actionBar.getString());
            player.actionBar = null;
        }
    }

    /**
     * Lists every car with its team, boost and position, then every ball, then the client camera's
     * yaw and pitch. Locale.ROOT keeps "." as the decimal mark whatever the default locale is.
     */
    private static void printEntities(ServerLevel level, Minecraft client) {
        for (RocketCarEntity car : level.getEntitiesOfClass(RocketCarEntity.class, EVERYWHERE)) {
            System.out.printf(Locale.ROOT, "car %d team %d boost %.2f at %.2f %.2f %.2f%n",
                    car.getId(), car.getPitchTeam(), car.getBoost(), car.getX(), car.getY(), car.getZ());
        }
        for (RocketBallEntity ball : level.getEntitiesOfClass(RocketBallEntity.class, EVERYWHERE)) {
            System.out.printf(Locale.ROOT, "ball %d at %.2f %.2f %.2f%n", ball.getId(), ball.getX(), ball.getY(), ball.getZ());
        }
        System.out.printf(Locale.ROOT, "camera yaw %.2f pitch %.2f%n", client.player.getYRot(), client.player.getXRot());
    }

    /**
     * Raw types are needed because a MobRenderer<?, ?, ?> cannot accept a LivingEntity argument.
     * The unchecked call hands each entity to whatever renderer its type maps to.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void look(ServerLevel level) {
        // A new renderer map is built from a fresh context on every look line.
        Map<EntityType<?>, MobRenderer<?, ?, ?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, EVERYWHERE)) {
            MobRenderer renderer = renderers.get(entity.getType());
            // Living entities whose type has no renderer in the map are skipped without output.
            if (renderer != null) {
                System.out.println("draw " + entity.getId() + ": " + renderer.render(entity, 1.0F));
            }
        }
    }
}
