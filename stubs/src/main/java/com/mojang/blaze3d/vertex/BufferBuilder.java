// Stand-in for Minecraft 1.21.1's BufferBuilder (not served here): collects vertices in memory; only members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

import javax.annotation.Nullable;

/**
 * Every vertex takes nine floats whatever the format, colour starting at opaque white, and nothing
 * checks that each format element was set, unlike Minecraft, which throws on missing elements.
 */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private float[] data = new float[MeshData.FLOATS_PER_VERTEX * 16];
    private int vertices;
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    private int current() {
        if (vertices == 0) {
            throw new IllegalStateException("Not building!");
        }
        return (vertices - 1) * MeshData.FLOATS_PER_VERTEX;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        int offset = vertices * MeshData.FLOATS_PER_VERTEX;
        if (offset + MeshData.FLOATS_PER_VERTEX > data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[offset] = x;
        data[offset + 1] = y;
        data[offset + 2] = z;
        data[offset + 5] = 1.0F;
        data[offset + 6] = 1.0F;
        data[offset + 7] = 1.0F;
        data[offset + 8] = 1.0F;
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        int offset = current();
        data[offset + 3] = u;
        data[offset + 4] = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        int offset = current();
        data[offset + 5] = red / 255.0F;
        data[offset + 6] = green / 255.0F;
        data[offset + 7] = blue / 255.0F;
        data[offset + 8] = alpha / 255.0F;
        return this;
    }

    @Nullable
    public MeshData build() {
        building = false;
        if (vertices == 0) {
            return null;
        }
        return new MeshData(format, mode, Arrays.copyOf(data, vertices * MeshData.FLOATS_PER_VERTEX), vertices);
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return mesh;
    }
}
