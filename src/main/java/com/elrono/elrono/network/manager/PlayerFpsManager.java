/*
 * Static map keyed by player UUID, holding one integer frame rate for each player.
 */
package com.elrono.elrono.network.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerFpsManager {
    public static final Map<UUID, Integer> FPS_MAP = new HashMap<>();
}
