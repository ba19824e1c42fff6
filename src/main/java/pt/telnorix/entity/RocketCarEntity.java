/*
 * Runs a server-side rocket car as a mob whose vanilla AI, gravity and travel are switched off, so
 * all motion comes from its own physics. Client input arrives through acceptInput into throttle,
 * steering and a button bitmask, and each tick reads them through pressed. Each tick counts down
 * the powerup timers, then either holds a demolished car still until respawn or runs
 * updatePhysics, ball contacts and car contacts in that order, then sends the HUD. Boost, team and
 * roll are synced entity data. The shared TelnoRixMod.MATCHES handles powerup use, respawn, boost
 * pickup, touches and demos.
 */
package pt.telnorix.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.network.CarInputPayload;

public final class RocketCarEntity extends PathfinderMob {
    /**
     * Boost is kept within 0–100 by setBoost; team is 0 or 1; roll mirrors rollDegrees so clients
     * can draw it.
     */
    private static final EntityDataAccessor<Float> BOOST = SynchedEntityData.defineId(RocketCarEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> TEAM = SynchedEntityData.defineId(RocketCarEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.defineId(RocketCarEntity.class, EntityDataSerializers.FLOAT);

    private float throttle;
    private float steering;
    /**
     * Bitmask of CarInputPayload flags; acceptInput keeps only the low seven bits.
     */
    private int buttons;
    /**
     * Ticks since the last input packet; tick clears the controls once it passes 5.
     */
    private int inputAge;
    /**
     * Starting at -20 lets the first ball check pass at tickCount 0, because 0 - (-20) = 20 is not
     * under the 5-tick cooldown.
     */
    private int lastBallHitAt = -20;
    /**
     * Last tick's jump state, so a jump or dodge fires only on the press edge and not while held.
     */
    private boolean previousJump;
    /**
     * One dodge per airborne stretch; it is restored on landing, on respawn and by an aerial ball
     * touch.
     */
    private boolean hasDodge = true;
    private boolean previouslyGrounded;
    private boolean flipActive;
    private int flipTicks;
    private int airborneTicks;
    private int respawnTicks;
    private float rollDegrees;
    private int demolitionCooldown;
    private int disruptedTicks;
    private int magnetTicks;
    private int tornadoTicks;
    private int powerHitterTicks;
    private int spikeTicks;
    private int powerupCooldownTicks;
    private boolean previousPowerup;
    private RocketPowerup powerup = RocketPowerup.NONE;

    public RocketCarEntity(EntityType<? extends RocketCarEntity> type, Level level) {
        super(type, level);
        this.setNoAi(true);
        // updatePhysics applies its own gravity of 0.028 per tick, so vanilla gravity would pull
        // twice.
        this.setNoGravity(true);
        this.setPersistenceRequired();
        // Ordinary damage can't kill the car; demolish hides it and a respawnTicks countdown
        // brings it back.
        this.setPermanentlyInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new car starts with a full tank.
        builder.define(BOOST, 100.0F);
        builder.define(TEAM, 0);
        builder.define(ROLL, 0.0F);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }

        // The old value is compared before the increment: after an input, ticks one to six pass
        // with ages 0–5, and the seventh clears throttle, steering and buttons, so a car stops if
        // packets stop.
        if (this.inputAge++ > 5) {
            this.throttle = 0;
            this.steering = 0;
            this.buttons = 0;
        }

        tickPowerupTimers();
        boolean usingPowerup = pressed(CarInputPayload.POWERUP);
        // Press edge only, so holding the key asks the match manager for one use.
        if (usingPowerup && !previousPowerup) {
            TelnoRixMod.MATCHES.usePowerup(this);
        }
        previousPowerup = usingPowerup;
        // Both timers run down even while the car is demolished.
        if (demolitionCooldown > 0) {
            demolitionCooldown--;
        }

        // While demolished the car stays still and skips physics and contacts; the tick that
        // reaches zero hands the car to the match manager.
        if (respawnTicks > 0) {
            this.respawnTicks--;
            this.setDeltaMovement(Vec3.ZERO);
            if (respawnTicks == 0) {
                TelnoRixMod.MATCHES.respawn(this);
            }
            return;
        }

        this.updatePhysics();
        this.checkBallContacts();
        this.checkCarContacts();
        // Saved after the move so that next tick's updatePhysics can spot a landing.
        this.previouslyGrounded = this.onGround();

        // Every 5 ticks a rider sees the action bar; boost 47.6 with POWER_HITTER held reads
        // "BOOST  48%  |  POWER HITTER", after the match score if there is one.
        if (this.tickCount % 5 == 0 && this.getFirstPassenger() instanceof ServerPlayer player) {
            int percent = Math.round(this.getBoost());
            String power = powerup == RocketPowerup.NONE ? "" : "  |  " + powerup.name().replace('_', ' ');
            String matchHud = TelnoRixMod.MATCHES.getHud((ServerLevel) this.level());
            String score = matchHud.isEmpty() ? "" : matchHud + "  |  ";
            player.sendSystemMessage(Component.literal(score + "BOOST  " + percent + "%" + power), true);
        }
    }

    public void acceptInput(CarInputPayload input) {
        this.throttle = clamp(input.throttle(), -1, 1);
        this.steering = clamp(input.steering(), -1, 1);
        this.buttons = input.buttons() & 0x7F;
        this.inputAge = 0;
    }

    private void updatePhysics() {
        Vec3 velocity = this.getDeltaMovement();
        boolean grounded = this.onGround();
        boolean jump = pressed(CarInputPayload.JUMP);
        if (grounded) {
            this.airborneTicks = 0;
            this.hasDodge = true;
            this.flipActive = false;
            this.rollDegrees *= 0.65F;
        } else {
            this.airborneTicks++;
        }

        double horizontalSpeed = velocity.horizontalDistance();
        // While disrupted, throttle is inverted, and boost fires below even without the button.
        float driveThrottle = disruptedTicks > 0 ? -throttle : throttle;
        // Degrees of yaw per tick: 2.7 on the ground, 5.2 with handbrake, 1.15 in the air.
        float turn = grounded
                ? (pressed(CarInputPayload.HANDBRAKE) ? 5.2F : 2.7F)
                : 1.15F;

        if (horizontalSpeed > 0.025) {
            // Reversing flips the steering sign, so the car turns like a real car backing up.
            float direction = driveThrottle < -0.05F ? -1.0F : 1.0F;
            this.setYRot(this.getYRot() - steering * turn * direction);
        }

        if (!grounded) {
            // In the air, throttle tilts the nose; pitch is held within ±85 degrees.
            this.setXRot(clamp(this.getXRot() - driveThrottle * 1.25F, -85.0F, 85.0F));
            if (pressed(CarInputPayload.AIR_ROLL_LEFT)) rollDegrees -= 12.0F;
            if (pressed(CarInputPayload.AIR_ROLL_RIGHT)) rollDegrees += 12.0F;
        }
        // Roll moves 12 degrees per tick while a roll key is held and decays by 0.65 per tick once
        // grounded.
        this.entityData.set(ROLL, rollDegrees);

        double yaw = Math.toRadians(this.getYRot());
        // Yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0); drive thrust stays horizontal even in the
        // air.
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 forward3d = forward;
        if (!grounded) {
            double pitch = Math.toRadians(this.getXRot());
            // Negative pitch, nose up, yields a positive y, so boosting in the air follows the
            // nose.
            forward3d = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)).normalize();
        }

        double acceleration = grounded ? 0.036 : 0.012;
        // Full throttle adds 0.036 per tick on the ground and 0.012 in the air.
        velocity = velocity.add(forward.scale(driveThrottle * acceleration));

        // Boost works on ground and air, including during reverse drive.
        if ((pressed(CarInputPayload.BOOST) || disruptedTicks > 0) && this.getBoost() > 0) {
            velocity = velocity.add(forward3d.scale(0.064));
            // At 0.72 per tick, a full tank of 100 lasts 139 ticks.
            this.setBoost(this.getBoost() - 0.72F);
        }

        // Dedicated flip/jump inputs.
        if (jump && !previousJump) {
            if (grounded) {
                // Normal jump.
                velocity = new Vec3(velocity.x, 0.42, velocity.z);
                hasDodge = true;
                airborneTicks = 0;
            } else if (hasDodge && airborneTicks > 4) {
                // Dodge strength is at least 0.3 even with no throttle; with throttle 1 it adds
                // 0.72 along forward plus 0.16 upward.
                Vec3 dodge = forward.scale(Math.max(0.3F, Math.abs(throttle)));
                if (throttle < -0.1F) dodge = dodge.scale(-1.0);
                if (Math.abs(steering) > 0.2F) {
                    // Steering in the air turns the dodge into a side flip.
                    dodge = dodge.add(new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw)).scale(steering * 0.55)).normalize();
                }
                velocity = velocity.add(dodge.scale(0.72)).add(0.0, 0.16, 0.0);
                flipActive = true;
                flipTicks = 0;
                hasDodge = false;
                this.setXRot(driveThrottle < -0.1F ? 35.0F : -35.0F);
            }
        }

        // Hold jump while grounded for a tap-jump extra pop.
        if (jump && grounded && airborneTicks < 10) {
            velocity = velocity.add(0.0, 0.018, 0.0);
        }

        previousJump = jump;

        // Flip cancel during the back-flip window for a burst.
        if (flipActive) {
            flipTicks++;
            // Only in the first 8 ticks of a flip does a cancel zero vertical speed and pitch;
            // after 14 ticks the flip ends by itself.
            if (pressed(CarInputPayload.FLIP_CANCEL) && flipTicks <= 8) {
                velocity = new Vec3(velocity.x, 0.0, velocity.z);
                this.setXRot(0.0F);
                flipActive = false;
            }
            if (flipTicks > 14) flipActive = false;
        }

        // Holding jump while still rising in the first 10 airborne ticks adds lift, so a longer
        // hold gives a higher jump.
        if (!grounded && jump && airborneTicks <= 10 && velocity.y > 0.0) {
            velocity = velocity.add(0.0, 0.016, 0.0);
        }

        if (!grounded) {
            velocity = velocity.add(0.0, -0.028, 0.0);
        } else {
            // A grounded car can't keep falling speed into the floor.
            velocity = new Vec3(velocity.x, Math.max(0.0, velocity.y), velocity.z);
        }

        // Friction applies to horizontal speed only; at 0.978, a speed of 1.0 becomes 0.978 next
        // tick.
        double friction = grounded ? (pressed(CarInputPayload.HANDBRAKE) ? 0.994 : 0.978) : 0.996;
        velocity = new Vec3(velocity.x * friction, velocity.y, velocity.z * friction);

        // Hold boost for a higher top speed. Base speed remains capped when boost is not held.
        double maxSpeed = pressed(CarInputPayload.BOOST) ? 2.25 : 1.72;

        double speed = velocity.horizontalDistance();
        // Rescales only the horizontal part, keeping its heading; unboosted, a speed of 2.0 is
        // scaled by 0.86 to 1.72.
        if (speed > maxSpeed) {
            Vec3 horizontal = new Vec3(velocity.x, 0.0, velocity.z).scale(maxSpeed / speed);
            velocity = new Vec3(horizontal.x, velocity.y, horizontal.z);
        }

        double oldX = this.getX();
        double oldY = this.getY();
        double oldZ = this.getZ();
        this.move(MoverType.SELF, velocity);

        // A blocked axis moves less than requested; walls bounce back 55%, floor and ceiling 35%.
        // A vertical bounce under 0.025 is zeroed, as the ball does, so a landed car settles.
        boolean hitX = Math.abs(this.getX() - (oldX + velocity.x)) > 0.001;
        boolean hitY = Math.abs(this.getY() - (oldY + velocity.y)) > 0.001;
        boolean hitZ = Math.abs(this.getZ() - (oldZ + velocity.z)) > 0.001;
        if (hitX) velocity = new Vec3(-velocity.x * 0.55, velocity.y, velocity.z);
        if (hitZ) velocity = new Vec3(velocity.x, velocity.y, -velocity.z * 0.55);
        if (hitY) velocity = new Vec3(velocity.x, Math.abs(velocity.y * 0.35) < 0.025 ? 0.0 : -velocity.y * 0.35, velocity.z);
        // Landing with jump held gives 16% more horizontal speed.
        if (this.onGround() && !previouslyGrounded && jump) {
            Vec3 horizontal = new Vec3(velocity.x, 0.0, velocity.z).scale(1.16);
            velocity = new Vec3(horizontal.x, Math.max(0.0, velocity.y), horizontal.z);
        }

        this.setDeltaMovement(velocity);
        this.setYBodyRot(this.getYRot());
        this.setYHeadRot(this.getYRot());
        // Boost pads are checked only every 4 ticks.
        if (this.tickCount % 4 == 0) TelnoRixMod.MATCHES.collectBoost(this);
    }

    private void checkBallContacts() {
        // After a touch the car ignores the ball for 5 ticks, so one contact isn't applied on
        // every tick it overlaps.
        if (this.tickCount - lastBallHitAt < 5) return;
        AABB scan = this.getBoundingBox().inflate(0.6);
        for (RocketBallEntity ball : this.level().getEntitiesOfClass(RocketBallEntity.class, scan)) {
            Vec3 difference = ball.position().subtract(this.position());
            // Floor of 0.05 keeps the normal finite when both positions coincide.
            double distance = Math.max(0.05, difference.length());
            if (distance > 1.5) continue;
            Vec3 normal = difference.scale(1.0 / distance);
            Vec3 carVelocity = this.getDeltaMovement();
            // Hit strength is 0.72 of car speed with a floor of 0.35; a car at 1.5 hits with 1.08,
            // plus 1.25 under power hitter.
            double impact = Math.max(0.35, carVelocity.length() * 0.72) + (powerHitterTicks > 0 ? 1.25 : 0.0);
            if (carVelocity.length() > 0.05) {
                // The push blends 55% contact direction with 45% car heading, so a car can aim the
                // ball by driving through it.
                normal = normal.scale(0.55).add(carVelocity.normalize().scale(0.45)).normalize();
            }
            double vertical = this.onGround() ? 0.16 : 0.34;
            if (spikeTicks > 0) {
                // A spike attaches the ball instead of striking it and uses up the spike timer.
                ball.attachTo(this, spikeTicks);
                spikeTicks = 0;
            } else {
                // The ball keeps 52% of its own velocity before the hit is added.
                Vec3 ballVelocity = ball.getDeltaMovement().scale(0.52).add(normal.scale(impact)).add(0.0, vertical, 0.0);
                ball.setDeltaMovement(ballVelocity);
            }
            TelnoRixMod.MATCHES.recordBallTouch(ball, this);
            lastBallHitAt = this.tickCount;
            if (!this.onGround() && distance < 1.05) {
                // Touching the ball in the air restores the dodge.
                hasDodge = true;
                flipActive = false;
            }
            // Only one ball per tick is handled.
            break;
        }
    }

    private void checkCarContacts() {
        // Demolition needs horizontal speed of at least 1.8 or an active power hitter; the
        // unboosted cap of 1.72 is below this threshold.
        if (demolitionCooldown > 0 || (this.getDeltaMovement().horizontalDistance() < 1.8 && powerHitterTicks <= 0)) return;
        for (RocketCarEntity other : this.level().getEntitiesOfClass(RocketCarEntity.class, this.getBoundingBox().inflate(0.25))) {
            if (other == this || other.getPitchTeam() == this.getPitchTeam() || other.isDemolished()) continue;
            other.demolish();
            // A 25-tick cooldown and the break limit a car to one demolition per hit.
            demolitionCooldown = 25;
            TelnoRixMod.MATCHES.recordDemo(this);
            break;
        }
    }

    public void demolish() {
        // 60 ticks, three seconds at 20 ticks per second, before tick hands the car to respawn.
        this.respawnTicks = 60;
        this.setDeltaMovement(Vec3.ZERO);
        this.setInvisible(true);
    }

    public boolean isDemolished() {
        return respawnTicks > 0;
    }

    public void finishRespawn() {
        this.respawnTicks = 0;
        this.setInvisible(false);
        // Respawned cars start with 33 boost, not a full tank.
        this.setBoost(33.0F);
        this.setDeltaMovement(Vec3.ZERO);
        this.hasDodge = true;
        this.flipActive = false;
    }

    public void setPitchTeam(int team) {
        // Any value other than 1 maps to team 0.
        this.entityData.set(TEAM, team == 1 ? 1 : 0);
    }

    public int getPitchTeam() {
        return this.entityData.get(TEAM);
    }

    public float getBoost() {
        return this.entityData.get(BOOST);
    }

    public void setBoost(float value) {
        this.entityData.set(BOOST, Math.max(0.0F, Math.min(100.0F, value)));
    }

    public float getRollDegrees() {
        return this.entityData.get(ROLL);
    }

    public RocketPowerup getPowerup() {
        return powerup;
    }

    public void setPowerup(RocketPowerup powerup) {
        // Null maps to NONE, so powerup is never null.
        this.powerup = powerup == null ? RocketPowerup.NONE : powerup;
    }

    public void consumePowerup() {
        powerup = RocketPowerup.NONE;
        // No new powerup can be received for 200 ticks after use.
        powerupCooldownTicks = 200;
    }

    public boolean canReceivePowerup() {
        return powerup == RocketPowerup.NONE && powerupCooldownTicks == 0;
    }

    /**
     * Each start keeps the longer of the current and new durations, so a shorter grant never cuts
     * an active effect.
     */
    public void startDisruptor(int ticks) { disruptedTicks = Math.max(disruptedTicks, ticks); }
    public void startMagnetizer(int ticks) { magnetTicks = Math.max(magnetTicks, ticks); }
    public void startTornado(int ticks) { tornadoTicks = Math.max(tornadoTicks, ticks); }
    public void startPowerHitter(int ticks) { powerHitterTicks = Math.max(powerHitterTicks, ticks); }
    public void startSpike(int ticks) { spikeTicks = Math.max(spikeTicks, ticks); }
    public boolean isMagnetizing() { return magnetTicks > 0; }
    public boolean isTornadoing() { return tornadoTicks > 0; }

    /**
     * Runs once per tick before input is read; each timer stops at zero.
     */
    private void tickPowerupTimers() {
        if (disruptedTicks > 0) disruptedTicks--;
        if (magnetTicks > 0) magnetTicks--;
        if (tornadoTicks > 0) tornadoTicks--;
        if (powerHitterTicks > 0) powerHitterTicks--;
        if (spikeTicks > 0) spikeTicks--;
        if (powerupCooldownTicks > 0) powerupCooldownTicks--;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Movement is handled in updatePhysics.
    }

    private boolean pressed(int flag) {
        return (this.buttons & flag) != 0;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
