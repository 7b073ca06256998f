/*
 * Runs on the server whenever a living entity takes damage. Both the victim and any living
 * attacker roll once for each equipped armor piece that carries the CHARGE enchantment, each roll
 * succeeding at 25%. The number of successes is added to every CHARGE-enchanted item on that
 * entity, capped at ChargeEnchantmentTooltipEvent.MAX_CHARGE. Charge lives in the
 * CHARGED_COPPER_SWORD_CHARGE data component, which the sword-attack and shield-block handlers
 * spend.
 */
package com.elrono.elrono.event.enchantment;

import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.enchantment.ModEnchantmentHelper;
import com.elrono.elrono.enchantment.ModEnchantments;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * 监听实体受伤事件，护甲附带「蓄电」时有概率给身上所有带「蓄电」的物品充能
 */
@EventBusSubscriber(modid = "elrono")
public class ChargeArmorEvent {

    /** 每件护甲每次受击/攻击的充能概率 */
    private static final float CHARGE_CHANCE = 0.25f;

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();

        // 监听受击
        if (!victim.level().isClientSide()) {
            // Victim and attacker are handled in separate calls, so each one draws its own rolls.
            tryChargeFromArmor(victim);
        }

        // 监听攻击
        Entity attacker = event.getSource().getEntity();
        // The pattern match also rejects a null source entity, so environmental damage charges
        // only the victim.
        if (attacker instanceof LivingEntity livingAttacker && !attacker.level().isClientSide()) {
            tryChargeFromArmor(livingAttacker);
        }
    }

    /**
     * Each enchanted armor piece rolls on its own, so four pieces give 0 to 4 successes. For
     * example, rolls of 0.1, 0.6, 0.2 and 0.9 yield 2.
     */
    private static void tryChargeFromArmor(LivingEntity entity) {
        int successCount = 0;
        RandomSource random = entity.getRandom();

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Skips hand slots and every other slot that is not humanoid armor.
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;

            ItemStack armor = entity.getItemBySlot(slot);
            if (armor.isEmpty()) continue;

            // A level of 0 means the piece is not enchanted with CHARGE and gets no roll.
            if (ModEnchantmentHelper.getEnchantmentLevel(ModEnchantments.CHARGE, armor) <= 0) continue;

            if (random.nextFloat() < CHARGE_CHANCE) {
                successCount++;
            }
        }

        // With no successful rolls, no item is touched.
        if (successCount <= 0) return;

        addChargeToAllTools(entity, successCount);
    }

    /**
     * 给实体身上所有带「蓄电」的物品充能（每个 +amount，最多 MAX_CHARGE）
     */
    private static void addChargeToAllTools(LivingEntity entity, int amount) {
        // Players get every index their Inventory reports. Other entities get every equipment
        // slot, hands included.
        int max = ChargeEnchantmentTooltipEvent.MAX_CHARGE;

        if (entity instanceof Player player) {
            Inventory inv = player.getInventory();
            // 遍历所有物品栏槽位
            for (int i = 0; i < inv.getContainerSize(); i++) {
                addCharge(inv.getItem(i), amount, max);
            }
        } else {
            // 非玩家实体：遍历所有盔甲/手持槽位
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                addCharge(entity.getItemBySlot(slot), amount, max);
            }
        }
    }

    /**
     * A missing component counts as 0. For example, current 98 plus amount 3 with max 100 stores
     * 100. An item already at max is returned without writing.
     */
    private static void addCharge(ItemStack stack, int amount, int max) {
        if (stack.isEmpty()) return;
        if (ModEnchantmentHelper.getEnchantmentLevel(ModEnchantments.CHARGE, stack) <= 0) return;

        int current = stack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        if (current >= max) return;

        stack.set(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), Math.min(current + amount, max));
    }
}
