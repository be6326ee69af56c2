package fr.elletia.pixelgoshop.item;

import fr.elletia.pixelgoshop.shop.PortableShopService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Portable Shop: using it asks the server for the list of shops to pick from.
 */
public class PortableShopItem extends Item {

    public PortableShopItem(final Properties properties) {
        super(properties);
    }

    /**
     * On the server, succeeds when the selection screen was requested and fails when only an error
     * message was sent. The client has nothing to do but report success.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }
        return PortableShopService.openSelection(serverPlayer)
                ? InteractionResultHolder.success(stack)
                : InteractionResultHolder.fail(stack);
    }
}
