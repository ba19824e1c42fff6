// Plain stand-in for Minecraft's LocalPlayer: stands where its server player stands and rides what it rides; its own turn is the camera.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        this.serverPlayer = serverPlayer;
    }

    @Override
    public Vec3 position() {
        return serverPlayer.position();
    }

    @Override
    public Entity getVehicle() {
        return serverPlayer.getVehicle();
    }
}
