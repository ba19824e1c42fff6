/*
 * Tests the mod's client side against a stub client tied to a TestWorld: the client level and
 * local player wrap the server ones, client and server ticks run in pairs, and keys are pressed
 * through setDown. Checks cover the seven mod key defaults and their category, throttle, boost,
 * coasting and steering of a car, ball cam aiming, and the size of the input packet.
 */
package pt.telnorix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.Unpooled;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.TestWorld;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.network.CarInputPayload;

class ClientTest {
	private final TestWorld world = new TestWorld();
	private final Minecraft client = new Minecraft();

	ClientTest() {
		client.level = new ClientLevel(world.level);
		client.player = new LocalPlayer(client.level, world.player);
		// Mod key mappings come from a static list shared by every client, so state left by an
		// earlier test is cleared here: each key is released and its pending clicks drained.
		for (KeyMapping key : client.options.keyMappings) {
			key.setDown(false);
			while (key.consumeClick()) {
			}
		}
	}

	private KeyMapping key(String name) {
		// A name with no mapping fails with NoSuchElementException.
		return client.options.keyMappings.stream().filter(key -> key.getName().equals(name)).findFirst().orElseThrow();
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Client first: anything the client sends during its tick is received before the
			// server tick runs.
			client.tick();
			world.server.tick();
		}
	}

	@Test
	void sevenKeyMappingsInTheControlsCategory() {
		// Each expected default is a raw key code; every mapping must match it and sit in the
		// mod's controls category.
		Map<String, Integer> defaults = Map.of("key.telnorix.boost", 340, "key.telnorix.handbrake", 341, "key.telnorix.air_roll_left", 81,
			"key.telnorix.air_roll_right", 69, "key.telnorix.flip_cancel", 67, "key.telnorix.ball_cam", 86, "key.telnorix.powerup", 82);
		defaults.forEach((name, code) -> {
			assertEquals(code, key(name).getDefaultKey());
			assertEquals(TelnoRixMod.id("controls"), key(name).getCategory().id());
		});
		assertEquals(7, client.options.keyMappings.stream().filter(key -> key.getName().startsWith("key.telnorix.")).count());
	}

	@Test
	void heldKeysDriveTheRiddenCarFasterWithBoostAndReleaseSendsZero() throws CommandSyntaxException {
		// Forward is pressed before the car exists and stays held, so input from the held key must
		// reach the car once it appears.
		key("key.forward").setDown(true);
		tick(3);
		world.run("telnorix arena");
		world.run("telnorix car");
		RocketCarEntity car = world.all(RocketCarEntity.class).getFirst();
		tick(10);
		double plain = car.getDeltaMovement().z;
		assertTrue(plain > 0.2);
		// Velocity is zeroed so the boosted ten ticks also start from rest before being compared
		// with twice the plain speed.
		car.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
		key("key.telnorix.boost").setDown(true);
		tick(10);
		assertTrue(car.getDeltaMovement().z > plain * 2.0);
		// Boosting must spend some of the meter, leaving it below 100.
		assertTrue(car.getBoost() < 100.0F);
		key("key.forward").setDown(false);
		key("key.telnorix.boost").setDown(false);
		double before = car.getDeltaMovement().z;
		tick(1);
		// With every key up, one tick scales forward speed by exactly 0.978, e.g. 0.5 becomes
		// 0.489; this also shows that releasing the keys sends zero throttle rather than repeating
		// the last input.
		assertEquals(before * 0.978, car.getDeltaMovement().z, 1.0E-9);
		float yaw = car.getYRot();
		key("key.right").setDown(true);
		tick(1);
		assertTrue(car.getYRot() > yaw);
	}

	@Test
	void ballCamTogglesOutsideACarAndTurnsTheCameraToTheNearestBall() throws CommandSyntaxException {
		// Press and release happen before any tick, so the toggle must come from the counted click
		// rather than the held state; it is toggled while the player is not in a car.
		key("key.telnorix.ball_cam").setDown(true);
		key("key.telnorix.ball_cam").setDown(false);
		client.tick();
		world.run("telnorix car");
		world.tick(1);
		world.run("telnorix ball");
		RocketBallEntity ball = world.all(RocketBallEntity.class).getFirst();
		// Eye height is taken as 1.8 × 0.85 = 1.53 above the feet, so a ball at this height is
		// level with the eyes.
		double eyeY = world.player.getY() + 1.8 * 0.85;
		ball.setPos(10.0, eyeY, 0.0);
		client.tick();
		// A ball 10 blocks along +x at eye level gives yaw -90 and pitch 0, by Minecraft's
		// convention that yaw 0 faces +z.
		assertEquals(-90.0F, client.player.getYRot(), 1.0E-4);
		assertEquals(0.0F, client.player.getXRot(), 1.0E-4);
		ball.setPos(0.0, eyeY + 10.0, 10.0);
		client.tick();
		assertEquals(0.0F, client.player.getYRot(), 1.0E-4);
		// 10 up and 10 along +z gives yaw 0 and pitch -45, since atan(10 / 10) is 45 degrees, and
		// negative pitch looks up.
		assertEquals(-45.0F, client.player.getXRot(), 1.0E-4);
		ball.setPos(0.0, eyeY, 80.0);
		client.tick();
		// The test expects pitch to stay at -45 for a ball 80 blocks away at eye level, so at this
		// distance the camera is left where it was.
		assertEquals(-45.0F, client.player.getXRot(), 1.0E-4);
		key("key.telnorix.ball_cam").setDown(true);
		ball.setPos(10.0, eyeY, 0.0);
		client.tick();
		// The second press toggles ball cam off, so moving the ball back to +x leaves yaw at 0.
		assertEquals(0.0F, client.player.getYRot(), 1.0E-4);
	}

	@Test
	void codecRoundTripsAllSevenButtonBits() {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		CarInputPayload input = new CarInputPayload(-1.0F, 0.5F, 127);
		CarInputPayload.CODEC.encode(buffer, input);
		// The test requires 9 bytes for two floats and a button mask of 127, the value with its
		// low seven bits all set.
		assertEquals(9, buffer.readableBytes());
		assertEquals(input, CarInputPayload.CODEC.decode(buffer));
	}
}
