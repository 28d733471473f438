// Stand-in launcher: what ModLauncher does in the game. This -javaagent boots the real Mixin library on the
// plain class path and passes every application class through the Mixin transformer as it loads.
package standin.launch;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"standin/launch/", "org/spongepowered/", "org/objectweb/asm/", "com/google/"};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        StandInMixinService.instrumentation = inst;
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        if (!(MixinService.getGlobalPropertyService() instanceof StandInGlobalProperties)) {
            throw new IllegalStateException("stand-in launcher: wrong Mixin property service " + MixinService.getGlobalPropertyService());
        }
        // Reads MixinConfigs from every manifest on the class path, whereas Forge reads that
        // attribute only from the manifests of mod files.
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                for (String config : configs == null ? new String[0] : configs.split(",")) {
                    if (!config.isBlank()) Mixins.addConfiguration(config.trim());
                }
            }
        }
        StandInPlatformAgent.gotoPhase(Phase.INIT);
        StandInPlatformAgent.gotoPhase(Phase.DEFAULT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        inst.addTransformer(new MixinAgent(service.transformerFactory.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || loader == null || loader == ClassLoader.getPlatformClassLoader() || redefined != null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM ignores a transformer's exception and would load the class unmixed: print the failure and hand
            // back a class of the wrong name, so the load fails with NoClassDefFoundError "(wrong name: MIXIN_...)".
            System.err.println("[stand-in launcher] Mixin failed on " + name + "; the class will not load:");
            t.printStackTrace(System.err);
            return brokenClass();
        }
    }

    private static byte[] brokenClass() {
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "MIXIN_FAILED_see_stderr", null, "java/lang/Object", null);
        writer.visitEnd();
        return writer.toByteArray();
    }
}
