// Stand-in for Minecraft's RecipeSerializer: reads a recipe from its JSON (the game does this through a codec).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T extends Recipe<?>> {
    T fromJson(JsonObject json);
}
