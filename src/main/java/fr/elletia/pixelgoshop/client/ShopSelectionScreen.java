/*
 * Shows the shops received in a ShopListPayload as a searchable list of seven rows that can be
 * scrolled, and sends an OpenShopPayload for the shop the player clicks. The constructor turns
 * every entry into a Shop record once. Each edit of the search box rebuilds visibleShops from the
 * lowercased query, and render draws that list starting at scrollRow. The click, drag and wheel
 * handlers share scrollRow and draggingScrollbar. All geometry derives from left and top, which
 * init sets, so init must run before any rendering or input handling.
 */
package fr.elletia.pixelgoshop.client;

import fr.elletia.pixelgoshop.PixelGOShop;
import fr.elletia.pixelgoshop.PixelGOShopItems;
import fr.elletia.pixelgoshop.network.OpenShopPayload;
import fr.elletia.pixelgoshop.network.ShopListPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Every list position is computed from the same helper methods, so the drawn rows, the hover test
 * and the click test always agree on where each row is.
 */
public class ShopSelectionScreen extends Screen {
    private static final ResourceLocation PANEL = PixelGOShop.id("panel");
    private static final ResourceLocation ROW = PixelGOShop.id("row");
    private static final ResourceLocation ROW_HIGHLIGHTED = PixelGOShop.id("row_highlighted");
    private static final ResourceLocation SEARCH = PixelGOShop.id("search");
    private static final ResourceLocation MISSING_ICON = PixelGOShop.id("missingno");

    private static final int WIDTH = 288;
    private static final int HEIGHT = 226;
    /**
     * A row plus its gap is 22 pixels, so seven rows span 7*22-2 = 152 pixels.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int ROW_GAP = 2;
    private static final int VISIBLE_ROWS = 7;
    private static final int SCROLLBAR_WIDTH = 6;
    /**
     * This caps how many matching stock items a tooltip names before it shows a "more" line.
     */
    private static final int MAX_LISTED_MATCHES = 5;

    private static final int TITLE_COLOR = 0xFF262626;
    private static final int FOOTER_COLOR = 0xFF6E6E6E;
    private static final int ROW_TITLE_COLOR = 0xFFFFFFFF;
    private static final int ROW_DETAIL_COLOR = 0xFFF3C9CB;
    private static final int SCROLL_TRACK_COLOR = 0x40000000;
    private static final int SCROLL_THUMB_COLOR = 0xFFC8232B;
    private static final int ROW_HOVER_OVERLAY = 0x28FFFFFF;

    /**
     * This list is unmodifiable and fixed for the life of the screen. visibleShops is the filtered
     * subset, kept in the same order.
     */
    private final List<Shop> allShops;
    private final List<Shop> visibleShops = new ArrayList<>();

    private EditBox searchBox;
    /**
     * The normalized search text is kept so that tooltips highlight items using the same query
     * that filtered the list.
     */
    private String query = "";
    private int left;
    private int top;
    /**
     * This is the index in visibleShops of the first drawn row, kept within 0..maxScrollRow().
     */
    private int scrollRow;
    /**
     * Set by a left press on the scrollbar track and cleared on any left release.
     */
    private boolean draggingScrollbar;

    public ShopSelectionScreen(final List<ShopListPayload.Entry> entries) {
        super(Component.translatable("screen.pixelgo_shop.title"));
        allShops = entries.stream().map(Shop::of).toList();
    }

    @Override
    protected void init() {
        // Centers the panel. For example, a screen width of 480 gives left = (480-288)/2 = 96.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;

        searchBox = new EditBox(
                font,
                left + 30,
                top + 27,
                248,
                16,
                Component.translatable("screen.pixelgo_shop.search")
        );
        searchBox.setMaxLength(64);
        searchBox.setHint(Component.translatable("screen.pixelgo_shop.search").withStyle(ChatFormatting.DARK_GRAY));
        // Every edit jumps back to the top so that the first match is visible.
        searchBox.setResponder(value -> {
            scrollRow = 0;
            refreshVisibleShops();
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);
        // Fills visibleShops once here because the responder only fires when the text changes.
        refreshVisibleShops();
    }

    private void refreshVisibleShops() {
        // The null guard covers any call before init. An empty query keeps every shop, and
        // Locale.ROOT keeps lowercasing independent of the player's language.
        query = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        visibleShops.clear();
        for (final Shop shop : allShops) {
            if (query.isEmpty() || shop.matches(query)) {
                visibleShops.add(shop);
            }
        }
        // Clamps after the list shrinks. For example, with scrollRow 13 and a filter that leaves 9
        // shops, the maximum becomes 2, so scrollRow becomes 2.
        scrollRow = Math.min(scrollRow, maxScrollRow());
    }

    private int maxScrollRow() {
        // For example, 10 shops give 3, and 7 or fewer give 0, which also hides the scrollbar.
        return Math.max(0, visibleShops.size() - VISIBLE_ROWS);
    }

    private int listTop() {
        return top + 50;
    }

    private int listBottom() {
        // The trailing gap after the last row is dropped, so the list ends at top + 202.
        return listTop() + VISIBLE_ROWS * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
    }

    private int listLeft() {
        return left + 10;
    }

    private int listWidth() {
        return WIDTH - 20;
    }

    private int rowWidth() {
        // Rows give up the scrollbar width plus a 2-pixel margin only when a scrollbar is shown:
        // 260 pixels instead of 268.
        return maxScrollRow() > 0 ? listWidth() - SCROLLBAR_WIDTH - 2 : listWidth();
    }

    @Override
    public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The panel is drawn inside the background pass, so the search box and everything render
        // adds later appear on top of it.
        graphics.blitSprite(PANEL, left, top, WIDTH, HEIGHT);
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // super.render draws the background and the search box first. The header, list and footer
        // follow.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.renderItem(new ItemStack(PixelGOShopItems.PORTABLE_SHOP.get()), left + 10, top + 8);
        graphics.drawString(font, title, left + 32, top + 12, TITLE_COLOR, false);
        graphics.blitSprite(SEARCH, left + 11, top + 27, 16, 16);

        final Shop hovered = renderList(graphics, mouseX, mouseY);

        // The filtered form is used whenever fewer shops are visible than exist, so a query
        // matching every shop shows the plain footer.
        final Component footer = visibleShops.size() == allShops.size()
                ? Component.translatable("screen.pixelgo_shop.footer", allShops.size())
                : Component.translatable("screen.pixelgo_shop.footer_filtered", visibleShops.size(), allShops.size());
        graphics.drawString(font, footer, left + 10, top + HEIGHT - 18, FOOTER_COLOR, false);

        // The tooltip is drawn last so it covers the list and footer.
        if (hovered != null) {
            graphics.renderComponentTooltip(font, hovered.tooltip(query), mouseX, mouseY);
        }
    }

    private Shop renderList(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        final int listTop = listTop();
        final int listBottom = listBottom();
        final int rowWidth = rowWidth();
        Shop hovered = null;

        if (visibleShops.isEmpty()) {
            final Component empty = Component.translatable("screen.pixelgo_shop.no_match");
            graphics.drawCenteredString(font, empty, left + WIDTH / 2, listTop + 10, FOOTER_COLOR);
            return null;
        }

        // The clip keeps row contents and the scrollbar area from spilling outside the list
        // rectangle.
        graphics.enableScissor(listLeft(), listTop, listLeft() + listWidth(), listBottom);
        for (int slot = 0; slot < VISIBLE_ROWS; slot++) {
            final int index = scrollRow + slot;
            // Stops early when fewer than seven shops remain below scrollRow.
            if (index >= visibleShops.size()) {
                break;
            }

            final Shop shop = visibleShops.get(index);
            final int rowX = listLeft();
            final int rowY = listTop + slot * (ROW_HEIGHT + ROW_GAP);
            final boolean isHovered = mouseX >= rowX
                    && mouseX < rowX + rowWidth
                    && mouseY >= rowY
                    && mouseY < rowY + ROW_HEIGHT
                    && mouseY >= listTop
                    && mouseY < listBottom;
            if (isHovered) {
                hovered = shop;
            }

            // The highlight check matches shopAt's rules, so the highlighted row is the one a
            // click would open.
            graphics.blitSprite(isHovered ? ROW_HIGHLIGHTED : ROW, rowX, rowY, rowWidth, ROW_HEIGHT);
            if (isHovered) {
                graphics.fill(rowX + 2, rowY + 2, rowX + rowWidth - 2, rowY + ROW_HEIGHT - 2, ROW_HOVER_OVERLAY);
            }

            if (shop.icon().isEmpty()) {
                graphics.blitSprite(MISSING_ICON, rowX + 3, rowY + 2, 16, 16);
            } else {
                graphics.renderItem(shop.icon(), rowX + 3, rowY + 2);
            }

            final Component count = Component.translatable("screen.pixelgo_shop.item_count", shop.itemCount());
            final int countWidth = font.width(count);
            // The name gets what is left after the 24-pixel icon column, the count and 14 pixels
            // of padding. For example, a 268-pixel row with a 30-pixel count leaves 200.
            final int nameWidth = rowWidth - 24 - countWidth - 14;
            graphics.drawString(font, ellipsize(shop.name().getString(), nameWidth), rowX + 24, rowY + 6, ROW_TITLE_COLOR, true);
            // The count is right-aligned 7 pixels from the row's edge, whatever the row width.
            graphics.drawString(font, count, rowX + rowWidth - 7 - countWidth, rowY + 6, ROW_DETAIL_COLOR, true);
        }
        graphics.disableScissor();

        renderScrollbar(graphics);
        return hovered;
    }

    private String ellipsize(final String text, final int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        // Reserves the width of "..." before cutting the text. Math.max prevents a negative width
        // when the space is tiny.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("..."))) + "...";
    }

    private void renderScrollbar(final GuiGraphics graphics) {
        final int maxScroll = maxScrollRow();
        if (maxScroll <= 0) {
            return;
        }

        final int trackX = listLeft() + listWidth() - SCROLLBAR_WIDTH;
        final int trackTop = listTop();
        final int trackHeight = listBottom() - trackTop;

        graphics.fill(trackX, trackTop, trackX + SCROLLBAR_WIDTH, trackTop + trackHeight, SCROLL_TRACK_COLOR);

        // The thumb height is proportional to the visible share, with a minimum of 16. For
        // example, 14 shops give 152*7/14 = 76.
        final int thumbHeight = Math.max(16, trackHeight * VISIBLE_ROWS / visibleShops.size());
        // The thumb sits at the top when scrollRow is 0 and at the bottom when it reaches
        // maxScroll. maxScroll is at least 1 here, so the division is defined.
        final int thumbTop = trackTop + (trackHeight - thumbHeight) * scrollRow / maxScroll;
        graphics.fill(trackX, thumbTop, trackX + SCROLLBAR_WIDTH, thumbTop + thumbHeight, SCROLL_THUMB_COLOR);
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        if (button == 0) {
            final int maxScroll = maxScrollRow();
            final int trackX = listLeft() + listWidth() - SCROLLBAR_WIDTH;
            if (maxScroll > 0
                    && mouseX >= trackX
                    && mouseX < trackX + SCROLLBAR_WIDTH
                    && mouseY >= listTop()
                    && mouseY < listBottom()) {
                // A press on the track both starts a drag and jumps the view to the pressed
                // position.
                draggingScrollbar = true;
                scrollTo(mouseY);
                return true;
            }

            // Any other left click opens the shop under the cursor, if there is one.
            final Shop clicked = shopAt(mouseX, mouseY);
            if (clicked != null) {
                openShop(clicked);
                return true;
            }
        }
        // Unhandled clicks go to super so that the search box can still take focus.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
        if (button == 0) {
            // Any left release ends a drag, even outside the track.
            draggingScrollbar = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
        if (draggingScrollbar) {
            // While dragging, only the pointer's y position matters, not the drag delta.
            scrollTo(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        if (maxScrollRow() > 0) {
            // Moves exactly one row per wheel event, whatever its magnitude. A positive scrollY
            // scrolls toward the top.
            scrollRow = Math.clamp(scrollRow - (int) Math.signum(scrollY), 0, maxScrollRow());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void scrollTo(final double mouseY) {
        final int trackTop = listTop();
        final int trackHeight = listBottom() - trackTop;
        // Maps the pointer to a fraction of the track, and Math.max prevents division by zero. For
        // example, a pointer 76 pixels into the 152-pixel track with a maximum of 7 gives
        // round(3.5) = 4.
        final double fraction = (mouseY - trackTop) / Math.max(1, trackHeight);
        // The clamp covers a drag that goes above or below the track.
        scrollRow = Math.clamp(Math.round(fraction * maxScrollRow()), 0, maxScrollRow());
    }

    private Shop shopAt(final double mouseX, final double mouseY) {
        if (mouseY < listTop() || mouseY >= listBottom()) {
            return null;
        }

        final int rowX = listLeft();
        if (mouseX < rowX || mouseX >= rowX + rowWidth()) {
            return null;
        }

        // For example, an offset of 45 gives slot 2 and remainder 1, which is below 20, so the
        // click hits the third drawn row.
        final int offset = (int) (mouseY - listTop());
        final int slot = offset / (ROW_HEIGHT + ROW_GAP);
        // Clicks in the gap between two rows hit nothing
        if (offset % (ROW_HEIGHT + ROW_GAP) >= ROW_HEIGHT) {
            return null;
        }

        final int index = scrollRow + slot;
        // Slots past the end of a short list return null.
        return index >= 0 && index < visibleShops.size() ? visibleShops.get(index) : null;
    }

    private void openShop(final Shop shop) {
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
        // Only the shop key is sent, and the screen closes right after sending.
        PacketDistributor.sendToServer(new OpenShopPayload(shop.key()));
        onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the list is open.
        return false;
    }

    /**
     * Holds one shop's display data, derived once from its payload entry.
     */
    private record Shop(
            String key,
            Component name,
            String searchText,
            ItemStack icon,
            List<StockItem> stock,
            boolean sellable,
            String variant
    ) {
        static Shop of(final ShopListPayload.Entry entry) {
            final Component base = ShopNames.displayName(entry.nameKey());
            // A non-empty variant wraps the base name in a translated variant label.
            final Component name = entry.variant().isEmpty()
                    ? base
                    : Component.translatable("screen.pixelgo_shop.variant", base, entry.variant());
            // The display name, name key and key are joined, so the query can match any of them.
            final String searchText = ShopNames.searchable(
                    name.getString() + " " + entry.nameKey() + " " + entry.key()
            );
            final List<StockItem> stock = entry.stock().stream().map(StockItem::of).toList();
            return new Shop(entry.key(), name, searchText, entry.icon(), stock, entry.sellable(), entry.variant());
        }

        int itemCount() {
            return stock.size();
        }

        /**
         * A shop matches on its own text or on any one of its stock items.
         */
        boolean matches(final String query) {
            if (searchText.contains(query)) {
                return true;
            }
            for (final StockItem item : stock) {
                if (item.matches(query)) {
                    return true;
                }
            }
            return false;
        }

        private List<StockItem> matchingItems(final String query, final int limit) {
            // Without a query the tooltip has no match section. Note that contains("") would
            // otherwise match every item.
            if (query.isEmpty()) {
                return List.of();
            }

            final List<StockItem> matched = new ArrayList<>();
            for (final StockItem item : stock) {
                if (!item.matches(query)) {
                    continue;
                }
                matched.add(item);
                if (matched.size() == limit) {
                    break;
                }
            }
            return matched;
        }

        List<Component> tooltip(final String query) {
            // The capacity is only a sizing hint: four header lines, the match lines, the "more"
            // line and the key.
            final List<Component> lines = new ArrayList<>(MAX_LISTED_MATCHES + 5);
            lines.add(name.copy().withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable("screen.pixelgo_shop.tooltip.items", itemCount()).withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable(sellable ? "screen.pixelgo_shop.tooltip.sellable" : "screen.pixelgo_shop.tooltip.not_sellable")
                    .withStyle(sellable ? ChatFormatting.GREEN : ChatFormatting.RED));
            if (!variant.isEmpty()) {
                lines.add(Component.translatable("screen.pixelgo_shop.tooltip.variant", variant).withStyle(ChatFormatting.YELLOW));
            }

            // One extra match is fetched to know whether a "more" line is needed
            final List<StockItem> matched = matchingItems(query, MAX_LISTED_MATCHES + 1);
            if (!matched.isEmpty()) {
                lines.add(Component.translatable("screen.pixelgo_shop.tooltip.matches").withStyle(ChatFormatting.GRAY));
                for (int i = 0; i < Math.min(matched.size(), MAX_LISTED_MATCHES); i++) {
                    lines.add(Component.literal("- ").append(matched.get(i).name()).withStyle(ChatFormatting.AQUA));
                }
                if (matched.size() > MAX_LISTED_MATCHES) {
                    lines.add(Component.translatable("screen.pixelgo_shop.tooltip.more_matches").withStyle(ChatFormatting.DARK_GRAY));
                }
            }

            // The raw key always ends the tooltip, in a dim color.
            lines.add(Component.literal(key).withStyle(ChatFormatting.DARK_GRAY));
            return lines;
        }
    }

    /**
     * A stock entry is searchable by its hover name and its item registry id.
     */
    private record StockItem(Component name, String searchText) {
        static StockItem of(final ItemStack stack) {
            final Component name = stack.getHoverName();
            // The registry key is written as a full resource location string, so the query can
            // match it.
            final String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            return new StockItem(name, ShopNames.searchable(name.getString() + " " + id));
        }

        boolean matches(final String query) {
            return searchText.contains(query);
        }
    }
}
