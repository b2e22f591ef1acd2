// Stand-in for Minecraft 1.21.1's BufferUploader (not served here): draws a MeshData into the bound framebuffer with one small real GL program (vertex colour x shader colour x shader texture when it is a real GL texture; nothing loads texture files), and records each quad in GuiGraphics.DRAW_LOG.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.FloatBuffer;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * The ShaderInstance held by RenderSystem is ignored: each draw uses the one program built here,
 * with a projection taken from the window's GUI size or the viewport rather than RenderSystem's
 * matrices. Each draw is also logged to GuiGraphics.DRAW_LOG.
 */
public class BufferUploader {
    private static final String VERTEX_SHADER = """
            #version 150
            in vec3 Position;
            in vec2 UV0;
            in vec4 Color;
            uniform mat4 ProjMat;
            out vec2 texCoord;
            out vec4 vertexColor;
            void main() {
                gl_Position = ProjMat * vec4(Position, 1.0);
                texCoord = UV0;
                vertexColor = Color;
            }
            """;
    private static final String FRAGMENT_SHADER = """
            #version 150
            uniform sampler2D Sampler0;
            uniform vec4 ColorModulator;
            uniform int UseTexture;
            in vec2 texCoord;
            in vec4 vertexColor;
            out vec4 fragColor;
            void main() {
                vec4 color = vertexColor * ColorModulator;
                if (UseTexture != 0) {
                    color *= texture(Sampler0, texCoord);
                }
                if (color.a == 0.0) {
                    discard;
                }
                fragColor = color;
            }
            """;
    private static int program;
    private static int vertexArray;
    private static int vertexBuffer;

    private BufferUploader() {
    }

    /**
     * Does nothing; Minecraft's reset drops and unbinds its last immediate vertex buffer.
     */
    public static void reset() {
    }

    /** Records each quad of the mesh in the draw log, then draws it. */
    public static void drawWithShader(MeshData mesh) {
        logQuads(mesh);
        paint(mesh);
    }

    /**
     * Same as drawWithShader here, logging included; Minecraft's draw uses whatever program is
     * already bound.
     */
    public static void draw(MeshData mesh) {
        drawWithShader(mesh);
    }

    /**
     * Not in Minecraft: one log line per four vertices in QUADS mode, else one for the whole mesh,
     * giving its bounding box; a colour quad from 10,20 to 30,25 logs "quad color 10,20 20x5".
     */
    private static void logQuads(MeshData mesh) {
        String texture = "color";
        if (mesh.format().contains("UV0")) {
            ResourceLocation location = RenderSystem.getShaderTextureLocation(0);
            texture = location != null ? location.toString() : "texture#" + RenderSystem.getShaderTexture(0);
        }
        float[] data = mesh.vertices();
        int group = mesh.mode() == VertexFormat.Mode.QUADS ? 4 : mesh.vertexCount();
        for (int start = 0; start + group <= mesh.vertexCount() && group > 0; start += group) {
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (int i = start; i < start + group; i++) {
                int offset = i * MeshData.FLOATS_PER_VERTEX;
                minX = Math.min(minX, data[offset]);
                minY = Math.min(minY, data[offset + 1]);
                maxX = Math.max(maxX, data[offset]);
                maxY = Math.max(maxY, data[offset + 1]);
            }
            GuiGraphics.DRAW_LOG.add("quad " + texture + " " + number(minX) + "," + number(minY) + " "
                    + number(maxX - minX) + "x" + number(maxY - minY));
        }
    }

    private static String number(float value) {
        if (Math.abs(value - Math.round(value)) < 0.005F) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "");
    }

    private static boolean glReady() {
        try {
            GL.getCapabilities();
            return true;
        } catch (IllegalStateException exception) {
            return false;
        }
    }

    /**
     * Draws the mesh without logging it: positions are GUI coordinates, mapped onto the current
     * viewport as the game's GUI projection does; colour is the vertex colour times the shader
     * colour, times the shader texture when that is a live GL texture. The GL state the caller set
     * (framebuffer, viewport, blend, depth, scissor) applies as it is.
     */
    public static void paint(MeshData mesh) {
        if (!glReady() || mesh.vertexCount() == 0) {
            return;
        }
        float[] triangles = triangles(mesh);
        if (triangles.length == 0) {
            return;
        }
        ensureProgram();
        int previousProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        int previousVertexArray = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int previousArrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        try {
            GL20.glUseProgram(program);
            int texture = RenderSystem.getShaderTexture(0);
            // A location set by ResourceLocation leaves id 0, so such draws come out untextured,
            // where Minecraft samples the loaded texture.
            boolean textured = mesh.format().contains("UV0") && texture > 0 && GL11.glIsTexture(texture);
            if (textured) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            }
            GL20.glUniform1i(GL20.glGetUniformLocation(program, "UseTexture"), textured ? 1 : 0);
            GL20.glUniform1i(GL20.glGetUniformLocation(program, "Sampler0"), 0);
            float[] color = RenderSystem.getShaderColor();
            GL20.glUniform4f(GL20.glGetUniformLocation(program, "ColorModulator"), color[0], color[1], color[2], color[3]);
            try (MemoryStack stack = MemoryStack.stackPush()) {
                FloatBuffer matrix = stack.mallocFloat(16);
                projection().get(matrix);
                GL20.glUniformMatrix4fv(GL20.glGetUniformLocation(program, "ProjMat"), false, matrix);
            }
            GL30.glBindVertexArray(vertexArray);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
            FloatBuffer buffer = MemoryUtil.memAllocFloat(triangles.length);
            try {
                buffer.put(triangles).flip();
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STREAM_DRAW);
            } finally {
                MemoryUtil.memFree(buffer);
            }
            int stride = MeshData.FLOATS_PER_VERTEX * Float.BYTES;
            GL20.glEnableVertexAttribArray(0);
            GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, stride, 0L);
            GL20.glEnableVertexAttribArray(1);
            GL20.glVertexAttribPointer(1, 2, GL11.GL_FLOAT, false, stride, 3L * Float.BYTES);
            GL20.glEnableVertexAttribArray(2);
            GL20.glVertexAttribPointer(2, 4, GL11.GL_FLOAT, false, stride, 5L * Float.BYTES);
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, triangles.length / MeshData.FLOATS_PER_VERTEX);
        } finally {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
            GL13.glActiveTexture(previousActiveTexture);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, previousArrayBuffer);
            GL30.glBindVertexArray(previousVertexArray);
            GL20.glUseProgram(previousProgram);
        }
    }

    private static Matrix4f projection() {
        Minecraft minecraft = Minecraft.getInstance();
        Window window = minecraft == null ? null : minecraft.getWindow();
        float width;
        float height;
        if (window != null && window.getGuiScale() > 0) {
            width = (float) (window.getWidth() / window.getGuiScale());
            height = (float) (window.getHeight() / window.getGuiScale());
        } else {
            int[] viewport = new int[4];
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
            width = viewport[2];
            height = viewport[3];
        }
        // Rebuilt on each draw; a 1920x1080 window at scale 2 gives a 960x540 space.
        return new Matrix4f().setOrtho(0.0F, width, height, 0.0F, -100000.0F, 100000.0F);
    }

    private static float[] triangles(MeshData mesh) {
        int stride = MeshData.FLOATS_PER_VERTEX;
        float[] data = mesh.vertices();
        int count = mesh.vertexCount();
        int[] order;
        switch (mesh.mode()) {
            case QUADS -> {
                int quads = count / 4;
                order = new int[quads * 6];
                for (int quad = 0; quad < quads; quad++) {
                    int base = quad * 4;
                    int[] indices = {base, base + 1, base + 2, base, base + 2, base + 3};
                    System.arraycopy(indices, 0, order, quad * 6, 6);
                }
            }
            case TRIANGLES -> {
                order = new int[count / 3 * 3];
                for (int i = 0; i < order.length; i++) {
                    order[i] = i;
                }
            }
            case TRIANGLE_STRIP, TRIANGLE_FAN -> {
                int triangleCount = Math.max(0, count - 2);
                order = new int[triangleCount * 3];
                for (int i = 0; i < triangleCount; i++) {
                    boolean fan = mesh.mode() == VertexFormat.Mode.TRIANGLE_FAN;
                    order[i * 3] = fan ? 0 : i;
                    order[i * 3 + 1] = i + 1;
                    order[i * 3 + 2] = i + 2;
                }
            }
            default -> order = new int[0];
        }
        float[] result = new float[order.length * stride];
        for (int i = 0; i < order.length; i++) {
            System.arraycopy(data, order[i] * stride, result, i * stride, stride);
        }
        return result;
    }

    private static void ensureProgram() {
        if (program != 0) {
            return;
        }
        int vertex = compile(GL20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int created = GL20.glCreateProgram();
        GL20.glAttachShader(created, vertex);
        GL20.glAttachShader(created, fragment);
        GL20.glBindAttribLocation(created, 0, "Position");
        GL20.glBindAttribLocation(created, 1, "UV0");
        GL20.glBindAttribLocation(created, 2, "Color");
        GL30.glBindFragDataLocation(created, 0, "fragColor");
        GL20.glLinkProgram(created);
        if (GL20.glGetProgrami(created, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            throw new IllegalStateException("GUI shader link failed: " + GL20.glGetProgramInfoLog(created));
        }
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        // Sets the global depth function to LEQUAL on the first draw, which Minecraft's
        // BufferUploader does not do.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        vertexArray = GL30.glGenVertexArrays();
        vertexBuffer = GL15.glGenBuffers();
        program = created;
    }

    private static int compile(int type, String source) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            throw new IllegalStateException("GUI shader compile failed: " + GL20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
