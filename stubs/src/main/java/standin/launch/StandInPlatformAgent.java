// Stand-in launcher: what ModLauncher does in the game. Mixin's platform agent: it names the side (CLIENT, as an
// integrated game runs both sides) and keeps the phase consumer through which the launcher moves Mixin's phases.
package standin.launch;

import java.util.Collection;
import java.util.Collections;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.util.Constants;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation") // wire/unwire are how Mixin 0.8.5 hands over its phase consumer
public final class StandInPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    private static IConsumer<Phase> phaseConsumer;

    static void gotoPhase(Phase phase) {
        phaseConsumer.accept(phase);
    }

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return Constants.SIDE_CLIENT;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return Collections.emptyList();
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        StandInPlatformAgent.phaseConsumer = phaseConsumer;
    }

    @Override
    public void unwire() {
    }
}
