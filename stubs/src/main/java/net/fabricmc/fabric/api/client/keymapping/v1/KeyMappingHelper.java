// Plain stand-in for Fabric API's KeyMappingHelper: mod key mappings, which the game's options list after its own.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static final List<KeyMapping> MOD_KEYS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        MOD_KEYS.add(key);
        return key;
    }
}
