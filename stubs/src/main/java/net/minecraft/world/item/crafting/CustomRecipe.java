// Stand-in for Minecraft's CustomRecipe: a crafting recipe written in code, and its serializer that reads only the category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

public abstract class CustomRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;

    protected CustomRecipe(CraftingBookCategory category) {
        this.category = category;
    }

    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();

    public static class Serializer<T extends CustomRecipe> implements RecipeSerializer<T> {
        private final Factory<T> factory;

        public Serializer(Factory<T> factory) {
            this.factory = factory;
        }

        @Override
        public T fromJson(JsonObject json) {
            // Upper-cases the name, so any case is accepted; the game's codec takes only the
            // lower-case names.
            String category = json.has("category") ? json.get("category").getAsString() : "misc";
            return factory.create(CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
        }

        @FunctionalInterface
        public interface Factory<T extends CustomRecipe> {
            T create(CraftingBookCategory category);
        }
    }
}
