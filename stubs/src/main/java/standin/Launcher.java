// Stand-in host part: starts the game in the stand-in host.
package standin;

public final class Launcher {
    private Launcher() {
    }

    // The game runs in the Mixin transforming loader (standin.MixinBootstrap), as under Forge's launcher.
    public static void main(String[] args) throws Exception {
        ClassLoader loader = MixinBootstrap.start();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("standin.Game", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw (Error) e.getCause();
        }
    }
}
