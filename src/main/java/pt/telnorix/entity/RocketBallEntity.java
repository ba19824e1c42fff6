/*
 * A ball mob with its own physics, moved only on the server inside tick rather than by vanilla AI
 * or travel. Each tick it reads the level's current mode from the match manager and syncs its
 * ordinal, which getModeId and isSnowDay read. Holds set by freezeFor, attachTo and pullTo are
 * applied in that order of priority. Next come gravity, bounce, friction and a speed cap. The
 * manager then gets the ball for dropshot floor damage, heatseeker steering and the goal check.
 */
package pt.telnorix.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.system.RocketMatchManager;

public final class RocketBallEntity extends PathfinderMob {
    /**
     * Stores the Mode ordinal, so reordering that enum changes what stored values mean.
     */
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.defineId(RocketBallEntity.class, EntityDataSerializers.INT);
    /**
     * -1 means no team has touched the ball yet.
     */
    private static final EntityDataAccessor<Integer> LAST_TOUCH_TEAM = SynchedEntityData.defineId(RocketBallEntity.class, EntityDataSerializers.INT);
    private int frozenTicks;
    private int pullTicks;
    /**
     * Ticks left before the next dropshot floor hit is allowed.
     */
    private int tileHitCooldown;
    private RocketCarEntity pullOwner;
    private RocketCarEntity spikeOwner;
    private int spikeTicks;

    /**
     * Vanilla gravity is switched off because tick applies its own. Persistence keeps the ball
     * from despawning.
     */
    public RocketBallEntity(EntityType<? extends RocketBallEntity> type, Level level) {
        super(type, level);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.setPersistenceRequired();
        this.setPermanentlyInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MODE, RocketMatchManager.Mode.SOCCAR.ordinal());
        builder.define(LAST_TOUCH_TEAM, -1);
    }

    @Override
    public void tick() {
        super.tick();
        // Physics runs only on the server; clients rely on synced position and data.
        if (level().isClientSide()) {
            return;
        }

        RocketMatchManager.Mode mode = TelnoRixMod.MATCHES.getMode(level());
        this.entityData.set(MODE, mode.ordinal());

        if (tileHitCooldown > 0) {
            tileHitCooldown--;
        }

        // A freeze wins over spike and pull and returns early, so no goal check runs while the
        // ball is frozen.
        if (frozenTicks > 0) {
            frozenTicks--;
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        if (spikeOwner != null && spikeTicks > 0 && spikeOwner.isAlive()) {
            spikeTicks--;
            double yaw = Math.toRadians(spikeOwner.getYRot());
            // Minecraft yaw faces (-sin, cos), so the ball rides 1.25 blocks in front of the car
            // and 0.45 up. At yaw 0 it sits at +1.25 on z.
            this.setPos(spikeOwner.getX() - Math.sin(yaw) * 1.25, spikeOwner.getY() + 0.45, spikeOwner.getZ() + Math.cos(yaw) * 1.25);
            this.setDeltaMovement(spikeOwner.getDeltaMovement());
            return;
        } else {
            spikeOwner = null;
        }

        if (pullOwner != null && pullTicks > 0 && pullOwner.isAlive()) {
            pullTicks--;
            // Adds 0.075 per tick toward the car. Gravity, bounces and friction below still apply
            // on top.
            Vec3 toward = pullOwner.position().subtract(this.position()).normalize();
            this.setDeltaMovement(this.getDeltaMovement().add(toward.scale(0.075)));
        } else {
            pullOwner = null;
        }

        Vec3 velocity = this.getDeltaMovement();
        double previousX = this.getX();
        double previousY = this.getY();
        double previousZ = this.getZ();

        // Gravity is 0.032 per tick, or 0.009 in snow day.
        velocity = velocity.add(0.0, mode == RocketMatchManager.Mode.SNOW_DAY ? -0.009 : -0.032, 0.0);
        this.move(MoverType.SELF, velocity);

        // If the move was clipped on an axis, the final position differs from the expected one by
        // more than 0.001, which counts as a hit on that axis.
        boolean hitX = Math.abs(this.getX() - (previousX + velocity.x)) > 0.001;
        boolean hitY = Math.abs(this.getY() - (previousY + velocity.y)) > 0.001;
        boolean hitZ = Math.abs(this.getZ() - (previousZ + velocity.z)) > 0.001;

        // Reflects with restitution: a fall at -0.5 onto the floor becomes +0.39.
        if (hitX) velocity = new Vec3(-velocity.x * 0.82, velocity.y, velocity.z);
        if (hitY) velocity = new Vec3(velocity.x, -velocity.y * 0.78, velocity.z);
        if (hitZ) velocity = new Vec3(velocity.x, velocity.y, -velocity.z * 0.82);

        // Ground friction is 0.985, or 0.992 in snow day; in the air it is 0.997.
        double friction = this.onGround() ? (mode == RocketMatchManager.Mode.SNOW_DAY ? 0.992 : 0.985) : 0.997;
        if (mode == RocketMatchManager.Mode.SNOW_DAY) {
            velocity = new Vec3(velocity.x, Math.max(-0.18, Math.min(0.18, velocity.y)), velocity.z);
        }
        // Vertical speeds under 0.025 are zeroed on the ground so the ball settles instead of
        // jittering on the floor.
        velocity = new Vec3(velocity.x * friction, Math.abs(velocity.y) < 0.025 && this.onGround() ? 0.0 : velocity.y, velocity.z * friction);

        // Caps speed at 2.7 blocks per tick. A speed of 3.0 is scaled by 0.9.
        if (velocity.length() > 2.7) {
            velocity = velocity.scale(2.7 / velocity.length());
        }

        this.setDeltaMovement(velocity);

        // A fast roll on the floor damages a dropshot tile. The 12-tick cooldown stops one contact
        // from hitting tiles on consecutive ticks.
        if (mode == RocketMatchManager.Mode.DROPSHOT && this.onGround() && tileHitCooldown == 0 && velocity.horizontalDistance() > 0.18) {
            TelnoRixMod.MATCHES.damageDropshotFloor(this);
            tileHitCooldown = 12;
        }

        if (mode == RocketMatchManager.Mode.HEATSEEKER) {
            TelnoRixMod.MATCHES.applyHeatseeker(this);
        }

        TelnoRixMod.MATCHES.checkGoal(this);
    }

    /**
     * Empty, so vanilla mob movement never moves the ball a second time.
     */
    @Override
    public void travel(Vec3 travelVector) {
        // Movement is handled in tick().
    }

    public void recordTouch(int team) {
        this.entityData.set(LAST_TOUCH_TEAM, team);
    }

    public int getLastTouchTeam() {
        return this.entityData.get(LAST_TOUCH_TEAM);
    }

    public int getModeId() {
        return this.entityData.get(MODE);
    }

    public boolean isSnowDay() {
        return this.entityData.get(MODE) == RocketMatchManager.Mode.SNOW_DAY.ordinal();
    }

    /**
     * Keeps the longer of the current and requested freeze. Velocity is zeroed, so the ball
     * restarts from rest.
     */
    public void freezeFor(int ticks) {
        this.frozenTicks = Math.max(this.frozenTicks, ticks);
        this.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Replaces the owner but keeps the longer countdown: with 10 ticks left, pullTo(car, 5) still
     * pulls for 10 ticks toward the new car.
     */
    public void pullTo(RocketCarEntity car, int ticks) {
        this.pullOwner = car;
        this.pullTicks = Math.max(this.pullTicks, ticks);
    }

    /**
     * Uses the same rule as pullTo: the new car takes over, and the longer remaining count is
     * kept.
     */
    public void attachTo(RocketCarEntity car, int ticks) {
        this.spikeOwner = car;
        this.spikeTicks = Math.max(this.spikeTicks, ticks);
    }
}
