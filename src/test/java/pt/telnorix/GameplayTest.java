/*
 * Drives the mod's car, ball, match and power-up rules through TestWorld and checks the exact
 * numbers they produce. JUnit builds a new instance for each test, and with it a new TestWorld.
 * Setup then runs /telnorix arena and /telnorix car, keeps the spawned car, ticks twice and drains
 * chat, so assertions see only the messages the test itself causes. Tests give input through
 * world.drive (a tick count, throttle, steering and CarInputPayload flag constants, or 0 for none)
 * or advance time with world.tick. They read arena state through the shared TelnoRixMod.MATCHES.
 */
package pt.telnorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pt.telnorix.network.CarInputPayload.AIR_ROLL_RIGHT;
import static pt.telnorix.network.CarInputPayload.BOOST;
import static pt.telnorix.network.CarInputPayload.FLIP_CANCEL;
import static pt.telnorix.network.CarInputPayload.HANDBRAKE;
import static pt.telnorix.network.CarInputPayload.JUMP;
import static pt.telnorix.network.CarInputPayload.POWERUP;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.entity.RocketPowerup;
import pt.telnorix.network.CarInputPayload;
import pt.telnorix.system.RocketMatchManager;

class GameplayTest {
	private final TestWorld world = new TestWorld();
	private RocketCarEntity car;

	@BeforeEach
	void arenaAndCar() throws CommandSyntaxException {
		world.run("telnorix arena");
		world.run("telnorix car");
		// This is the only car at this point, and /telnorix car seats the test player in it.
		// getFirst fails if no car spawned.
		car = world.all(RocketCarEntity.class).getFirst();
		world.tick(2);
		world.chat();
	}

	private RocketMatchManager.Arena arena() {
		return TelnoRixMod.MATCHES.getArena(world.level);
	}

	private RocketBallEntity ball() {
		return world.all(RocketBallEntity.class).getFirst();
	}

	/**
	 * Spawns a second car on the floor at y 68 with team 1, the team that /telnorix team orange
	 * sets (see the touch test). Callers that want a teammate set team 0 afterwards.
	 */
	private RocketCarEntity enemyAt(double x, double z) {
		RocketCarEntity enemy = TelnoRixMod.ROCKET_CAR.create(world.level, EntitySpawnReason.COMMAND);
		enemy.setPos(x, 68.0, z);
		enemy.setPitchTeam(1);
		world.level.addFreshEntity(enemy);
		return enemy;
	}

	@Test
	void throttleSteeringAndHandbrakeDriveTheCar() {
		// Ten ticks of full throttle move the car forward along +Z from its spawn at z -12, with
		// no sideways drift.
		world.drive(10, 1.0F, 0.0F, 0);
		assertTrue(car.getZ() > -11.0);
		assertEquals(0.0, car.getX(), 1.0E-9);
		// Worked turn rates: full steering turns 2.7 degrees a tick (0 to -5.4 over two ticks).
		// The handbrake raises that to 5.2 (-5.4 to -15.8). Reversing the throttle turns the other
		// way, 5.4 back to -10.4.
		world.drive(2, 1.0F, 1.0F, 0);
		assertEquals(-5.4F, car.getYRot(), 1.0E-4);
		world.drive(2, 1.0F, 1.0F, HANDBRAKE);
		assertEquals(-15.8F, car.getYRot(), 1.0E-4);
		world.drive(2, -1.0F, 1.0F, 0);
		assertEquals(-10.4F, car.getYRot(), 1.0E-4);
	}

	@Test
	void jumpDodgeFlipCancelAndAirRoll() {
		// One jump tick lifts the car above 68.4 and off the ground. Three air-roll ticks then
		// give 36 degrees, 12 a tick.
		world.drive(1, 0.0F, 0.0F, JUMP);
		assertTrue(car.getY() > 68.4 && !car.onGround());
		world.drive(3, 0.0F, 0.0F, AIR_ROLL_RIGHT);
		assertEquals(36.0F, car.getRollDegrees());
		world.drive(2, 0.0F, 0.0F, 0);
		// A second jump with forward throttle while airborne is a dodge: forward speed becomes
		// about 0.72 and pitch -35. Flip cancel then levels the pitch and leaves a vertical speed
		// of exactly -0.028.
		world.drive(1, 1.0F, 0.0F, JUMP);
		assertEquals(0.72, car.getDeltaMovement().z, 0.01);
		assertEquals(-35.0F, car.getXRot());
		world.drive(1, 0.0F, 0.0F, FLIP_CANCEL);
		assertEquals(0.0F, car.getXRot());
		assertEquals(-0.028, car.getDeltaMovement().y, 1.0E-9);
		world.drive(30, 0.0F, 0.0F, 0);
		// After landing, the roll must have fallen below 65% of the 36 degrees held in the air.
		assertTrue(car.onGround());
		assertTrue(car.getRollDegrees() < 36.0F * 0.65F);
	}

	@Test
	void boostSpendsBoostAndRaisesTheTopSpeed() {
		// Speed is set to 3.0 before each drive so the result shows the cap. Without boost, one
		// throttle tick leaves 1.72 and the boost full. With boost the cap is 2.25, and one tick
		// spends 0.72 boost.
		car.setDeltaMovement(new Vec3(0.0, 0.0, 3.0));
		world.drive(1, 1.0F, 0.0F, 0);
		assertEquals(1.72, car.getDeltaMovement().horizontalDistance(), 1.0E-9);
		assertEquals(100.0F, car.getBoost());
		car.setDeltaMovement(new Vec3(0.0, 0.0, 3.0));
		world.drive(1, 1.0F, 0.0F, BOOST);
		assertEquals(2.25, car.getDeltaMovement().horizontalDistance(), 1.0E-9);
		assertEquals(99.28F, car.getBoost(), 1.0E-4);
	}

	@Test
	void inputOlderThanSixTicksStops() {
		// One input is sent, then only plain ticks follow. The input keeps speeding the car up
		// through the first six ticks. On the seventh, with no fresh input, the speed only decays
		// by the factor 0.978.
		car.setDeltaMovement(new Vec3(0.0, 0.0, 1.0));
		world.drive(1, 1.0F, 0.0F, 0);
		world.tick(5);
		double driven = car.getDeltaMovement().z;
		assertTrue(driven > 1.0);
		world.tick(1);
		assertEquals(driven * 0.978, car.getDeltaMovement().z, 1.0E-9);
	}

	@Test
	void inputFromAPassengerOrFromNoCarIsDropped() {
		// The test player already drives the car from setup, so this rider is only a passenger;
		// the walker rides nothing and is never added to the level. Five ticks of their full
		// throttle and boost must leave the car still and its boost at 100.
		ServerPlayer passenger = new ServerPlayer(world.level);
		world.level.addFreshEntity(passenger);
		passenger.startRiding(car, true, true);
		ServerPlayer walker = new ServerPlayer(world.level);
		for (int i = 0; i < 5; i++) {
			TestWorld.send(passenger, new CarInputPayload(1.0F, 0.0F, BOOST));
			TestWorld.send(walker, new CarInputPayload(1.0F, 0.0F, BOOST));
			world.tick(1);
		}
		assertEquals(0.0, car.getDeltaMovement().length());
		assertEquals(100.0F, car.getBoost());
	}

	@Test
	void driverHudShowsBoostAfterTheMatchHud() throws CommandSyntaxException {
		// Outside a match the action bar shows only the boost. Once a match starts, the match text
		// comes first and the boost follows after a divider, with kickoff having set the boost to
		// 33.
		world.tick(5);
		assertEquals("BOOST  100%", world.player.actionBar.getString());
		world.run("telnorix match start");
		world.tick(5);
		assertEquals("Azul 0  |  4:59  |  0 Laranja  |  BOOST  33%", world.player.actionBar.getString());
	}

	@Test
	void ballFallsBouncesAndSettlesAndSnowDayFallsSlower() throws CommandSyntaxException {
		// Within 100 ticks the spawned ball must move upward at least once, then come to rest at y
		// 68, on top of the floor at 67, with no speed left.
		world.run("telnorix ball");
		RocketBallEntity ball = ball();
		boolean bounced = false;
		for (int i = 0; i < 100; i++) {
			world.tick(1);
			bounced |= ball.getDeltaMovement().y > 0.0;
		}
		assertTrue(bounced);
		assertEquals(68.0, ball.getY(), 1.0E-9);
		assertEquals(0.0, ball.getDeltaMovement().length());
		// Changing mode replaces the ball, so ball() is fetched anew each time. The Snow Day puck
		// falls from rest to -0.027 in three ticks, and a speed set to -1.0 comes out as -0.18
		// after one tick.
		world.run("telnorix mode snow_day");
		ball().setPos(5.0, 78.0, 5.0);
		world.tick(3);
		assertEquals(-0.027, ball().getDeltaMovement().y, 1.0E-9);
		ball().setDeltaMovement(new Vec3(0.0, -1.0, 0.0));
		world.tick(1);
		assertEquals(-0.18, ball().getDeltaMovement().y, 1.0E-9);
	}

	@Test
	void carHittingTheBallPushesItAndRecordsItsTeam() throws CommandSyntaxException {
		// The car is switched to orange before the ball spawns ahead of it. Thirty ticks let the
		// ball settle untouched, so no team (-1) is recorded until the car drives into it; that
		// push sends the ball along +Z and records team 1.
		world.run("telnorix team orange");
		world.run("telnorix ball");
		world.tick(30);
		assertEquals(-1, ball().getLastTouchTeam());
		world.drive(10, 1.0F, 0.0F, 0);
		assertTrue(ball().getDeltaMovement().z > 0.3);
		assertEquals(1, ball().getLastTouchTeam());
	}

	@Test
	void soccarGoalsScoreByEndResetAndWaitForTheCooldown() throws CommandSyntaxException {
		// The car is moved off its kickoff spot and chat is drained so the goal's reset and
		// message can be checked. A ball at z 32.5 scores for blue, and the reset puts the ball
		// near (0, 69, 0) and the car back at z -12.
		world.run("telnorix match start");
		car.setPos(10.0, 68.0, 10.0);
		world.chat();
		ball().setPos(0.0, 68.0, 32.5);
		world.tick(1);
		assertEquals(1, arena().blueScore);
		assertEquals(List.of("[Rocket Pitch] GOLO!  Azul 1  –  Orange 0"), world.chat());
		assertEquals(new Vec3(0.0, 69.0, 0.0).subtract(ball().position()).length(), 0.0, 0.1);
		assertEquals(-12.0, car.getZ());
		// A goal one tick after the first is not counted. A goal at rest at the other end, on the
		// 100th tick after the first goal, does count for orange.
		ball().setPos(0.0, 68.0, -32.5);
		world.tick(1);
		assertEquals(0, arena().orangeScore);
		world.tick(98);
		ball().setPos(0.0, 68.0, -32.5);
		ball().setDeltaMovement(Vec3.ZERO);
		world.tick(1);
		assertEquals(1, arena().orangeScore);
		// In overtime, a goal ends the match at once and announces the scoring team as the winner.
		world.tick(100);
		arena().overtime = true;
		ball().setPos(0.0, 68.0, 32.5);
		world.tick(1);
		assertFalse(arena().active);
		assertEquals("[Rocket Pitch] Golo de ouro — Azul vence!", world.chat().getLast());
	}

	@Test
	void hoopsScoresThroughTheWindowAndDropshotThroughTheFloor() throws CommandSyntaxException {
		world.run("telnorix mode hoops");
		world.run("telnorix match start");
		// In Hoops the soccar goal line at z -32.5 no longer scores. At hoop height a ball scores
		// only once past the frame plane at z -29: -27.5 does not score, -29.5 does.
		ball().setPos(0.0, 68.5, -32.5);
		world.tick(1);
		assertEquals(0, arena().orangeScore);
		ball().setPos(0.0, 76.0, -27.5);
		world.tick(1);
		assertEquals(0, arena().orangeScore);
		ball().setPos(0.0, 76.0, -29.5);
		world.tick(1);
		assertEquals(1, arena().orangeScore);
		world.tick(100);
		world.run("telnorix mode dropshot");
		world.run("telnorix match start");
		// In Dropshot, a ball below the floor scores nothing while no touch is recorded. After a
		// blue touch it scores for blue.
		ball().setPos(3.0, 60.0, 10.0);
		world.tick(1);
		assertEquals(0, arena().blueScore + arena().orangeScore);
		ball().recordTouch(0);
		world.tick(1);
		assertEquals(1, arena().blueScore);
	}

	@Test
	void dropshotTilesCrackThenBreakInTheFarHalfAndComeBack() throws CommandSyntaxException {
		world.run("telnorix mode dropshot");
		// The tile lies under z 10, in the half where orange kicks off (z 12). An orange-touched
		// ball rolling over it leaves it whole. Blue-touched hits, 11 ticks apart, first crack it
		// and then remove it, and switching back to Soccar restores it.
		BlockPos tile = new BlockPos(3, 67, 10);
		ball().recordTouch(1);
		ball().setPos(3.5, 68.0, 10.5);
		ball().setDeltaMovement(new Vec3(0.3, 0.0, 0.0));
		world.tick(1);
		assertTrue(world.level.getBlockState(tile).is(Blocks.SMOOTH_STONE));
		ball().recordTouch(0);
		world.tick(11);
		ball().setPos(3.5, 68.0, 10.5);
		ball().setDeltaMovement(new Vec3(0.3, 0.0, 0.0));
		world.tick(1);
		assertTrue(world.level.getBlockState(tile).is(Blocks.CRACKED_STONE_BRICKS));
		world.tick(11);
		ball().setPos(3.5, 68.0, 10.5);
		ball().setDeltaMovement(new Vec3(0.3, 0.0, 0.0));
		world.tick(1);
		assertTrue(world.level.getBlockState(tile).is(Blocks.AIR));
		world.run("telnorix mode soccar");
		assertTrue(world.level.getBlockState(tile).is(Blocks.SMOOTH_STONE));
	}

	@Test
	void boostPadsGiveBoostAndWait() {
		// The pad at (-15, -21) fills the boost from 10 to 100 within four ticks and sets
		// padTimers[0] to about 600. While that timer runs, the pad gives nothing, so the boost
		// stays at 50.
		car.setBoost(10.0F);
		car.setPos(-15.0, 68.0, -21.0);
		world.tick(4);
		assertEquals(100.0F, car.getBoost());
		assertEquals(600, arena().padTimers[0], 4);
		car.setBoost(50.0F);
		world.tick(8);
		assertEquals(50.0F, car.getBoost());
		// The pad at (-8, -13) adds 12 (50 to 62) and sets its timer at index 4 above 116.
		car.setPos(-8.0, 68.0, -13.0);
		world.tick(4);
		assertEquals(62.0F, car.getBoost());
		assertTrue(arena().padTimers[4] > 116);
	}

	@Test
	void boostedCarDemolishesAnEnemyThatRespawnsAtKickoff() throws CommandSyntaxException {
		// A teammate stands beside the enemy in the car's path. At speed 1.6 with plain throttle
		// the hit does not demolish. From z -12 at speed 2.2 with boost it demolishes and hides
		// the enemy only. After 60 ticks the enemy is back at (0, 68, 12) with the kickoff boost
		// of 33.
		RocketCarEntity mate = enemyAt(0.5, -9.5);
		mate.setPitchTeam(0);
		RocketCarEntity enemy = enemyAt(0.0, -9.5);
		car.setDeltaMovement(new Vec3(0.0, 0.0, 1.6));
		world.drive(1, 1.0F, 0.0F, 0);
		assertFalse(enemy.isDemolished());
		car.setPos(0.0, 68.0, -12.0);
		car.setDeltaMovement(new Vec3(0.0, 0.0, 2.2));
		world.drive(1, 1.0F, 0.0F, BOOST);
		assertTrue(enemy.isDemolished() && enemy.isInvisible() && !mate.isDemolished());
		assertEquals(List.of("[Rocket Pitch] DEMO! Um carro foi destruído."), world.chat());
		world.tick(60);
		assertFalse(enemy.isDemolished() || enemy.isInvisible());
		assertEquals(List.of(0.0, 68.0, 12.0, 33.0), List.of(enemy.getX(), enemy.getY(), enemy.getZ(), (double) enemy.getBoost()));
	}

	@Test
	void rumblePowerupsWorkOnlyInAnActiveMatchThenCoolDown() throws CommandSyntaxException {
		// Outside a match the power-up input is ignored and BOOT stays held. In a match, a tick
		// without the flag comes first; then the flagged tick fires BOOT at the enemy four blocks
		// ahead and empties the slot.
		world.run("telnorix mode rumble");
		RocketCarEntity enemy = enemyAt(0.0, -4.0);
		car.setPowerup(RocketPowerup.BOOT);
		world.drive(1, 0.0F, 0.0F, POWERUP);
		assertEquals(RocketPowerup.BOOT, car.getPowerup());
		world.run("telnorix match start");
		car.setPos(0.0, 68.0, -12.0);
		enemy.setPos(0.0, 68.0, -8.0);
		world.drive(1, 0.0F, 0.0F, 0);
		world.drive(1, 0.0F, 0.0F, POWERUP);
		assertTrue(enemy.getDeltaMovement().z > 1.0);
		assertEquals(RocketPowerup.NONE, car.getPowerup());
		assertTrue(world.chat().contains("[Rocket Pitch] BOOT!"));
		// After the use tick and 199 more, the slot is still empty. The next tick hands out a new
		// power-up.
		world.drive(199, 0.0F, 0.0F, 0);
		assertEquals(RocketPowerup.NONE, car.getPowerup());
		world.tick(1);
		assertNotEquals(RocketPowerup.NONE, car.getPowerup());
	}

	@Test
	void eachRumblePowerupActsOnItsTarget() throws CommandSyntaxException {
		world.run("telnorix mode rumble");
		world.run("telnorix match start");
		RocketCarEntity enemy = enemyAt(6.0, -12.0);
		// Each iteration puts the car at z -12, the enemy 6 blocks to its +X side and a new ball 6
		// blocks ahead, so each power-up starts with a fresh ball.
		for (RocketPowerup power : RocketPowerup.values()) {
			if (power == RocketPowerup.NONE) continue;
			car.setPos(0.0, 68.0, -12.0);
			car.setDeltaMovement(Vec3.ZERO);
			enemy.setPos(6.0, 68.0, -12.0);
			enemy.setDeltaMovement(Vec3.ZERO);
			ball().discard();
			RocketBallEntity ball = TelnoRixMod.ROCKET_BALL.create(world.level, EntitySpawnReason.COMMAND);
			ball.setPos(0.0, 68.0, -6.0);
			world.level.addFreshEntity(ball);
			// As in the test above, a tick without the flag comes before the flagged tick.
			world.drive(1, 0.0F, 0.0F, 0);
			car.setPowerup(power);
			world.drive(1, 0.0F, 0.0F, POWERUP);
			switch (power) {
				case BOOT -> assertTrue(enemy.getDeltaMovement().x > 1.0);
				case DISRUPTOR -> {
					world.tick(3);
					assertTrue(enemy.getBoost() < 100.0F);
				}
				case FREEZER -> {
					ball.setDeltaMovement(new Vec3(0.0, 0.0, 1.0));
					world.tick(1);
					assertEquals(0.0, ball.getDeltaMovement().length());
				}
				case GRAPPLING_HOOK -> assertTrue(car.getDeltaMovement().z > 0.5);
				case HAYMAKER -> assertTrue(ball.getDeltaMovement().z > 2.0 && ball.getLastTouchTeam() == 0);
				// Each of these three must pull the ball back toward the car within five ticks.
				case MAGNETIZER, TORNADO, PLUNGER -> {
					world.tick(5);
					assertTrue(ball.getDeltaMovement().z < -0.05);
				}
				case POWER_HITTER -> {
					// The enemy is moved into contact with the car to be demolished, then
					// finishRespawn is called so later iterations can use it again.
					enemy.setPos(0.0, 68.0, -11.0);
					world.tick(1);
					assertTrue(enemy.isDemolished());
					enemy.finishRespawn();
				}
				case SPIKE -> {
					// The ball placed against the car stays with it, 1.25 ahead of the car's z and
					// at a height of about 68.45.
					ball.setPos(0.0, 68.0, -11.0);
					world.tick(2);
					assertEquals(-12.0 + 1.25, ball.getZ(), 0.1);
					assertEquals(68.45, ball.getY(), 0.1);
				}
				case SWAPPER -> assertEquals(List.of(6.0, 0.0), List.of(car.getX(), enemy.getX()));
				case NONE -> { }
			}
		}
	}

	@Test
	void heatseekerSteersATouchedBallTowardTheOpposingGoal() throws CommandSyntaxException {
		// An untouched heatseeker ball stays still. Once orange touches it, it travels toward
		// negative z, the blue end, at a speed of at least 0.8.
		world.run("telnorix mode heatseeker");
		world.tick(5);
		assertEquals(0.0, ball().getDeltaMovement().z);
		ball().recordTouch(1);
		world.tick(10);
		assertTrue(ball().getZ() < -3.0);
		assertTrue(ball().getDeltaMovement().length() >= 0.8);
	}
}
