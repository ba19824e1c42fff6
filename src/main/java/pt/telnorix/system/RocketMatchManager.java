/*
 * Runs car-soccer matches on the server, keeping at most one Arena per level. Commands create an
 * arena, pick a mode and start or stop play. tick walks every level with an arena, counting down
 * goal cooldown, pad timers and the clock, then drives rumble effects and the HUD. collectBoost,
 * checkGoal, applyHeatseeker, damageDropshotFloor and usePowerup each look up the arena for the
 * entity's level and return early without one. Goals go through score, which either ends an
 * overtime match or replaces the ball and returns cars to kickoff spots.
 */
package pt.telnorix.system;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.entity.RocketPowerup;

/**
 * Server-side match authority. Stores one arena per level and runs score, clock,
 * overtime, kickoff and boost-pad timers.
 */
public final class RocketMatchManager {
    /**
     * Weak keys let an arena be dropped along with its level once nothing else holds the level;
     * lookups use the ServerLevel instance itself.
     */
    private final Map<ServerLevel, Arena> arenas = new WeakHashMap<>();

    /**
     * Replaces any existing arena for the level, so scores, mode, pad timers and tile damage all
     * start over; no ball or blocks are placed here.
     */
    public void createArena(ServerLevel level, double centerX, double floorY, double centerZ) {
        arenas.put(level, new Arena(centerX, floorY, centerZ));
    }

    public Arena getArena(ServerLevel level) {
        return arenas.get(level);
    }

    public enum Mode { SOCCAR, HOOPS, SNOW_DAY, DROPSHOT, RUMBLE, HEATSEEKER }

    /**
     * Client-side levels and levels without an arena fall back to SOCCAR.
     */
    public Mode getMode(Level level) {
        Arena arena = level instanceof ServerLevel server ? arenas.get(server) : null;
        return arena == null ? Mode.SOCCAR : arena.mode;
    }

    /**
     * Accepts names case-insensitively with hyphens for underscores, so "snow-day" becomes
     * SNOW_DAY; an unknown name or a missing arena returns false and leaves everything untouched.
     */
    public boolean setMode(ServerLevel level, String value) {
        Arena arena = arenas.get(level);
        if (arena == null) return false;
        String normalized = value.toUpperCase().replace('-', '_');
        Mode requested;
        try { requested = Mode.valueOf(normalized); } catch (IllegalArgumentException ignored) { return false; }

        // Remove board state from the previous rule-set before changing the authority mode.
        for (BlockPos pos : arena.tileDamage.keySet()) {
            level.setBlockAndUpdate(pos, Blocks.SMOOTH_STONE.defaultBlockState());
        }
        arena.tileDamage.clear();
        clearHoops(level, arena);
        // The search box is centred 3 blocks above the floor and spans 110 × 30 × 110, reaching 55
        // blocks either side horizontally and 15 up and down.
        for (RocketBallEntity ball : level.getEntitiesOfClass(RocketBallEntity.class,
                AABB.ofSize(new Vec3(arena.x, arena.floorY + 3.0, arena.z),
                        110.0, 30.0, 110.0))) {
            ball.discard();
        }
        arena.mode = requested;
        // A fresh ball is spawned even when no match is running; changing mode touches the board
        // but not the score or clock.
        spawnBall(level, arena);
        if (arena.mode == Mode.HOOPS) buildHoops(level, arena);
        // In rumble every car already in the arena gets a random powerup at once instead of
        // waiting for updateRumble.
        if (arena.mode == Mode.RUMBLE) {
            for (RocketCarEntity car : carsInArena(level, arena)) {
                car.setPowerup(randomPowerup());
            }
        }
        announce(level, "Modo: " + modeName(arena.mode));
        return true;
    }

    /**
     * Resets clock and score and sets up kickoff, keeping the mode chosen earlier; returns false
     * without an arena.
     */
    public boolean start(ServerLevel level) {
        Arena arena = arenas.get(level);
        if (arena == null) return false;
        arena.active = true;
        // 300 seconds at 20 ticks per second is 6000 ticks, which getHud shows as 5:00.
        arena.remainingTicks = 300 * 20;
        arena.blueScore = arena.orangeScore = 0;
        arena.overtime = false;
        for (RocketBallEntity ball : level.getEntitiesOfClass(RocketBallEntity.class,
                AABB.ofSize(new Vec3(arena.x, arena.floorY + 3.0, arena.z), 110.0, 30.0, 110.0))) {
            ball.discard();
        }
        spawnBall(level, arena);
        resetCars(level, arena);
        announce(level, "Kickoff!  Blue 0  –  Orange 0");
        return true;
    }

    public void stop(ServerLevel level) {
        Arena arena = arenas.get(level);
        if (arena != null) {
            arena.active = false;
            announce(level, "Partida parada.");
        }
    }

    public void tick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Arena arena = arenas.get(level);
            if (arena == null) continue;
            // Cooldown and pad timers count down every tick even while no match is active.
            if (arena.goalCooldown > 0) arena.goalCooldown--;
            for (int i = 0; i < arena.padTimers.length; i++) {
                if (arena.padTimers[i] > 0) arena.padTimers[i]--;
            }
            // The decrement only happens while time remains, so the end-of-regulation branch fires
            // once, as the clock goes from 1 to 0; in overtime the clock stays at 0 until a goal.
            if (arena.active && !arena.overtime && arena.remainingTicks > 0 && --arena.remainingTicks == 0) {
                if (arena.blueScore == arena.orangeScore) {
                    arena.overtime = true;
                    announce(level, "Prorrogação — golo de ouro!");
                } else {
                    arena.active = false;
                    announce(level, "Fim da partida — " + winner(arena) + "  (" + arena.blueScore + "–" + arena.orangeScore + ")");
                }
            }
            // Rumble effects run whenever the mode is RUMBLE, whether or not a match is active.
            if (arena.mode == Mode.RUMBLE) updateRumble(level, arena);
            // Game time divisible by 20 sends the HUD once per second.
            if (arena.active && level.getGameTime() % 20L == 0L) updateHud(level, arena);
        }
    }

    /**
     * Returns true only when a rumble match is running and the car held a powerup; the effect
     * fires, the powerup is consumed and its name announced, e.g. POWER_HITTER as "POWER HITTER!".
     * A powerup whose target is missing is still consumed.
     */
    public boolean usePowerup(RocketCarEntity car) {
        if (!(car.level() instanceof ServerLevel level)) return false;
        Arena arena = arenas.get(level);
        if (arena == null || !arena.active || arena.mode != Mode.RUMBLE) return false;
        RocketPowerup power = car.getPowerup();
        if (power == RocketPowerup.NONE) return false;
        RocketCarEntity enemy = nearestOpponent(car, arena);
        RocketBallEntity ball = nearestBall(level, arena, car);
        switch (power) {
            case BOOT -> {
                if (enemy != null) {
                    // The direction runs from the user to the enemy, so the enemy is knocked away
                    // from the user with a small upward lift.
                    Vec3 direction = enemy.position().subtract(car.position()).normalize();
                    enemy.setDeltaMovement(enemy.getDeltaMovement().add(direction.scale(1.2)).add(0, 0.2, 0));
                }
            }
            case DISRUPTOR -> { if (enemy != null) enemy.startDisruptor(200); }
            case FREEZER -> { if (ball != null) ball.freezeFor(60); }
            case GRAPPLING_HOOK -> {
                if (ball != null) {
                    Vec3 pull = ball.position().subtract(car.position()).normalize();
                    car.setDeltaMovement(car.getDeltaMovement().add(pull.scale(0.95)));
                }
            }
            case HAYMAKER -> {
                if (ball != null) {
                    // Yaw 0 gives forward (0, 0, 1) along +Z and yaw 180 points along −Z, matching
                    // the kickoff facings set in resetCars.
                    double yaw = Math.toRadians(car.getYRot());
                    Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
                    ball.setDeltaMovement(ball.getDeltaMovement().add(forward.scale(2.6)).add(0, 0.45, 0));
                    // The hit counts as a touch, so the user's team becomes the ball's last
                    // toucher.
                    recordBallTouch(ball, car);
                }
            }
            case MAGNETIZER -> car.startMagnetizer(180);
            case PLUNGER -> { if (ball != null) ball.pullTo(car, 65); }
            case POWER_HITTER -> car.startPowerHitter(180);
            case SPIKE -> car.startSpike(180);
            case SWAPPER -> {
                if (enemy != null) {
                    // The user's position and velocity are saved first because the user is
                    // teleported before the enemy.
                    double carX = car.getX(), carY = car.getY(), carZ = car.getZ();
                    Vec3 carVelocity = car.getDeltaMovement();
                    car.teleportTo(enemy.getX(), enemy.getY(), enemy.getZ());
                    car.setDeltaMovement(enemy.getDeltaMovement());
                    enemy.teleportTo(carX, carY, carZ);
                    enemy.setDeltaMovement(carVelocity);
                }
            }
            case TORNADO -> car.startTornado(180);
            case NONE -> { return false; }
        }
        car.consumePowerup();
        announce(level, power.name().replace('_', ' ') + "!");
        return true;
    }

    /**
     * Refills every car that can receive a powerup, then applies the ongoing magnetizer and
     * tornado pulls for each car.
     */
    private void updateRumble(ServerLevel level, Arena arena) {
        for (RocketCarEntity car : carsInArena(level, arena)) {
            if (car.canReceivePowerup()) car.setPowerup(randomPowerup());
            RocketBallEntity ball = nearestBall(level, arena, car);
            if (ball != null && car.isMagnetizing()) {
                Vec3 pull = car.position().subtract(ball.position());
                // The pull applies only between 0.1 and 25 blocks; the lower bound keeps normalize
                // away from a near-zero vector.
                if (pull.lengthSqr() < 25 * 25 && pull.lengthSqr() > 0.01) {
                    ball.setDeltaMovement(ball.getDeltaMovement().add(pull.normalize().scale(0.018)));
                }
            }
            if (car.isTornadoing()) {
                pullIntoTornado(car, ball);
                // A tornado pulls every other car within 10 blocks, teammates included, toward the
                // user and lifts it slightly.
                for (RocketCarEntity enemy : carsInArena(level, arena)) {
                    if (enemy == car) continue;
                    Vec3 suction = car.position().subtract(enemy.position());
                    if (suction.lengthSqr() < 10 * 10 && suction.lengthSqr() > 0.01) {
                        enemy.setDeltaMovement(enemy.getDeltaMovement().add(suction.normalize().scale(0.055)).add(0, 0.035, 0));
                    }
                }
            }
        }
    }

    private static void pullIntoTornado(RocketCarEntity car, RocketBallEntity ball) {
        if (ball == null) return;
        Vec3 pull = car.position().subtract(ball.position());
        if (pull.lengthSqr() < 10 * 10 && pull.lengthSqr() > 0.01) {
            ball.setDeltaMovement(ball.getDeltaMovement().add(pull.normalize().scale(0.045)).add(0, 0.025, 0));
        }
    }

    /**
     * Closest car of another team that is not demolished, by squared distance; null when there is
     * none.
     */
    private static RocketCarEntity nearestOpponent(RocketCarEntity car, Arena arena) {
        if (!(car.level() instanceof ServerLevel level)) return null;
        return carsInArena(level, arena).stream()
                .filter(other -> other != car && other.getPitchTeam() != car.getPitchTeam() && !other.isDemolished())
                .min((a, b) -> Double.compare(a.distanceToSqr(car), b.distanceToSqr(car)))
                .orElse(null);
    }

    /**
     * Closest ball in the arena box to the car, or null; this box is centred 4 blocks above the
     * floor.
     */
    private static RocketBallEntity nearestBall(ServerLevel level, Arena arena, RocketCarEntity car) {
        return level.getEntitiesOfClass(RocketBallEntity.class, AABB.ofSize(
                new Vec3(arena.x, arena.floorY + 4.0, arena.z), 110.0, 30.0, 110.0)).stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(car), b.distanceToSqr(car)))
                .orElse(null);
    }

    private static List<RocketCarEntity> carsInArena(ServerLevel level, Arena arena) {
        return level.getEntitiesOfClass(RocketCarEntity.class, AABB.ofSize(
                new Vec3(arena.x, arena.floorY + 4.0, arena.z), 110.0, 30.0, 110.0));
    }

    private static RocketPowerup randomPowerup() {
        RocketPowerup[] values = RocketPowerup.values();
        // The lower bound of 1 means the first constant of RocketPowerup is never drawn.
        return values[ThreadLocalRandom.current().nextInt(1, values.length)];
    }

    /** Marks a reachable pad as collected; small pads return after six seconds, large pads after thirty. */
    public void collectBoost(RocketCarEntity car) {
        if (!(car.level() instanceof ServerLevel level)) return;
        Arena arena = arenas.get(level);
        if (arena == null) return;
        // Indexes 0 to 3 are the four corner pads, which give 100 boost and wait 600 ticks; the
        // six others give 12 and wait 120. padTimers has one slot per entry.
        double[][] pads = padPositions(arena);
        for (int i = 0; i < pads.length; i++) {
            if (arena.padTimers[i] != 0) continue;
            double dx = car.getX() - pads[i][0]; double dz = car.getZ() - pads[i][1];
            // A squared horizontal distance under 2 means within about 1.41 blocks; a car at dx 1,
            // dz 1 sits at exactly 2 and misses. Height is ignored.
            if (dx * dx + dz * dz < 2.0) {
                car.setBoost(car.getBoost() + (i < 4 ? 100 : 12));
                arena.padTimers[i] = i < 4 ? 600 : 120;
                // At most one pad is collected per call: the first ready one in array order.
                return;
            }
        }
    }

    public void checkGoal(RocketBallEntity ball) {
        if (!(ball.level() instanceof ServerLevel level)) return;
        Arena arena = arenas.get(level);
        // While goalCooldown (set to 100 ticks by score) runs, no goal counts, so a ball lingering
        // past the line scores once.
        if (arena == null || !arena.active || arena.goalCooldown > 0) return;
        if (arena.mode == Mode.DROPSHOT) {
            // A last-touch team below 0 means nobody has touched the ball yet, so a fall then
            // scores nothing; team 0 is counted as blue.
            if (ball.getY() < arena.floorY - 0.75 && ball.getLastTouchTeam() >= 0) {
                // A ball falling through the floor awards the point to the team that last touched it.
                score(level, arena, ball.getLastTouchTeam() == 0);
            }
            return;
        }
        boolean blueScored;
        if (arena.mode == Mode.HOOPS) {
            // A hoops goal needs the ball within 3.5 blocks of the centre on X and 7 to 13 blocks
            // above the floor.
            if (Math.abs(ball.getX() - arena.x) > 3.5 ||
                    ball.getY() < arena.floorY + 7.0 ||
                    ball.getY() > arena.floorY + 13.0) return;
            // Through the +Z ring (z + 29, as buildHoops places it) is a blue goal; through the -Z
            // ring it is orange. Anything in between is no goal.
            blueScored = ball.getZ() > arena.z + (arena.length / 2 - 3);
            if (!blueScored && !(ball.getZ() < arena.z - (arena.length / 2 - 3))) return;
        } else {
            // Other modes use a mouth 12 blocks wide and from 0.5 to 7.5 above the floor, beyond
            // either end at 32 blocks from centre along Z; passing the +Z end is a blue goal.
            if (Math.abs(ball.getX() - arena.x) > 6.0 ||
                    ball.getY() < arena.floorY + 0.5 ||
                    ball.getY() > arena.floorY + 7.5) return;
            blueScored = ball.getZ() > arena.z + arena.length / 2.0;
            if (!blueScored && !(ball.getZ() < arena.z - arena.length / 2.0)) return;
        }
        score(level, arena, blueScored);
    }

    /**
     * Stores the car's team on the ball; checkGoal, applyHeatseeker and damageDropshotFloor read
     * it back.
     */
    public void recordBallTouch(RocketBallEntity ball, RocketCarEntity car) {
        ball.recordTouch(car.getPitchTeam());
    }

    /** Steers the Heatseeker ball toward the goal opposite the team that last touched it. */
    public void applyHeatseeker(RocketBallEntity ball) {
        if (!(ball.level() instanceof ServerLevel level)) return;
        Arena arena = arenas.get(level);
        if (arena == null || arena.mode != Mode.HEATSEEKER || ball.getLastTouchTeam() < 0) return;
        // Team 0 aims at the +Z end, where a ball counts as a blue goal, and team 1 at −Z; the
        // target sits on the arena's X centre, 2 blocks above the floor.
        double targetZ = arena.z + (ball.getLastTouchTeam() == 0 ? arena.length / 2.0 : -arena.length / 2.0);
        Vec3 towardGoal = new Vec3(arena.x - ball.getX(), arena.floorY + 2.0 - ball.getY(), targetZ - ball.getZ()).normalize();
        // Speed grows by 0.014 per call and is clamped to 0.8..2.7; a ball moving at 1.0 is
        // steered toward 1.014.
        double targetSpeed = Math.min(2.7, Math.max(0.8, ball.getDeltaMovement().length() + 0.014));
        // The new velocity keeps 90% of the old one plus a tenth of the goal direction, then is
        // rescaled to the target speed, so the ball curves gradually instead of snapping onto the
        // goal.
        ball.setDeltaMovement(ball.getDeltaMovement().scale(0.90).add(towardGoal.scale(targetSpeed * 0.10)).normalize().scale(targetSpeed));
    }

    /** A ball in the half opposite its last toucher cracks the floor block below it, then breaks it. */
    public void damageDropshotFloor(RocketBallEntity ball) {
        if (!(ball.level() instanceof ServerLevel level)) return;
        Arena arena = arenas.get(level);
        int team = ball.getLastTouchTeam();
        if (arena == null || arena.mode != Mode.DROPSHOT || team < 0) return;
        // A 4-block strip around the centre line, within 2 blocks of z, belongs to neither half,
        // so a ball there does no damage.
        boolean opponentHalf = (team == 0 && ball.getZ() > arena.z + 2.0) || (team == 1 && ball.getZ() < arena.z - 2.0);
        if (!opponentHalf) return;
        BlockPos tile = BlockPos.containing(ball.getX(), arena.floorY, ball.getZ());
        // The first hit on a tile cracks it and every later hit sets it to air; counts persist
        // until setMode clears them.
        int damage = arena.tileDamage.getOrDefault(tile, 0) + 1;
        arena.tileDamage.put(tile, damage);
        if (damage == 1) level.setBlockAndUpdate(tile, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
        else level.setBlockAndUpdate(tile, Blocks.AIR.defaultBlockState());
    }

    /**
     * Every goal sets a 100-tick, five-second cooldown. An overtime goal ends the match; otherwise
     * all balls in the box are replaced and cars return to kickoff spots.
     */
    private void score(ServerLevel level, Arena arena, boolean blueScored) {
        if (blueScored) arena.blueScore++; else arena.orangeScore++;
        arena.goalCooldown = 100;
        announce(level, "GOLO!  Azul " + arena.blueScore + "  –  Orange " + arena.orangeScore);
        if (arena.overtime) {
            arena.active = false;
            announce(level, "Golo de ouro — " + winner(arena) + "!");
        } else {
            for (RocketBallEntity ball : level.getEntitiesOfClass(RocketBallEntity.class,
                    AABB.ofSize(new Vec3(arena.x, arena.floorY + 3.0, arena.z), 110.0, 30.0, 110.0))) {
                ball.discard();
            }
            spawnBall(level, arena);
            resetCars(level, arena);
        }
    }

    /**
     * Used both when the clock expires and after an overtime goal; "Empate" appears only when the
     * scores are level.
     */
    private static String winner(Arena arena) {
        return arena.blueScore == arena.orangeScore ? "Empate" : arena.blueScore > arena.orangeScore ? "Azul vence" : "Laranja vence";
    }

    private static String modeName(Mode mode) {
        return switch (mode) {
            case SOCCAR -> "Soccar";
            case HOOPS -> "Hoops";
            case SNOW_DAY -> "Snow Day";
            case DROPSHOT -> "Dropshot";
            case RUMBLE -> "Rumble";
            case HEATSEEKER -> "Heatseeker";
        };
    }

    private static void spawnBall(ServerLevel level, Arena arena) {
        // If the entity type returns null, nothing is spawned and the caller is not told.
        RocketBallEntity ball = TelnoRixMod.ROCKET_BALL.create(level, EntitySpawnReason.COMMAND);
        if (ball != null) {
            ball.setPos(arena.x, arena.floorY + 2.0, arena.z);
            level.addFreshEntity(ball);
        }
    }

    private static void buildHoops(ServerLevel level, Arena arena) {
        for (int direction : new int[]{-1, 1}) {
            // The cast truncates toward zero, so a negative centre such as −10.5 puts the ring at
            // −10, not at the block the centre falls in.
            int mouthZ = (int)arena.z + direction * (arena.length / 2 - 3);
            int centerY = (int)arena.floorY + 9;
            // The 9 × 7 loop keeps only border cells, where |dx| is 4 or |dy| is 3, giving a
            // hollow gold frame of 28 blocks in the X–Y plane.
            for (int dx = -4; dx <= 4; dx++) for (int dy = -3; dy <= 3; dy++) {
                if (Math.abs(dx) == 4 || Math.abs(dy) == 3) {
                    level.setBlockAndUpdate(new BlockPos((int)arena.x + dx, centerY + dy, mouthZ), Blocks.GOLD_BLOCK.defaultBlockState());
                }
            }
        }
    }

    private static void clearHoops(ServerLevel level, Arena arena) {
        int centerY = (int)arena.floorY + 9;
        for (int direction : new int[]{-1, 1}) {
            int mouthZ = (int)arena.z + direction * (arena.length / 2 - 3);
            for (int dx = -4; dx <= 4; dx++) for (int dy = -3; dy <= 3; dy++) {
                if (Math.abs(dx) == 4 || Math.abs(dy) == 3) {
                    BlockPos position = new BlockPos((int)arena.x + dx, centerY + dy, mouthZ);
                    // Only gold blocks are removed, so anything else placed at a ring cell is
                    // kept.
                    if (level.getBlockState(position).is(Blocks.GOLD_BLOCK)) {
                        level.setBlockAndUpdate(position, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }

    public void recordDemo(RocketCarEntity attacker) {
        if (attacker.level() instanceof ServerLevel level) announce(level, "DEMO! Um carro foi destruído.");
    }

    public void respawn(RocketCarEntity car) {
        if (!(car.level() instanceof ServerLevel level)) return;
        Arena arena = arenas.get(level);
        car.finishRespawn();
        if (arena == null) return;
        double z = arena.z + (car.getPitchTeam() == 0 ? -12 : 12);
        car.teleportTo(arena.x, arena.floorY + 1.0, z);
        car.setYRot(car.getPitchTeam() == 0 ? 0.0F : 180.0F);
    }

    private void resetCars(ServerLevel level, Arena arena) {
        int[] side = new int[2];
        for (RocketCarEntity car : level.getEntitiesOfClass(RocketCarEntity.class,
                AABB.ofSize(new Vec3(arena.x, arena.floorY + 4.0, arena.z), 110.0, 30.0, 110.0))) {
            int team = car.getPitchTeam();
            // Each team numbers its cars in the order found; lane % 3 − 1 gives X offsets of −3, 0
            // and +3, so a fourth car shares the first car's spot.
            int lane = team == 0 ? side[0]++ : side[1]++;
            double x = arena.x + (lane % 3 - 1) * 3.0;
            double z = arena.z + (team == 0 ? -12.0 : 12.0);
            car.finishRespawn();
            car.teleportTo(x, arena.floorY + 1.0, z);
            car.setYRot(team == 0 ? 0.0F : 180.0F);
            // Every car restarts kickoff with 33 boost, whatever it had before.
            car.setBoost(33.0F);
        }
    }


    private static double[][] padPositions(Arena arena) {
        return new double[][] {
                {arena.x - 15.0, arena.z - 21.0}, {arena.x + 15.0, arena.z - 21.0},
                {arena.x - 15.0, arena.z + 21.0}, {arena.x + 15.0, arena.z + 21.0},
                {arena.x - 8.0, arena.z - 13.0}, {arena.x, arena.z - 17.0}, {arena.x + 8.0, arena.z - 13.0},
                {arena.x - 8.0, arena.z + 13.0}, {arena.x, arena.z + 17.0}, {arena.x + 8.0, arena.z + 13.0}
        };
    }

    /**
     * Goes to every player in the level, not only to those inside the arena box.
     */
    private static void announce(ServerLevel level, String message) {
        Component text = Component.literal("[Rocket Pitch] " + message);
        for (ServerPlayer player : level.players()) player.sendSystemMessage(text);
    }

    /**
     * Match HUD: clock, score and overtime.
     *
     * <p>It is shown through the action-bar channel and sent only to players inside the arena bounds.</p>
     */
    private void updateHud(ServerLevel level, Arena arena) {
        Component message = Component.literal(getHud(level));
        AABB arenaBounds = AABB.ofSize(
                new Vec3(arena.x, arena.floorY + 4.0, arena.z),
                110.0, 30.0, 110.0);
        for (ServerPlayer player : level.players()) {
            if (arenaBounds.contains(player.position())) {
                player.sendSystemMessage(message, true);
            }
        }
    }

    /**
     * Returns an empty string without an active match. 1250 remaining ticks is 62 seconds, shown
     * as 1:02; in overtime the clock reads OT.
     */
    public String getHud(ServerLevel level) {
        Arena arena = arenas.get(level);
        if (arena == null || !arena.active) return "";
        int seconds = arena.remainingTicks / 20;
        String clock = arena.overtime ? "OT" : String.format("%d:%02d", seconds / 60, seconds % 60);
        return "Azul " + arena.blueScore + "  |  " + clock + "  |  " + arena.orangeScore + " Laranja" + (arena.overtime ? "  •  Golo de ouro" : "");
    }

    /**
     * Mutable holder for one arena's state; RocketMatchManager reads and writes its public fields
     * directly.
     */
    public static final class Arena {
        public final double x, floorY, z;
        /**
         * Length runs along Z, between the two goal ends.
         */
        public final int length = 64;
        public final int width = 40;
        /**
         * One countdown per entry of padPositions; 0 means the pad is available.
         */
        public final int[] padTimers = new int[10];
        /**
         * Dropshot hit counts per floor block position.
         */
        public final Map<BlockPos, Integer> tileDamage = new HashMap<>();
        public Mode mode = Mode.SOCCAR;
        public boolean active;
        public boolean overtime;
        public int remainingTicks;
        public int blueScore;
        public int orangeScore;
        /**
         * Ticks left during which checkGoal ignores goals.
         */
        public int goalCooldown;
        public Arena(double x, double floorY, double z) { this.x = x; this.floorY = floorY; this.z = z; }
    }
}
