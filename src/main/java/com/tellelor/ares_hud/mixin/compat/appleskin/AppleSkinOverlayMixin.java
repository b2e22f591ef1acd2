/*
 * Ties the handler class named in the @Mixin targets to AttachedHudOverlays. Each new instance
 * registers its pre and post overlay handlers under the key "appleskin". Both handlers are
 * cancelled at their start whenever intercept returns true for the event's overlay id. @Pseudo
 * lets the mixin apply only if that class is present.
 */
package com.tellelor.ares_hud.mixin.compat.appleskin;

import com.tellelor.ares_hud.client.gui.AttachedHudOverlays;

import net.minecraftforge.client.event.RenderGuiOverlayEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "squeek.appleskin.client.HUDOverlayHandler", remap = false)
public abstract class AppleSkinOverlayMixin {
	@Shadow
	public abstract void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event);

	@Shadow
	public abstract void onRenderGuiOverlayPost(RenderGuiOverlayEvent.Post event);

	@Inject(method = "<init>", at = @At("RETURN"))
	private void aresHud$attach(CallbackInfo callbackInfo) {
		AttachedHudOverlays.register("appleskin", this::onRenderGuiOverlayPre, this::onRenderGuiOverlayPost);
	}

	@Inject(method = "onRenderGuiOverlayPre", at = @At("HEAD"), cancellable = true)
	private void aresHud$before(RenderGuiOverlayEvent.Pre event, CallbackInfo callbackInfo) {
		// Calls made through the registered method references pass through this same check, so
		// they only do work while intercept returns false for that id.
		if (AttachedHudOverlays.intercept(event.getOverlay().id())) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "onRenderGuiOverlayPost", at = @At("HEAD"), cancellable = true)
	private void aresHud$after(RenderGuiOverlayEvent.Post event, CallbackInfo callbackInfo) {
		if (AttachedHudOverlays.intercept(event.getOverlay().id())) {
			callbackInfo.cancel();
		}
	}
}
