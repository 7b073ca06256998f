/*
 * Accessor that a render state is cast to, to read or write its copper arrow count.
 */
package com.elrono.elrono.duck;

/**
 * 渲染状态上插着的铜箭数量（由 LivingEntityRendererMixin 写入）
 */
public interface CopperArrowCountAccess {
    int elrono$getCopperArrowCount();

    void elrono$setCopperArrowCount(int count);
}
