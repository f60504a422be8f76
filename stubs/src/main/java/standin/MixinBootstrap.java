// Stand-in host part: bootstraps Mixin 0.8.7 with the mod's mixin config and hands out the transforming loader.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class MixinBootstrap {
    static volatile String side = "CLIENT";
    private static ClassLoader loader;

    private MixinBootstrap() { }

    public static ClassLoader start() {
        return start("CLIENT");
    }

    // Once per JVM: later calls return the same loader.
    public static synchronized ClassLoader start(String sideName) {
        if (loader == null) {
            side = sideName;
            org.spongepowered.asm.launch.MixinBootstrap.init();
            Mixins.addConfiguration("garvevio.mixins.json");
            MixinHostService.phases.accept(MixinEnvironment.Phase.DEFAULT);
            MixinHostService service = (MixinHostService) MixinService.getService();
            loader = new TransformingClassLoader(MixinBootstrap.class.getClassLoader(), service.createTransformer());
            MixinHostService.gameLoader = loader;
        }
        return loader;
    }

    // Mixin's audit: loads every target not loaded yet through the transforming loader, then lists the mixins applied.
    public static synchronized List<String> audit() {
        if (loader != null) MixinEnvironment.getCurrentEnvironment().audit();
        return applied();
    }

    // Each mixin applied so far, as "Mixin -> target class", in the order applied.
    public static List<String> applied() {
        synchronized (MixinHostService.APPLIED) {
            return new ArrayList<>(MixinHostService.APPLIED);
        }
    }
}
