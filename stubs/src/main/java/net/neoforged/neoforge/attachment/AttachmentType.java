// Stand-in for NeoForge 1.21.1's AttachmentType (not served here): a typed data slot with a default value.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * In this stub copyOnDeath records nothing, so attached data is never carried over; NeoForge's
 * builder marks the type so a player's data is copied to the respawned player on death.
 */
public final class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValueSupplier;

    private AttachmentType(Function<IAttachmentHolder, T> defaultValueSupplier) {
        this.defaultValueSupplier = defaultValueSupplier;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(holder -> defaultValueSupplier.get());
    }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValueConstructor) {
        return new Builder<>(defaultValueConstructor);
    }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValueSupplier;

        private Builder(Function<IAttachmentHolder, T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        public Builder<T> copyOnDeath() {
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValueSupplier);
        }
    }
}
