// Stand-in for Minecraft's CopperGolemState: the copper golem's animation states.
package net.minecraft.world.entity.animal.golem;

public enum CopperGolemState {
    IDLE, GETTING_ITEM, GETTING_NO_ITEM, DROPPING_ITEM
}
