// Stand-in for NeoForge's LivingShieldBlockEvent: posted when a raised shield blocks damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingShieldBlockEvent extends LivingEvent {
    /**
     * Fixed once built; NeoForge lets listeners change whether and how much is blocked.
     */
    private final DamageSource source;
    private final float blockedDamage;
    private final boolean originalBlock;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageSource source, float blockedDamage, boolean originalBlock) {
        super(blocker);
        this.source = source;
        this.blockedDamage = blockedDamage;
        this.originalBlock = originalBlock;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public float getOriginalBlockedDamage() {
        return blockedDamage;
    }

    public boolean getOriginalBlock() {
        return originalBlock;
    }
}
