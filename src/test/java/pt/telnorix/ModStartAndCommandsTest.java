/*
 * Checks what the mod registers at start and how each /telnorix subcommand answers, each test
 * working on a fresh TestWorld with no arena built in advance. world.run returns the command's
 * result: 1 where the command acts, and 0 where it refuses with a chat line. Without operator
 * level, the run throws CommandSyntaxException instead. Chat is read through world.chat. Arena
 * state comes from TelnoRixMod.MATCHES, which holds no arena for the level until /telnorix arena
 * runs.
 */
package pt.telnorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.entity.RocketPowerup;
import pt.telnorix.system.RocketMatchManager;

class ModStartAndCommandsTest {
	private final TestWorld world = new TestWorld();

	private boolean blockIs(int x, int y, int z, Block block) {
		return world.level.getBlockState(new BlockPos(x, y, z)).is(block);
	}

	private RocketMatchManager.Arena arena() {
		return TelnoRixMod.MATCHES.getArena(world.level);
	}

	@Test
	void modStartRegistersTypesAttributesCommandsAndMatchTick() throws CommandSyntaxException {
		// The start log line and the two entity types found under the mod's ids show that the
		// mod's start ran before the test.
		assertTrue(TestWorld.START_LOG.contains("Rocket Pitch initialized for Minecraft Java 26.3"));
		assertSame(TelnoRixMod.ROCKET_CAR, BuiltInRegistries.ENTITY_TYPE.getValue(TelnoRixMod.id("rocket_car")));
		assertSame(TelnoRixMod.ROCKET_BALL, BuiltInRegistries.ENTITY_TYPE.getValue(TelnoRixMod.id("rocket_ball")));
		world.run("telnorix car");
		world.run("telnorix ball");
		// Spawned entities carry the registered attributes: car health 20, ball health 100 and a
		// ball movement speed of 0.
		assertEquals(20.0, world.all(RocketCarEntity.class).getFirst().getAttributeValue(Attributes.MAX_HEALTH));
		assertEquals(100.0, world.all(RocketBallEntity.class).getFirst().getAttributeValue(Attributes.MAX_HEALTH));
		assertEquals(0.0, world.all(RocketBallEntity.class).getFirst().getAttributeValue(Attributes.MOVEMENT_SPEED));
		world.run("telnorix arena");
		world.run("telnorix match start");
		world.tick(3);
		// A match starts with 6000 ticks, five minutes at 20 ticks a second, and one is counted
		// down per server tick: 5997 after three.
		assertEquals(6000 - 3, arena().remainingTicks);
	}

	@Test
	void helpSendsItsTwoLines() throws CommandSyntaxException {
		// Help succeeds with 1 and sends exactly two chat lines.
		assertEquals(1, world.run("telnorix help"));
		List<String> lines = world.chat();
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("Rocket Pitch: /telnorix arena, car, ball"));
		assertTrue(lines.get(1).startsWith("Controlos no carro"));
	}

	@Test
	void arenaPlacesFloorWallsAndGoalsAndMovesThePlayer() throws CommandSyntaxException {
		assertEquals(1, world.run("telnorix arena"));
		// The floor lies at y 67: white concrete at the two checked marks and smooth stone
		// elsewhere. Glass walls stand at x -21 (blue) and x 21 (orange). Each goal mouth at z ±33
		// is open at y 70, with glass above it at y 74 and beside it at x 8, and the goal backs
		// stand at z ±38.
		assertTrue(blockIs(0, 67, 5, Blocks.CONCRETE.white()));
		assertTrue(blockIs(5, 67, 16, Blocks.CONCRETE.white()));
		assertTrue(blockIs(5, 67, 5, Blocks.SMOOTH_STONE));
		assertTrue(blockIs(-21, 70, 0, Blocks.STAINED_GLASS.blue()));
		assertTrue(blockIs(21, 70, 0, Blocks.STAINED_GLASS.orange()));
		assertTrue(blockIs(0, 70, -33, Blocks.AIR));
		assertTrue(blockIs(0, 74, -33, Blocks.STAINED_GLASS.blue()));
		assertTrue(blockIs(8, 70, 33, Blocks.STAINED_GLASS.orange()));
		assertTrue(blockIs(-6, 70, -38, Blocks.STAINED_GLASS.blue()));
		assertTrue(blockIs(6, 70, 38, Blocks.STAINED_GLASS.orange()));
		assertEquals(67.0, arena().floorY);
		// The player is moved onto the floor at (0, 68, -12).
		assertEquals(List.of(0.0, 68.0, -12.0), List.of(world.player.getX(), world.player.getY(), world.player.getZ()));
		assertEquals(List.of("Arena criada. Usa /telnorix car e /telnorix match start."), world.chat());
	}

	@Test
	void arenaMatchAndModeNeedAnOperator() throws CommandSyntaxException {
		// At level 0 the three operator commands throw before acting: no floor is placed and no
		// arena is recorded, while help still answers.
		world.player.permissionLevel = 0;
		for (String command : List.of("telnorix arena", "telnorix match start", "telnorix mode hoops")) {
			assertThrows(CommandSyntaxException.class, () -> world.run(command));
		}
		assertTrue(blockIs(5, 67, 5, Blocks.AIR));
		assertNull(arena());
		assertEquals(1, world.run("telnorix help"));
	}

	@Test
	void carIsRiddenByThePlayerAndBallAppearsAhead() throws CommandSyntaxException {
		// The car takes the player's yaw and the player rides it. The ball appears 2 blocks along
		// +X, the direction yaw -90 faces, at height 65.
		world.player.setYRot(-90.0F);
		world.run("telnorix car");
		RocketCarEntity car = world.all(RocketCarEntity.class).getFirst();
		assertSame(car, world.player.getVehicle());
		assertSame(world.player, car.getFirstPassenger());
		assertEquals(-90.0F, car.getYRot());
		world.run("telnorix ball");
		RocketBallEntity ball = world.all(RocketBallEntity.class).getFirst();
		assertEquals(2.0, ball.getX(), 1.0E-9);
		assertEquals(65.0, ball.getY(), 1.0E-9);
		assertEquals(0.0, ball.getZ(), 1.0E-9);
		assertEquals(List.of("Carro criado. W/S, A/D, Espaço, Shift, Ctrl, Q/E e C.", "Bola criada."), world.chat());
	}

	@Test
	void teamChangesTheNearestCarAndRefusesOtherNamesOrNoCar() throws CommandSyntaxException {
		// With no car nearby the command answers 0. With two cars, only the nearest one changes:
		// the second, spawned at x 5 where the player now stands. The team name is accepted in any
		// case, and unknown names answer 0.
		assertEquals(0, world.run("telnorix team blue"));
		assertEquals(List.of("Não há carro por perto. Usa /telnorix car."), world.chat());
		world.run("telnorix car");
		RocketCarEntity near = world.all(RocketCarEntity.class).getFirst();
		world.player.setPos(5.0, 64.0, 0.0);
		world.run("telnorix car");
		world.chat();
		assertEquals(1, world.run("telnorix team ORANGE"));
		assertEquals(List.of("Equipa: Laranja"), world.chat());
		assertEquals(0, near.getPitchTeam());
		assertEquals(1, world.all(RocketCarEntity.class).get(1).getPitchTeam());
		assertEquals(0, world.run("telnorix team purple"));
		assertEquals(List.of("Escolhe blue ou orange."), world.chat());
	}

	@Test
	void matchStartPlacesBallAndCarsAndStopAnnounces() throws CommandSyntaxException {
		// Match start without an arena answers 0 with a hint. With an arena, one ball and a blue
		// and an orange car, kickoff announces 0 to 0 and keeps one ball at (0, 69, 0). It places
		// the cars facing each other at z -12 (yaw 0) and z 12 (yaw 180) and sets their boost to
		// 33.
		assertEquals(0, world.run("telnorix match start"));
		assertEquals(List.of("Cria primeiro a arena com /telnorix arena."), world.chat());
		world.run("telnorix arena");
		world.run("telnorix car");
		world.run("telnorix ball");
		world.player.setPos(0.0, 68.0, 5.0);
		world.run("telnorix car");
		world.run("telnorix team orange");
		world.chat();
		assertEquals(1, world.run("telnorix match start"));
		assertEquals(List.of("[Rocket Pitch] Kickoff!  Blue 0  –  Orange 0"), world.chat());
		List<RocketBallEntity> balls = world.all(RocketBallEntity.class);
		assertEquals(1, balls.size());
		assertEquals(List.of(0.0, 69.0, 0.0), List.of(balls.getFirst().getX(), balls.getFirst().getY(), balls.getFirst().getZ()));
		RocketCarEntity blue = world.all(RocketCarEntity.class).get(0);
		RocketCarEntity orange = world.all(RocketCarEntity.class).get(1);
		assertEquals(List.of(-3.0, 68.0, -12.0, 0.0), List.of(blue.getX(), blue.getY(), blue.getZ(), (double) blue.getYRot()));
		assertEquals(List.of(-3.0, 68.0, 12.0, 180.0), List.of(orange.getX(), orange.getY(), orange.getZ(), (double) orange.getYRot()));
		assertEquals(33.0F, blue.getBoost());
		// Stop answers 1, sends an announcement and leaves the arena inactive.
		assertEquals(1, world.run("telnorix match stop"));
		assertEquals(List.of("[Rocket Pitch] Partida parada."), world.chat());
		assertTrue(!arena().active);
	}

	@Test
	void modeAnnouncesEachModeRespawnsTheBallAndRefusesUnknownNames() throws CommandSyntaxException {
		// Mode without an arena answers 0.
		assertEquals(0, world.run("telnorix mode hoops"));
		world.run("telnorix arena");
		world.run("telnorix car");
		world.chat();
		String[][] modes = {{"soccar", "Soccar"}, {"hoops", "Hoops"}, {"snow_day", "Snow Day"}, {"dropshot", "Dropshot"}, {"rumble", "Rumble"}, {"heatseeker", "Heatseeker"}};
		// Every mode sends a broadcast line and a feedback line, leaves exactly one live ball in
		// place of the old one, and sets arena().mode to the upper-cased argument.
		for (String[] mode : modes) {
			RocketBallEntity before = world.all(RocketBallEntity.class).stream().findFirst().orElse(null);
			assertEquals(1, world.run("telnorix mode " + mode[0]));
			assertEquals(List.of("[Rocket Pitch] Modo: " + mode[1], "Modo da arena: " + mode[0]), world.chat());
			assertEquals(1, world.all(RocketBallEntity.class).size());
			assertTrue(before == null || !before.isAlive());
			assertEquals(mode[0].toUpperCase(), arena().mode.name());
		}
		// The power-up handed out during Rumble is still held after Heatseeker. An unknown mode
		// answers 0 and keeps the last mode.
		assertTrue(world.all(RocketCarEntity.class).getFirst().getPowerup() != RocketPowerup.NONE);
		assertEquals(0, world.run("telnorix mode tennis"));
		assertEquals(List.of("Cria uma arena e escolhe: soccar, hoops, snow_day, dropshot, rumble ou heatseeker."), world.chat());
		assertEquals(RocketMatchManager.Mode.HEATSEEKER, arena().mode);
	}

	@Test
	void hoopsBuildsGoldFramesThatTheNextModeRemoves() throws CommandSyntaxException {
		world.run("telnorix arena");
		world.run("telnorix mode hoops");
		// Hoops frames stand at z -29 and 29, with gold at x -4 on y 76 and at the top on y 79,
		// and open in the middle. Switching to Soccar removes them.
		for (int z : new int[] {-29, 29}) {
			assertTrue(blockIs(-4, 76, z, Blocks.GOLD_BLOCK));
			assertTrue(blockIs(0, 79, z, Blocks.GOLD_BLOCK));
			assertTrue(blockIs(0, 76, z, Blocks.AIR));
		}
		world.run("telnorix mode soccar");
		assertTrue(blockIs(-4, 76, 29, Blocks.AIR));
		assertTrue(blockIs(0, 73, -29, Blocks.AIR));
	}

	@Test
	void clockCountsDownShowsTheHudAndGoesToOvertimeOrEnds() throws CommandSyntaxException {
		world.run("telnorix arena");
		world.run("telnorix match start");
		// After 20 ticks the HUD shows 4:59 and both scores. With one tick left on a tie, the
		// match goes to overtime, stays active and shows OT on the HUD.
		world.tick(20);
		assertEquals("Azul 0  |  4:59  |  0 Laranja", world.player.actionBar.getString());
		world.chat();
		arena().remainingTicks = 1;
		world.tick(1);
		assertTrue(arena().overtime && arena().active);
		assertEquals(List.of("[Rocket Pitch] Prorrogação — golo de ouro!"), world.chat());
		world.tick(20);
		assertEquals("Azul 0  |  OT  |  0 Laranja  •  Golo de ouro", world.player.actionBar.getString());
		world.run("telnorix match start");
		world.chat();
		arena().remainingTicks = 1;
		// With orange ahead 2 to 0 when time runs out, the match ends and orange is announced as
		// the winner. Once the match is over, 40 ticks put nothing back on the cleared action bar.
		arena().orangeScore = 2;
		world.tick(1);
		assertTrue(!arena().active && !arena().overtime);
		assertEquals(List.of("[Rocket Pitch] Fim da partida — Laranja vence  (0–2)"), world.chat());
		world.player.actionBar = null;
		world.tick(40);
		assertNull(world.player.actionBar);
	}

	@Test
	void modeAndTeamArgumentsSuggestTheirNames() throws CommandSyntaxException {
		// Suggestions are filtered by the typed prefix: "s" keeps soccar and snow_day in that
		// order, and an empty team argument offers both team names.
		var dispatcher = world.server.getCommands();
		var source = new net.minecraft.commands.CommandSourceStack(world.player);
		assertEquals(List.of("soccar", "snow_day"), dispatcher.getCompletionSuggestions("telnorix mode s", source));
		assertEquals(List.of("blue", "orange"), dispatcher.getCompletionSuggestions("telnorix team ", source));
	}
}
