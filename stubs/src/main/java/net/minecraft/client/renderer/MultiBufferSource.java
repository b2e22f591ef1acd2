// Stand-in for Minecraft 1.21.1's MultiBufferSource (not served here): GuiGraphics draws at once, so the buffer source only has to exist.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
