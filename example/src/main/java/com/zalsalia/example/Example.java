package com.zalsalia.example;

import com.zalsalia.ZalsaLiaMod;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.FMLPaths;

import standin.StandInGame;

/**
 * The start: does what Forge and the game do on the stand-in, in run/. It loads the mod, starts a
 * client with a local player, presses Insert and saves the colour screen it opens as a PNG.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        FMLPaths.loadAbsolutePaths(Path.of("run"));
        StandInGame.loadMod(ZalsaLiaMod.class);
        StandInGame game = new StandInGame(UUID.randomUUID());
        game.tick();
        game.pressKey(260);
        game.tick();
        File png = new File("run/zalsalia-screen.png");
        ImageIO.write(game.renderScreen(), "png", png);
        System.out.println("Opened " + Minecraft.m_91087_().f_91080_.getClass().getSimpleName() + "; saved " + png);
    }
}
