// Stand-in for Minecraft's MinecraftServer: the integrated server with one overworld, its game rules, recipes and advancements.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private int tickCount;

    public MinecraftServer() {
        recipeManager.load();
    }

    public void tickServer() {
        // Only the overworld is ticked here, while Minecraft also ticks its other dimensions,
        // autosaves and handles connections.
        overworld.tick();
        tickCount++;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public int getTickCount() {
        return tickCount;
    }
}
