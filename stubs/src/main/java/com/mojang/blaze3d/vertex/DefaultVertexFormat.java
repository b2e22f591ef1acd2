// Stand-in for Minecraft 1.21.1's DefaultVertexFormat (not served here): the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Formats here hold only element names, not Minecraft's typed, sized elements.
 */
public class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("POSITION", List.of("Position"));
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX", List.of("Position", "UV0"));
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR", List.of("Position", "UV0", "Color"));
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP", List.of("Position", "Color", "UV0", "UV2"));

    private DefaultVertexFormat() {
    }
}
