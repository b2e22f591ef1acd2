// Stand-in for Minecraft 1.21.1's MeshData (not served here): the finished vertices of one BufferBuilder.
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    /** Per vertex: x, y, z, u, v, red, green, blue, alpha (colour channels 0..1). */
    public static final int FLOATS_PER_VERTEX = 9;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final float[] vertices;
    private final int vertexCount;

    public MeshData(VertexFormat format, VertexFormat.Mode mode, float[] vertices, int vertexCount) {
        this.format = format;
        this.mode = mode;
        this.vertices = vertices;
        this.vertexCount = vertexCount;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public float[] vertices() {
        return vertices;
    }

    public int vertexCount() {
        return vertexCount;
    }

    @Override
    public void close() {
    }
}
