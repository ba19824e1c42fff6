/*
 * Render snapshot of a car that also carries its team and roll angle.
 */
package pt.telnorix.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class RocketCarRenderState extends LivingEntityRenderState {
	public int team;
	public float roll;
}
