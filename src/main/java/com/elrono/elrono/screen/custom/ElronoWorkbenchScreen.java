/*
 * A container screen for the workbench menu that draws a textured background, a craft button under
 * the 3×3 grid area, and a status line while a craft is running. Pressing the button sends an
 * empty ElronoWorkbenchCraftPayload. The server's reply arrives through handleCraftStatus, which
 * sets the crafting flag and may show status and result messages to the player. That flag both
 * disables the button and turns on the status line in render. Only the status payload changes the
 * flag; clicking the button does not.
 */
package com.elrono.elrono.screen.custom;

import com.elrono.elrono.network.payload.ElronoWorkbenchCraftPayload;
import com.elrono.elrono.network.payload.ElronoWorkbenchCraftStatusPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class ElronoWorkbenchScreen extends AbstractContainerScreen<ElronoWorkbenchMenu> {
    private static final Identifier GUI_TEXTURE = Identifier.fromNamespaceAndPath(
            "elrono",
            "textures/gui/elrono_workbench.png"
    );

    private static final int GRID_SIZE = 3;

    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * This starts false and mirrors the last crafting value reported by the server.
     */
    private boolean crafting = false;

    private Button craftButton;

    public ElronoWorkbenchScreen(ElronoWorkbenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These are the size of the background region and the label offsets, measured from the
        // screen's top-left corner.
        this.imageWidth = 176;
        this.imageHeight = 190;
        this.titleLabelX = 7;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 85;
    }

    @Override
    protected void init() {
        super.init();

        int guiLeft = (this.width - this.imageWidth) / 2;
        int guiTop = (this.height - this.imageHeight) / 2;
        // Grid bottom is 3 × 18 + 17 = 71 px below the top, so the button sits at guiTop + 73 and
        // at guiLeft + (176 − 60) / 2 = guiLeft + 58.
        int gridBottom = GRID_SIZE * 18 + 17;
        int buttonX = guiLeft + (this.imageWidth - BUTTON_WIDTH) / 2;
        int buttonY = guiTop + gridBottom + 2;

        // 添加制作按钮
        this.craftButton = this.addRenderableWidget(
                Button.builder(
                        Component.translatable("gui.elrono.elrono_workbench.craft"),
                        this::onCraftButtonPressed
                ).bounds(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT).build()
        );
    }

    private void onCraftButtonPressed(Button button) {
        // This guard only helps once a status packet has set the flag; repeated clicks before the
        // first reply each send a request.
        if (crafting) {
            return;
        }

        ClientPacketDistributor.sendToServer(new ElronoWorkbenchCraftPayload());
    }

    /**
     * This takes the server's crafting state and updates the flag before the button, so the button
     * and the status line agree on the next frame.
     */
    public void handleCraftStatus(ElronoWorkbenchCraftStatusPayload payload) {
        this.crafting = payload.crafting();

        if (this.craftButton != null) {
            this.craftButton.active = !this.crafting;
        }

        // An empty message is skipped; passing true shows the text on the action bar instead of in
        // chat.
        if (!payload.statusMessage().isEmpty() && this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.displayClientMessage(
                    Component.literal(payload.statusMessage()),
                    true
            );
        }

        // A chat line is posted only when the payload reports a result and carries a non-empty
        // result name.
        if (payload.hasResult() && !payload.resultName().isEmpty() && this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.displayClientMessage(
                    Component.translatable("message.elrono.workbench.success", payload.resultName()),
                    false
            );
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // This draws the top-left 176×190 area of a 256×256 texture at 1:1 scale.
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                GUI_TEXTURE,
                x, y,
                0f, 0f,
                this.imageWidth, this.imageHeight,
                256, 256  // 纹理实际大小
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        this.renderTooltip(guiGraphics, mouseX, mouseY);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // The inventory label is drawn here with the offsets set in the constructor.
        guiGraphics.drawString(
                this.font,
                Component.translatable("container.inventory"),
                x + this.inventoryLabelX,
                y + this.inventoryLabelY,
                0xFF404040,
                false
        );

        if (crafting) {
            String statusText = Component.translatable("message.elrono.workbench.analyzing").getString();
            int textWidth = this.font.width(statusText);
            // The text is centred by subtracting half its pixel width and placed 10 px above the
            // middle of the panel, which is y + 85.
            int centerX = x + this.imageWidth / 2;
            int centerY = y + this.imageHeight / 2 - 10;

            guiGraphics.drawString(
                    this.font,
                    statusText,
                    centerX - textWidth / 2,
                    centerY,
                    0xFFFFAA00,
                    false
            );
        }
    }
}
