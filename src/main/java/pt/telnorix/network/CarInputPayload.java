/*
 * Carries one tick of a player's car controls as a custom network payload: two analog axes plus a
 * set of pressed buttons, written and read by CODEC in field order.
 */
package pt.telnorix.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import pt.telnorix.TelnoRixMod;

/**
 * Each button constant is a distinct power of two, so several can be combined with bitwise OR;
 * JUMP | BOOST gives 3, and a held flag is tested with (buttons & BOOST) != 0.
 */
public record CarInputPayload(float throttle, float steering, int buttons) implements CustomPacketPayload {
    public static final int JUMP = 1;
    public static final int BOOST = 2;
    public static final int HANDBRAKE = 4;
    public static final int AIR_ROLL_LEFT = 8;
    public static final int AIR_ROLL_RIGHT = 16;
    public static final int FLIP_CANCEL = 32;
    public static final int POWERUP = 64;

    public static final Type<CarInputPayload> TYPE = new Type<>(TelnoRixMod.id("car_input"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CarInputPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, CarInputPayload::throttle,
            ByteBufCodecs.FLOAT, CarInputPayload::steering,
            ByteBufCodecs.VAR_INT, CarInputPayload::buttons,
            CarInputPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
