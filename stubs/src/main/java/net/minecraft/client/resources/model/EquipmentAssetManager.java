// Stand-in for Minecraft's EquipmentAssetManager: the armour model assets (none are loaded here).
package net.minecraft.client.resources.model;

public class EquipmentAssetManager {
}
