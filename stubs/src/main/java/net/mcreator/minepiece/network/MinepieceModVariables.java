// Stand-in for Mine Piece's MinepieceModVariables: the player variables capability.
package net.mcreator.minepiece.network;

import net.minecraftforge.common.capabilities.Capability;

public class MinepieceModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("minepiece:player_variables");

    public static class PlayerVariables {
        public double form_haoshoku = 0;
    }
}
