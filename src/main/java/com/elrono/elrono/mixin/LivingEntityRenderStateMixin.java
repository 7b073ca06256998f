/*
 * Adds two fields to every living-entity render state, the copper arrow count and the entity id,
 * and implements both accessor interfaces so other code can cast a state to them.
 * LivingEntityRendererMixin writes the values during state extraction, for the copper arrow layers
 * to read.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.duck.CopperArrowCountAccess;
import com.elrono.elrono.duck.EntityIdAccess;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntityRenderState.class)
public class LivingEntityRenderStateMixin implements CopperArrowCountAccess, EntityIdAccess {
    @Unique
    private int elrono$copperArrowCount;
    @Unique
    private int elrono$entityId;

    @Override
    public int elrono$getCopperArrowCount() {
        return elrono$copperArrowCount;
    }

    @Override
    public void elrono$setCopperArrowCount(int count) {
        elrono$copperArrowCount = count;
    }

    @Override
    public int elrono$getEntityId() {
        return elrono$entityId;
    }

    @Override
    public void elrono$setEntityId(int id) {
        elrono$entityId = id;
    }
}
