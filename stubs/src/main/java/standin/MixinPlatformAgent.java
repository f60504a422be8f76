// Stand-in host part: the Mixin platform agent that names the side the launcher runs (CLIENT by default).
package standin;

import java.util.Collection;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

public class MixinPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override public void init() { }
    @Override public String getSideName() { return MixinBootstrap.side; }
    @Override public Collection<IContainerHandle> getMixinContainers() { return null; }
}
