// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * These are plain named records here, while Minecraft registers each sound under an id in its
     * sound registry.
     */
    public static final SoundEvent AXE_SCRAPE = new SoundEvent("item.axe.scrape");
    public static final SoundEvent BONE_MEAL_USE = new SoundEvent("item.bone_meal.use");
    public static final SoundEvent BREEZE_DEATH = new SoundEvent("entity.breeze.death");
    public static final SoundEvent BREEZE_INHALE = new SoundEvent("entity.breeze.inhale");
    public static final SoundEvent BREEZE_SHOOT = new SoundEvent("entity.breeze.shoot");
    public static final SoundEvent BUCKET_EMPTY = new SoundEvent("item.bucket.empty");
    public static final SoundEvent COPPER_BREAK = new SoundEvent("block.copper.break");
    public static final SoundEvent COPPER_GOLEM_ITEM_GET = new SoundEvent("entity.copper_golem.item_get");
    public static final SoundEvent COPPER_HIT = new SoundEvent("block.copper.hit");
    public static final SoundEvent CROP_BREAK = new SoundEvent("block.crop.break");
    public static final SoundEvent CROP_PLANTED = new SoundEvent("item.crop.plant");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
    public static final SoundEvent IRON_GOLEM_REPAIR = new SoundEvent("entity.iron_golem.repair");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = new SoundEvent("entity.player.attack.knockback");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = new SoundEvent("block.stone_button.click_on");
    public static final SoundEvent WIND_CHARGE_BURST = new SoundEvent("entity.wind_charge.wind_burst");

    private SoundEvents() {
    }
}
