/*
 * Builds the /telnorix command tree with Brigadier and sends each subcommand to a static handler
 * that acts on the calling player and their level. The arena handler places a floor, glass walls
 * and goal pockets around the player, then registers the arena with TelnoRixMod.MATCHES. The match
 * start, match stop and mode handlers pass that same level to the manager. When start fails, the
 * reply tells the player to run the arena command first. The car and ball handlers spawn entities
 * next to the player, and the team handler assigns a side to the nearest car.
 */
package pt.telnorix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;

/**
 * Registers the /telnorix command tree. Every handler returns 1 when it succeeds and 0 when it
 * fails, which becomes the command's result count.
 */
public final class TelnoRixCommands {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private TelnoRixCommands() {
    }

    /**
     * A requires() check on a literal covers every node under it, so start, stop and each mode
     * name share the level 2 check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The suggestion lists are only hints. StringArgumentType.word() accepts any single token,
        // so setTeam and setMode check the value again themselves. arena, match and mode change
        // blocks and matches for every player, so they need operator level 2.
        dispatcher.register(Commands.literal("telnorix")
                .then(Commands.literal("help").executes(c -> help(c.getSource())))
                .then(Commands.literal("arena").requires(s -> s.hasPermission(2)).executes(c -> createArena(c.getSource())))
                .then(Commands.literal("car").executes(c -> spawnCar(c.getSource())))
                .then(Commands.literal("ball").executes(c -> spawnBall(c.getSource())))
                .then(Commands.literal("team").then(Commands.argument("side", StringArgumentType.word())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[] {"blue", "orange"}, builder))
                        .executes(c -> setTeam(c.getSource(), StringArgumentType.getString(c, "side")))))
                .then(Commands.literal("match").requires(s -> s.hasPermission(2)).then(Commands.literal("start").executes(c -> start(c.getSource())))
                        .then(Commands.literal("stop").executes(c -> stop(c.getSource()))))
                .then(Commands.literal("mode").requires(s -> s.hasPermission(2)).then(Commands.argument("name", StringArgumentType.word())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[] {"soccar", "hoops", "snow_day", "dropshot", "rumble", "heatseeker"}, builder))
                        .executes(c -> setMode(c.getSource(), StringArgumentType.getString(c, "name")))))
        );
    }

    /**
     * Sends two fixed chat lines only to the caller, since the broadcast flag is false, and always
     * reports success.
     */
    private static int help(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Rocket Pitch: /telnorix arena, car, ball, team blue|orange, mode <soccar|hoops|snow_day|dropshot|rumble|heatseeker>, match start|stop"), false);
        source.sendSuccess(() -> Component.literal("Controlos no carro: W/S acelerar/travar, A/D virar, Espaço saltar/flip, Shift boost, Ctrl drift, Q/E air-roll, C flip cancel."), false);
        return 1;
    }

    /**
     * getPlayerOrException throws when the source is not a player, such as the console, so every
     * build is centred on a player. With width 20 and length 32 the floor spans 41 by 65 blocks,
     * three blocks above the player's feet.
     */
    private static int createArena(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = player.level();
        int centerX = player.getBlockX();
        int floorY = player.getBlockY() + 3;
        int centerZ = player.getBlockZ();
        int width = 20;
        int length = 32;

        for (int x = -width; x <= width; x++) {
            for (int z = -length; z <= length; z++) {
                // Marks the centre lines x = 0 and z = 0, plus cross lines at z = ±16, halfway to
                // each end.
                boolean stripe = x == 0 || z == 0 || z == -16 || z == 16;
                BlockPos pos = new BlockPos(centerX + x, floorY, centerZ + z);
                level.setBlockAndUpdate(pos, stripe ? Blocks.CONCRETE.white().defaultBlockState() : Blocks.SMOOTH_STONE.defaultBlockState());
            }
        }

        // Side walls stand at x = ±21, one block outside the floor edge, and are 7 blocks high:
        // blue on the negative-X side and orange on the positive side.
        for (int z = -length; z <= length; z++) {
            for (int y = 1; y <= 7; y++) {
                level.setBlockAndUpdate(new BlockPos(centerX - width - 1, floorY + y, centerZ + z), Blocks.STAINED_GLASS.blue().defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(centerX + width + 1, floorY + y, centerZ + z), Blocks.STAINED_GLASS.orange().defaultBlockState());
            }
        }

        for (int x = -width; x <= width; x++) {
            for (int y = 1; y <= 7; y++) {
                // Leaves a goal mouth in each end wall at z = ±33: 11 blocks wide (|x| ≤ 5) and 6
                // high, with row 7 closing it on top. For example, x = 3 and y = 4 is skipped,
                // while x = 3 and y = 7 gets glass.
                if (Math.abs(x) > 5 || y > 6) {
                    level.setBlockAndUpdate(new BlockPos(centerX + x, floorY + y, centerZ - length - 1), Blocks.STAINED_GLASS.blue().defaultBlockState());
                    level.setBlockAndUpdate(new BlockPos(centerX + x, floorY + y, centerZ + length + 1), Blocks.STAINED_GLASS.orange().defaultBlockState());
                }
            }
        }

        // Side walls of the goal pockets behind each end wall.
        for (int side : new int[] {-1, 1}) {
            for (int x : new int[] {-1, 1}) {
                for (int depth = 0; depth <= 6; depth++) {
                    for (int y = 1; y <= 6; y++) {
                        // Walls at x = ±6 run from z = ±33 to ±39, i.e. depth 0 to 6. Negative z
                        // is the blue end, matching the end walls.
                        level.setBlockAndUpdate(new BlockPos(centerX + x * 6, floorY + y, centerZ + side * (length + 1 + depth)), side < 0 ? Blocks.STAINED_GLASS.blue().defaultBlockState() : Blocks.STAINED_GLASS.orange().defaultBlockState());
                    }
                }
            }
        }

        // The manager receives only the centre and floor height, so it must use the same fixed
        // dimensions as the loops above.
        TelnoRixMod.MATCHES.createArena(level, centerX, floorY, centerZ);
        // Puts the player on top of the floor block, 12 blocks toward the blue end, rather than
        // three blocks under it where they stood.
        player.teleportTo(centerX, floorY + 1.0, centerZ - 12.0);
        source.sendSuccess(() -> Component.literal("Arena criada. Usa /telnorix car e /telnorix match start."), true);
        return 1;
    }

    private static int spawnCar(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = player.level();
        // If create returns null, the handler reports failure with no chat message.
        RocketCarEntity car = TelnoRixMod.ROCKET_CAR.create(level, EntitySpawnReason.COMMAND);
        if (car == null) {
            return 0;
        }
        car.setPos(player.getX(), player.getY(), player.getZ());
        car.setYRot(player.getYRot());
        level.addFreshEntity(car);
        // Mounts the player on the new car right away, so it is ready to drive.
        player.startRiding(car, true, true);
        source.sendSuccess(() -> Component.literal("Carro criado. W/S, A/D, Espaço, Shift, Ctrl, Q/E e C."), false);
        return 1;
    }

    private static int spawnBall(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = player.level();
        RocketBallEntity ball = TelnoRixMod.ROCKET_BALL.create(level, EntitySpawnReason.COMMAND);
        if (ball == null) {
            return 0;
        }
        // Places the ball two blocks along the look direction and one block up. Looking level, it
        // lands two blocks ahead at head height.
        Vec3 pos = player.position().add(player.getLookAngle().scale(2.0)).add(0.0, 1.0, 0.0);
        ball.setPos(pos);
        level.addFreshEntity(ball);
        source.sendSuccess(() -> Component.literal("Bola criada."), false);
        return 1;
    }

    private static int setTeam(CommandSourceStack source, String side) throws CommandSyntaxException {
        // The comparison ignores case, so "Orange" is accepted even though the suggestions are
        // lowercase.
        if (!side.equalsIgnoreCase("blue") && !side.equalsIgnoreCase("orange")) {
            source.sendFailure(Component.literal("Escolhe blue ou orange."));
            return 0;
        }
        ServerPlayer player = source.getPlayerOrException();
        // Teams are stored as 0 for blue and 1 for orange.
        int team = side.equalsIgnoreCase("orange") ? 1 : 0;
        // Searches a box widened by 8 blocks on every side and picks the car with the smallest
        // squared distance. This may not be the car the player is riding.
        RocketCarEntity car = player.level().getEntitiesOfClass(RocketCarEntity.class, player.getBoundingBox().inflate(8.0)).stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)))
                .orElse(null);
        if (car == null) {
            source.sendFailure(Component.literal("Não há carro por perto. Usa /telnorix car."));
            return 0;
        }
        // The team is stored on the car, not on the player.
        car.setPitchTeam(team);
        source.sendSuccess(() -> Component.literal("Equipa: " + (team == 0 ? "Azul" : "Laranja")), false);
        return 1;
    }

    private static int start(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // On success nothing is sent from here; only a false result produces a message.
        boolean ok = TelnoRixMod.MATCHES.start(player.level());
        if (!ok) {
            source.sendFailure(Component.literal("Cria primeiro a arena com /telnorix arena."));
            return 0;
        }
        return 1;
    }

    private static int stop(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The manager's result is not checked, so stop always reports success.
        TelnoRixMod.MATCHES.stop(player.level());
        return 1;
    }

    private static int setMode(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The raw, unvalidated name is passed on. The one failure message covers both a missing
        // arena and an unknown mode name.
        boolean ok = TelnoRixMod.MATCHES.setMode(player.level(), name);
        if (!ok) {
            source.sendFailure(Component.literal("Cria uma arena e escolhe: soccar, hoops, snow_day, dropshot, rumble ou heatseeker."));
            return 0;
        }
        // Broadcast flag true: other operators also see the mode change.
        source.sendSuccess(() -> Component.literal("Modo da arena: " + name), true);
        return 1;
    }
}
