/*
 * Stand-in for Pixelmon's AbstractShopScreen: a list of shop lines; a left click on a line opens the
 * buy mini screen for it with a quantity of 1, whose up and down arrows (edges exclusive) step the
 * quantity. render calls renderBuyScreen every frame while the mini screen is open.
 */
package com.pixelmonmod.pixelmon.client.gui.npc;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractShopScreen extends Screen {

    public static final int LIST_LEFT = 20;
    public static final int LIST_TOP = 30;
    public static final int LINE_WIDTH = 240;
    public static final int LINE_HEIGHT = 12;

    private int ARROW_BUTTON_LEFT_EDGE = 300;
    private int ARROW_BUTTON_RIGHT_EDGE = 316;
    private int UP_ARROW_BUTTON_TOP_EDGE = 100;
    private int UP_ARROW_BUTTON_BOTTOM_EDGE = 112;
    private int DOWN_ARROW_BUTTON_TOP_EDGE = 114;
    private int DOWN_ARROW_BUTTON_BOTTOM_EDGE = 126;

    public final List<ShopItem> items;
    protected final boolean sellable;
    private ShopItem selected;
    private int quantity;

    protected AbstractShopScreen(Component title, List<ShopItem> items, boolean sellable) {
        super(title);
        this.items = items;
        this.sellable = sellable;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, LIST_LEFT, LIST_TOP - 14, 0xFFFFFFFF, false);
        for (int i = 0; i < items.size(); i++) {
            ShopItem line = items.get(i);
            graphics.drawString(font, line.itemStack().getCount() + " x " + line.itemStack().getHoverName().getString()
                    + " - buy " + line.buyPrice() + (sellable ? ", sell " + line.sellPrice() : ""),
                    LIST_LEFT, LIST_TOP + i * LINE_HEIGHT, 0xFFFFFFFF, false);
        }
        if (isBuyMiniScreenVisible()) {
            renderBuyScreen(graphics, mouseX, mouseY);
        }
    }

    protected void renderBuyScreen(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, "Buy " + selected.itemStack().getHoverName().getString() + " x " + quantity,
                ARROW_BUTTON_LEFT_EDGE - 100, UP_ARROW_BUTTON_TOP_EDGE, 0xFFFFFFFF, false);
    }

    protected boolean isBuyMiniScreenVisible() {
        return selected != null;
    }

    protected void clickBuyMiniScreen(double mouseX, double mouseY, boolean shift) {
        if (mouseX <= ARROW_BUTTON_LEFT_EDGE || mouseX >= ARROW_BUTTON_RIGHT_EDGE) {
            return;
        }
        if (mouseY > UP_ARROW_BUTTON_TOP_EDGE && mouseY < UP_ARROW_BUTTON_BOTTOM_EDGE) {
            quantity++;
        } else if (mouseY > DOWN_ARROW_BUTTON_TOP_EDGE && mouseY < DOWN_ARROW_BUTTON_BOTTOM_EDGE) {
            quantity = Math.max(1, quantity - 1);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        if (isBuyMiniScreenVisible()) {
            clickBuyMiniScreen(mouseX, mouseY, false);
            return true;
        }
        int line = (int) Math.floor((mouseY - LIST_TOP) / LINE_HEIGHT);
        if (mouseX >= LIST_LEFT && mouseX < LIST_LEFT + LINE_WIDTH && line >= 0 && line < items.size()) {
            selected = items.get(line);
            quantity = 1;
            return true;
        }
        return false;
    }
}
