// Stand-in for Minecraft 1.21.1's GameRenderer (not served here): the shader getters the mod passes to RenderSystem.setShader.
package net.minecraft.client.renderer;

/**
 * The getters return fixed instances that load nothing, whereas Minecraft's shaders are loaded
 * from resource packs.
 */
public class GameRenderer {
    private static final ShaderInstance POSITION_SHADER = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR_SHADER = new ShaderInstance("position_tex_color");

    public static ShaderInstance getPositionShader() {
        return POSITION_SHADER;
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR_SHADER;
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX_SHADER;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return POSITION_TEX_COLOR_SHADER;
    }
}
