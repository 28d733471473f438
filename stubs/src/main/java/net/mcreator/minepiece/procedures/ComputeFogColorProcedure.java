// Stand-in for Mine Piece's ComputeFogColorProcedure: keeps the fog colour (and density) it is given.
package net.mcreator.minepiece.procedures;

public class ComputeFogColorProcedure {
    public static int fogColor;
    public static float fogDensity;

    public static void setColor(float density, int color) {
        fogDensity = density;
        fogColor = color;
    }

    public static void setColor(int color) { fogColor = color; }
}
