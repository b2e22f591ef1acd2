package com.tellelor.ares_hud.client.config;

/**
 * How HotbarFrames draws the hotbar: CLASSIC blits the whole hotbar textures, FRAMED builds slot
 * surfaces and frames from the 42x8 hotbar_frame atlas. The lower-cased name is the last part of
 * the lang key gui.ares_hud.setup.hotbar_appearance.<name>.
 */
public enum HotbarAppearance {
    CLASSIC,
    FRAMED
}
