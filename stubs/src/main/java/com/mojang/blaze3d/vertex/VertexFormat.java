// Stand-in for Minecraft 1.21.1's VertexFormat (not served here): names the attributes a vertex carries; only members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Attributes are plain name strings here, so contains matches by name; Minecraft's VertexFormat
 * holds VertexFormatElement objects instead.
 */
public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    public List<String> getElementAttributeNames() {
        return elements;
    }

    public boolean contains(String element) {
        return elements.contains(element);
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES(4, 2, 2),
        LINE_STRIP(5, 2, 1),
        DEBUG_LINES(1, 2, 2),
        DEBUG_LINE_STRIP(3, 2, 1),
        TRIANGLES(4, 3, 3),
        TRIANGLE_STRIP(5, 3, 1),
        TRIANGLE_FAN(6, 3, 1),
        QUADS(4, 4, 4);

        public final int asGLMode;
        public final int primitiveLength;
        public final int primitiveStride;

        Mode(int asGLMode, int primitiveLength, int primitiveStride) {
            this.asGLMode = asGLMode;
            this.primitiveLength = primitiveLength;
            this.primitiveStride = primitiveStride;
        }
    }
}
