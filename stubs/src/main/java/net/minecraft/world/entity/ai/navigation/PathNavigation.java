// Stand-in for Minecraft's PathNavigation: stopping drops the mob's walk target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class PathNavigation {
    private final Mob mob;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public void stop() {
        mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
    }
}
