// Stand-in for Minecraft 1.21.1's DataComponentType (not served here): a typed key of an item's components.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        public Builder<T> persistent(Object codec) {
            return this;
        }

        public Builder<T> networkSynchronized(Object streamCodec) {
            return this;
        }

        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>() {
            };
        }
    }
}
