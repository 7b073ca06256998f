// Stand-in for Minecraft's FeatureFlagSet: the feature flags something needs; the stand-in has no optional features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
