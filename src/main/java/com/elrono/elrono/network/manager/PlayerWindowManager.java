/*
 * Static map keyed by player UUID, holding one integer area value for each player.
 */
package com.elrono.elrono.network.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerWindowManager {
    public static final Map<UUID, Integer> AREA_MAP = new HashMap<>();
}
