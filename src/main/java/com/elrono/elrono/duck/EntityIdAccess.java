package com.elrono.elrono.duck;

/**
 * 渲染状态对应的实体 ID（由 LivingEntityRendererMixin 写入）
 */
public interface EntityIdAccess {
    int elrono$getEntityId();

    void elrono$setEntityId(int id);
}
