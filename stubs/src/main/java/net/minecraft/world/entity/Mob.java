// Stand-in for Minecraft's Mob: a brain, and walking straight toward the WALK_TARGET it holds (the path-finding, plainly).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    private final Brain brain = new Brain();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /**
     * Moves only in x and z and passes through blocks, unlike Minecraft's physics-based movement.
     */
    @Override
    public void tick() {
        super.tick();
        brain.getMemory(MemoryModuleType.WALK_TARGET).ifPresent(target -> {
            Vec3 to = target.target();
            double dx = to.x - getX();
            double dz = to.z - getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);
            double step = getAttributeValue(Attributes.MOVEMENT_SPEED) * target.speedModifier();
            if (distance <= step) {
                setPos(to.x, getY(), to.z);
            } else {
                setPos(getX() + dx / distance * step, getY(), getZ() + dz / distance * step);
            }
        });
    }

    public Brain getBrain() {
        return brain;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }
}
