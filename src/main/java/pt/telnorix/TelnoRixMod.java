/*
 * Registers entity types for a rocket car and a ball as static fields, so both exist in the entity
 * registry as soon as the class loads, before onInitialize runs. onInitialize then gives both
 * types default attributes and registers the serverbound car-input packet. It hands each accepted
 * packet to the car its sender drives. It also adds the mod's commands and ticks the one shared
 * match manager at the end of every server tick.
 */
package pt.telnorix;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pt.telnorix.command.TelnoRixCommands;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.network.CarInputPayload;
import pt.telnorix.system.RocketMatchManager;

public final class TelnoRixMod implements ModInitializer {
	public static final String MOD_ID = "telnorix";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * sized takes hitbox width then height in blocks, and clientTrackingRange is counted in
	 * chunks; the ball gets the wider tracking range of 12.
	 */
	public static final EntityType<RocketCarEntity> ROCKET_CAR = registerEntity(
		"rocket_car",
		EntityType.Builder.of(RocketCarEntity::new, MobCategory.MISC).sized(1.7F, 0.9F).clientTrackingRange(10)
	);
	public static final EntityType<RocketBallEntity> ROCKET_BALL = registerEntity(
		"rocket_ball",
		EntityType.Builder.of(RocketBallEntity::new, MobCategory.MISC).sized(0.9F, 0.9F).clientTrackingRange(12)
	);
	/**
	 * One shared manager; the END_SERVER_TICK hook in onInitialize ticks it once per server tick.
	 */
	public static final RocketMatchManager MATCHES = new RocketMatchManager();

	/**
	 * The key is built first because builder.build needs it; "rocket_car", for example, becomes
	 * the id telnorix:rocket_car.
	 */
	private static <T extends Entity> EntityType<T> registerEntity(String path, EntityType.Builder<T> builder) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(path));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		// These mob-based types need default attributes registered before any can spawn; health is
		// 20 for the car and 100 for the ball, and movement speed is zero for both.
		FabricDefaultAttributeRegistry.register(
			ROCKET_CAR,
			PathfinderMob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.0D)
		);
		FabricDefaultAttributeRegistry.register(
			ROCKET_BALL,
			PathfinderMob.createMobAttributes().add(Attributes.MAX_HEALTH, 100.0D).add(Attributes.MOVEMENT_SPEED, 0.0D)
		);

		// The payload type and codec must be registered before a receiver for that type can be
		// added.
		PayloadTypeRegistry.serverboundPlay().register(CarInputPayload.TYPE, CarInputPayload.CODEC);
		// Only the driver (first passenger) of a car may steer it
		ServerPlayNetworking.registerGlobalReceiver(CarInputPayload.TYPE, (payload, context) -> {
			// When the player rides nothing, an empty list stands in, so the getFirst call below
			// never runs on a missing vehicle.
			var passengers = context.player().getVehicle() == null ? List.<Entity>of() : context.player().getVehicle().getPassengers();
			if (context.player().getVehicle() instanceof RocketCarEntity car && !passengers.isEmpty() && passengers.getFirst() == context.player()) {
				car.acceptInput(payload);
			}
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> TelnoRixCommands.register(dispatcher));
		// MATCHES::tick receives the MinecraftServer on each call.
		ServerTickEvents.END_SERVER_TICK.register(MATCHES::tick);
		LOGGER.info("Rocket Pitch initialized for Minecraft Java 26.3");
	}
}
