// Stand-in for Minecraft's Component: a translatable text; with no language loaded it reads as its key.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component m_237115_(String key) { return () -> key; }
}
