// Plain stand-in for Minecraft's Entity: position, motion clipped against solid blocks, riding and synched data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    protected final SynchedEntityData entityData;
    public int tickCount;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean invisible;
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void tick() {
        // Only counts ticks; Minecraft's base tick also handles fire, water, portals and more.
        tickCount++;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Yaw 0 looks toward +Z and positive pitch looks down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The eye sits at 85% of the type's height. */
    public Vec3 getEyePosition() {
        return position().add(0.0, type.height * 0.85, 0.0);
    }

    /** The box is centred on x and z and rises from y, sized by the entity's type. */
    public AABB getBoundingBox() {
        Vec3 pos = position();
        double half = type.width / 2.0;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + type.height, pos.z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().subtract(other.position()).lengthSqr();
    }

    /**
     * Moves the box along y, then x, then z, each as far as solid blocks allow. onGround is set when
     * a downward move is stopped, and kept while an entity that does not move vertically rests on a
     * block.
     */
    public void move(MoverType type, Vec3 movement) {
        // The mover type is ignored, every non-air block counts as a full cube, and there is no
        // step-up or entity collision, unlike Minecraft.
        AABB box = getBoundingBox();
        double dy = clip(box, 1, movement.y);
        box = box.move(0.0, dy, 0.0);
        double dx = clip(box, 0, movement.x);
        box = box.move(dx, 0.0, 0.0);
        double dz = clip(box, 2, movement.z);
        box = box.move(0.0, 0.0, dz);
        // A move with zero y still finds ground by probing 1.0E-4 below; Minecraft sets onGround
        // only when a downward move is stopped.
        onGround = movement.y < 0.0 ? dy > movement.y : movement.y == 0.0 && clip(box, 1, -1.0E-4) == 0.0;
        setPos(x + dx, y + dy, z + dz);
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z) before a solid block it does not already overlap. */
    private double clip(AABB box, int axis, double distance) {
        if (distance == 0.0) {
            return 0.0;
        }
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] low = min.clone();
        double[] high = max.clone();
        low[axis] += Math.min(0.0, distance);
        high[axis] += Math.max(0.0, distance);
        for (int bx = (int) Math.floor(low[0]); bx < high[0]; bx++) {
            for (int by = (int) Math.floor(low[1]); by < high[1]; by++) {
                for (int bz = (int) Math.floor(low[2]); bz < high[2]; bz++) {
                    if (level.getBlockState(new BlockPos(bx, by, bz)).is(Blocks.AIR)) {
                        continue;
                    }
                    int[] block = {bx, by, bz};
                    boolean across = true;
                    for (int other = 0; other < 3; other++) {
                        across &= other == axis || (min[other] < block[other] + 1 && max[other] > block[other]);
                    }
                    if (!across) {
                        continue;
                    }
                    if (distance > 0.0 && block[axis] >= max[axis] - 1.0E-7) {
                        distance = Math.min(distance, block[axis] - max[axis]);
                    } else if (distance < 0.0 && block[axis] + 1 <= min[axis] + 1.0E-7) {
                        distance = Math.max(distance, block[axis] + 1 - min[axis]);
                    }
                }
            }
        }
        return distance;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    /** A rider leaves the vehicle it was on first. */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        // force and sendEvent are ignored and the ride always succeeds; Minecraft can refuse a
        // ride.
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.getFirst();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** The host has no vanilla gravity: entities move only through move. */
    public void setNoGravity(boolean noGravity) {
    }
}
