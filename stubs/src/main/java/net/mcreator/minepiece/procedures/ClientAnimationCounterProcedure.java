// Stand-in for Mine Piece's ClientAnimationCounterProcedure: each entity's animation frame, 1 by default.
package net.mcreator.minepiece.procedures;

import java.util.HashMap;
import java.util.Map;

public class ClientAnimationCounterProcedure {
    public static final Map<Integer, Integer> ANIMATION_COUNTERS = new HashMap<>();

    public static int getAnimationCounter(int entityId) { return ANIMATION_COUNTERS.getOrDefault(entityId, 1); }
}
