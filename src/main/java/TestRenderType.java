/*
 * Calls RenderType.m_234338_ once with a test:test.png texture location and discards the result.
 */
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class TestRenderType {
    public static void test() {
        RenderType.m_234338_(
                new ResourceLocation("test", "test.png"));
    }
}
