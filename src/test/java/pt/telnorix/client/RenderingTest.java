/*
 * Tests what the mod's renderers draw, using stub renderers whose render result is a text summary:
 * the texture, then each model part's box count, roll in degrees and height scale. It covers a
 * car's team texture and its roll after an air roll, and the ball's shape in two modes.
 */
package pt.telnorix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.world.entity.LivingEntity;

import pt.telnorix.TestWorld;
import pt.telnorix.entity.RocketBallEntity;
import pt.telnorix.entity.RocketCarEntity;
import pt.telnorix.network.CarInputPayload;

class RenderingTest {
	private final TestWorld world = new TestWorld();

	@SuppressWarnings({"rawtypes", "unchecked"})
	private String draw(LivingEntity entity) {
		// A fresh renderer map is built on each call, and the renderer for this entity's type is
		// taken from it.
		MobRenderer renderer = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(entity.getType());
		return renderer.render(entity, 1.0F);
	}

	@Test
	void carsDrawTheirTeamTextureAndTheirRollUntilItSettles() throws CommandSyntaxException {
		world.run("telnorix arena");
		world.run("telnorix car");
		RocketCarEntity car = world.all(RocketCarEntity.class).getFirst();
		world.tick(2);
		assertEquals("telnorix:textures/entity/car_blue.png body[1 box, roll 0.0, yScale 1.00]", draw(car));
		world.drive(1, 0.0F, 0.0F, CarInputPayload.JUMP);
		world.drive(3, 0.0F, 0.0F, CarInputPayload.AIR_ROLL_RIGHT);
		world.run("telnorix team orange");
		// After a jump and three ticks of right air roll the model shows 36 degrees of roll; the
		// team switch in between runs no tick and changes only the texture.
		assertEquals("telnorix:textures/entity/car_orange.png body[1 box, roll 36.0, yScale 1.00]", draw(car));
		world.tick(100);
		// A hundred ticks with no input bring the roll back to 0.
		assertEquals("telnorix:textures/entity/car_orange.png body[1 box, roll 0.0, yScale 1.00]", draw(car));
	}

	@Test
	void ballDrawsOneTextureAndIsAPuckInSnowDay() throws CommandSyntaxException {
		world.run("telnorix arena");
		world.tick(1);
		world.run("telnorix mode soccar");
		world.tick(1);
		RocketBallEntity ball = world.all(RocketBallEntity.class).getFirst();
		assertEquals("telnorix:textures/entity/ball.png ball[1 box, roll 0.0, yScale 1.00]", draw(ball));
		world.run("telnorix mode snow_day");
		world.tick(1);
		// Snow day keeps the texture but draws the ball at a third of its height, 0.33 at two
		// decimals; the ball is looked up again after the mode change rather than reusing the
		// earlier reference.
		assertEquals("telnorix:textures/entity/ball.png ball[1 box, roll 0.0, yScale 0.33]", draw(world.all(RocketBallEntity.class).getFirst()));
	}
}
