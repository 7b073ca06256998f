// Stand-in for Minecraft's CopperGolem: its animation state, weathering and a flower to shear (chest lids do not animate here).
package net.minecraft.world.entity.animal.golem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WeatheringCopper;

public class CopperGolem extends Mob {
    private CopperGolemState state = CopperGolemState.IDLE;
    private WeatheringCopper.WeatherState weatherState = WeatheringCopper.WeatherState.UNAFFECTED;

    public CopperGolem(EntityType<? extends CopperGolem> type, Level level) {
        super(type, level);
    }

    public CopperGolemState getState() {
        return state;
    }

    public void setState(CopperGolemState state) {
        this.state = state;
    }

    public WeatheringCopper.WeatherState getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(WeatheringCopper.WeatherState weatherState) {
        this.weatherState = weatherState;
    }

    public void setOpenedChestPos(BlockPos pos) {
    }

    public void clearOpenedChestPos() {
    }

    public boolean readyForShearing() {
        return isAlive() && !getItemBySlot(EquipmentSlot.HEAD).isEmpty();
    }

    /**
     * The sound source is ignored and no shearing sound plays, unlike Minecraft, which plays one
     * with that source.
     */
    public void shear(ServerLevel level, SoundSource source, ItemStack tool) {
        level.addFreshEntity(new ItemEntity(level, getX(), getY() + 1, getZ(), getItemBySlot(EquipmentSlot.HEAD)));
        setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }
}
