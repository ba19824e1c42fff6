// Plain stand-in for Minecraft's SynchedEntityData: the values an entity defines, read and set by id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public final class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * owner is ignored: ids come from one counter shared by all classes, where Minecraft numbers
     * each class's ids after its parent's.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return accessor.serializer().type().cast(values.get(checked(accessor)));
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values.put(checked(accessor), accessor.serializer().type().cast(value));
    }

    private int checked(EntityDataAccessor<?> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data id " + accessor.id() + " was never defined");
        }
        return accessor.id();
    }

    public static final class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
