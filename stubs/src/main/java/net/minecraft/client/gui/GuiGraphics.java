// Stand-in for Minecraft's GuiGraphics: records what is drawn (text, fills, textures) so it can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();
    public final List<Identifier> blits = new ArrayList<>();
    public int fills;

    /**
     * Only counts the call in this stub; nothing is drawn.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fills += 4;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) {
            return; // a fully transparent colour draws nothing
        }
        texts.add(new Text(text, x, y, color));
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Records only the texture id; position, UVs and size are ignored here.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    public record Text(String text, int x, int y, int color) {
    }
}
