/*
 * Client setup that registers model layers, renderers and seven rebindable keys. Then, on every
 * client tick while the player rides a rocket car, it packs movement and button state into a
 * CarInputPayload sent to the server. A ball-cam toggle kept in a static field makes the same tick
 * aim the player at the ball nearest the car.
 */
package pt.telnorix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.client.model.RocketBallModel;
import pt.telnorix.client.model.RocketCarModel;
import pt.telnorix.client.render.RocketBallRenderer;
import pt.telnorix.client.render.RocketCarRenderer;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.network.CarInputPayload;

public final class TelnoRixClient implements ClientModInitializer {
	/**
	 * Groups all the mod's keys under the telnorix:controls category in the controls screen.
	 */
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(TelnoRixMod.id("controls"));
	/**
	 * Defaults are GLFW key codes for Left Shift, Left Ctrl, Q, E, C, V and R; players can rebind them.
	 */
	private static final KeyMapping BOOST = key("key.telnorix.boost", 340);
	private static final KeyMapping HANDBRAKE = key("key.telnorix.handbrake", 341);
	private static final KeyMapping AIR_ROLL_LEFT = key("key.telnorix.air_roll_left", 81);
	private static final KeyMapping AIR_ROLL_RIGHT = key("key.telnorix.air_roll_right", 69);
	private static final KeyMapping FLIP_CANCEL = key("key.telnorix.flip_cancel", 67);
	private static final KeyMapping BALL_CAM = key("key.telnorix.ball_cam", 86);
	private static final KeyMapping POWERUP = key("key.telnorix.powerup", 82);
	/**
	 * Starts false and flips once per consumed ball-cam press.
	 */
	private static boolean ballCamEnabled;

	private static KeyMapping key(String translationKey, int defaultKey) {
		return KeyMappingHelper.registerKeyMapping(new KeyMapping(translationKey, InputConstants.Type.KEYBOARD, defaultKey, CATEGORY));
	}

	@Override
	public void onInitializeClient() {
		ModelLayerRegistry.registerModelLayer(RocketCarModel.LAYER, RocketCarModel::createLayer);
		ModelLayerRegistry.registerModelLayer(RocketBallModel.LAYER, RocketBallModel::createLayer);
		EntityRenderers.register(TelnoRixMod.ROCKET_CAR, RocketCarRenderer::new);
		EntityRenderers.register(TelnoRixMod.ROCKET_BALL, RocketBallRenderer::new);
		ClientTickEvents.END_CLIENT_TICK.register(TelnoRixClient::tick);
	}

	private static void tick(Minecraft client) {
		// The toggle is read before the riding check, so pressing it on foot still flips ball cam
		// for the next ride.
		if (BALL_CAM.consumeClick()) {
			ballCamEnabled = !ballCamEnabled;
		}
		// Binding car here lets the ball search below measure distance from the car, not the
		// player.
		if (client.player == null || client.level == null || !(client.player.getVehicle() instanceof RocketCarEntity car)) {
			return;
		}

		// Forward alone gives 1, back alone gives -1, and both or neither give 0; steering is
		// formed the same way.
		float throttle = (client.options.keyUp.isDown() ? 1.0F : 0.0F) - (client.options.keyDown.isDown() ? 1.0F : 0.0F);
		// The car turns right, raising its yaw, on a negative steering value.
		float steering = (client.options.keyLeft.isDown() ? 1.0F : 0.0F) - (client.options.keyRight.isDown() ? 1.0F : 0.0F);
		// Button bits: jump, boost, handbrake, air roll left, air roll right, flip cancel, powerup
		int buttons = 0;
		if (client.options.keyJump.isDown()) buttons |= CarInputPayload.JUMP;
		if (BOOST.isDown()) buttons |= CarInputPayload.BOOST;
		if (HANDBRAKE.isDown()) buttons |= CarInputPayload.HANDBRAKE;
		if (AIR_ROLL_LEFT.isDown()) buttons |= CarInputPayload.AIR_ROLL_LEFT;
		if (AIR_ROLL_RIGHT.isDown()) buttons |= CarInputPayload.AIR_ROLL_RIGHT;
		if (FLIP_CANCEL.isDown()) buttons |= CarInputPayload.FLIP_CANCEL;
		if (POWERUP.isDown()) buttons |= CarInputPayload.POWERUP;
		// Sent on every tick while riding, even when nothing is pressed, so the server also
		// receives all-zero input after keys are released.
		ClientPlayNetworking.send(new CarInputPayload(throttle, steering, buttons));

		if (ballCamEnabled) {
			// The 120 by 60 by 120 box is centred on the player, reaching 60 blocks out sideways
			// and 30 up or down. Of the balls inside it, the one with the least squared distance
			// to the car wins.
			RocketBallEntity ball = client.level.getEntitiesOfClass(
				RocketBallEntity.class,
				AABB.ofSize(client.player.position(), 120.0D, 60.0D, 120.0D)
			).stream().min((a, b) -> Double.compare(a.distanceToSqr(car), b.distanceToSqr(car))).orElse(null);
			if (ball != null) {
				Vec3 delta = ball.position().subtract(client.player.getEyePosition());
				double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
				// Yaw 0 faces +Z: a ball straight along +X gives delta (1, 0, 0) and atan2(-1, 0)
				// = -90 degrees, which faces +X.
				float yaw = (float) Math.toDegrees(Math.atan2(-delta.x, delta.z));
				// Pitch is negated so a ball above looks up: delta.y 1 over horizontal 1 gives -45
				// degrees.
				float pitch = (float) -Math.toDegrees(Math.atan2(delta.y, horizontal));
				// Overwrites the player's rotation every tick, so mouse look is overridden while a
				// ball is in range.
				client.player.setYRot(yaw);
				client.player.setXRot(pitch);
			}
		}
	}
}
