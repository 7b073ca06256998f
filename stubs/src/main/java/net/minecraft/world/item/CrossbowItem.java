// Stand-in for Minecraft's CrossbowItem: fires its charged projectiles along the shooter's look at its shooting power.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ARROW_ONLY;
    }

    private static float getShootingPower(ChargedProjectiles projectiles) {
        // Always 3.15 here; Minecraft fires rockets slower, at 1.6.
        return 3.15F;
    }

    @Override
    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean isCrit) {
        return super.createProjectile(level, shooter, weapon, ammo, isCrit);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack crossbow = player.getItemInHand(hand);
        ChargedProjectiles charged = crossbow.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (charged.isEmpty()) {
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide()) {
            Vec3 look = player.getLookAngle();
            for (ItemStack ammo : charged.items()) {
                Projectile projectile = createProjectile(level, player, crossbow, ammo, true);
                // Every charged projectile flies the same way here; Minecraft fans multishot
                // projectiles apart.
                projectile.shoot(look.x, look.y, look.z, getShootingPower(charged), 1.0F);
                level.addFreshEntity(projectile);
            }
        }
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        return InteractionResult.SUCCESS;
    }
}
