/*
 * Generated getter for a ModelPart's private cubes list, reached by casting the part to this
 * interface.
 */
package com.elrono.elrono.mixin;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ModelPartAccessor {
    @Accessor("cubes")
    List<ModelPart.Cube> elrono$getCubes();
}
