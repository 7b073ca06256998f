// Stand-in for Minecraft's FoodData: a player's food level, full at 20.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
