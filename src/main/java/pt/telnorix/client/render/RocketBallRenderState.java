/*
 * Render snapshot of a ball that also carries its mode id.
 */
package pt.telnorix.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class RocketBallRenderState extends LivingEntityRenderState {
	public int mode;
}
