// Stand-in for Minecraft's PlayerAdvancements: the advancements a player was awarded.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
    public final Set<Identifier> awarded = new LinkedHashSet<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.criteria().contains(criterion) && awarded.add(advancement.id());
    }
}
