/*
 * Registers two projectile entity types, the copper arrow and bottled lightning, both in the MISC
 * category. Each builder turns the registry id into the entity type's resource key when it is
 * built.
 */
package com.elrono.elrono.entity;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.entity.custom.BottledLightningProjectile;
import com.elrono.elrono.entity.custom.CopperArrowProjectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, Elrono.MOD_ID);

    /**
     * Hitbox of 0.5 by 0.5 blocks; the factory is CopperArrowProjectile's (type, level)
     * constructor.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CopperArrowProjectile>> COPPER_ARROW = ENTITY_TYPES.register("copper_arrow",
            id -> EntityType.Builder.<CopperArrowProjectile>of(CopperArrowProjectile::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * Quarter-block hitbox, half the copper arrow's width.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BottledLightningProjectile>> BOTTLED_LIGHTNING = ENTITY_TYPES.register("bottled_lightning",
            id -> EntityType.Builder.<BottledLightningProjectile>of(BottledLightningProjectile::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f).build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
}
