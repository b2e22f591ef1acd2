// Stand-in for Minecraft 1.21.1's MobEffectTextureManager (not served here): names the mob effect sprite of an effect (minecraft:mob_effect/<id>); nothing loads the atlas.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/mob_effects.png");
    private static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");

    public TextureAtlasSprite get(Holder<MobEffect> effect) {
        ResourceLocation id = effect.unwrapKey().map(ResourceKey::location).orElse(MISSING);
        return getSprite(id.withPrefix("mob_effect/"));
    }

    protected TextureAtlasSprite getSprite(ResourceLocation location) {
        return new TextureAtlasSprite(ATLAS, new SpriteContents(location, 18, 18));
    }
}
