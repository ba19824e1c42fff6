/*
 * Builds the test fixture: a static initializer runs the mod's common entrypoint once per test
 * run, keeping what it writes to standard error in START_LOG, then runs the client entrypoint.
 * Each instance makes a server, its overworld and a player with permission level 4 at height 64.
 * Tests issue commands as that player, advance server ticks, feed car input through the packet
 * codec and receiver, and read back entities and chat.
 */
package pt.telnorix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import pt.telnorix.client.TelnoRixClient;
import pt.telnorix.network.CarInputPayload;

/** One server, level and player, with the mod started once per test run as the loader starts it. */
public final class TestWorld {
	public static final String START_LOG;

	static {
		// Standard error is swapped only around the common entrypoint, so START_LOG holds just its
		// output; the client entrypoint runs after the real stream is restored.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes every write land in the buffer before it is read into START_LOG.
		System.setErr(new PrintStream(log, true));
		new TelnoRixMod().onInitialize();
		System.setErr(err);
		START_LOG = log.toString();
		new TelnoRixClient().onInitializeClient();
	}

	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();
	public final ServerPlayer player = new ServerPlayer(level);

	public TestWorld() {
		// Level 4 is Minecraft's top operator level, so commands gated on permission resolve for
		// this player's source.
		player.permissionLevel = 4;
		player.setPos(0.0, 64.0, 0.0);
		level.addFreshEntity(player);
	}

	public int run(String command) throws CommandSyntaxException {
		return server.getCommands().execute(command, new CommandSourceStack(player));
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	/** Sends the input as the network hands it to the server each tick, then ticks. */
	public void drive(int ticks, float throttle, float steering, int buttons) {
		for (int i = 0; i < ticks; i++) {
			// One packet goes in before each tick, so every server tick handles exactly the input
			// given here.
			send(player, new CarInputPayload(throttle, steering, buttons));
			server.tick();
		}
	}

	public static void send(ServerPlayer sender, CarInputPayload input) {
		// The payload is written and read back through its codec, so the receiver gets only what
		// survives the wire format.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		CarInputPayload.CODEC.encode(buffer, input);
		ServerPlayNetworking.receive(CarInputPayload.TYPE, buffer, sender);
	}

	public <T extends Entity> List<T> all(Class<T> type) {
		// A fixed box from -1000 to 1000 on each axis; entities outside it are not returned.
		return level.getEntitiesOfClass(type, new AABB(-1000, -1000, -1000, 1000, 1000, 1000));
	}

	/** The chat lines the player got since the last call. */
	public List<String> chat() {
		// toList gives its own list, so clearing the player's chat afterward leaves the result
		// intact, and the next call sees only newer lines.
		List<String> lines = player.chat.stream().map(Component::getString).toList();
		player.chat.clear();
		return lines;
	}
}
