// Plain stand-in for Minecraft's ServerLevel: ticks its entities and keeps riders on their vehicles.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isAlive()) {
                entity.tick();
            }
        }
        entities.removeIf(entity -> !entity.isAlive());
        for (Entity entity : entities) {
            Entity vehicle = entity.getVehicle();
            if (vehicle != null) {
                // Riders sit centred on the vehicle's box top; Minecraft uses the vehicle's
                // passenger attachment point.
                entity.setPos(vehicle.getX(), vehicle.getBoundingBox().maxY, vehicle.getZ());
            }
        }
    }
}
