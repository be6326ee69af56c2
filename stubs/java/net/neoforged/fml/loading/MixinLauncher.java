/*
 * Stand-in for FML's mixin launch: once per JVM, starts Mixin for the client side with every config
 * named under [[mixins]] in META-INF/neoforge.mods.toml, and runs code inside the
 * TransformingClassLoader that applies them.
 */
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinLauncher {

    private static TransformingClassLoader loader;

    private MixinLauncher() {
    }

    public static synchronized ClassLoader classLoader() {
        if (loader != null) {
            return loader;
        }
        try {
            TransformingClassLoader created = new TransformingClassLoader(MixinLauncher.class.getClassLoader());
            StandInMixinService.loader = created;
            // Chosen by name, so that Mixin's own services are never tried first.
            System.setProperty("mixin.bootstrapService", StandInMixinBootstrap.class.getName());
            System.setProperty("mixin.service", StandInMixinService.class.getName());
            MixinBootstrap.init();
            // The side is always CLIENT here, while FML sets it from the distribution that is
            // running.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (URL modsToml : Collections.list(created.getResources("META-INF/neoforge.mods.toml"))) {
                List<Config> mixins = new TomlParser().parse(modsToml).get("mixins");
                for (Config mixin : mixins == null ? List.<Config>of() : mixins) {
                    Mixins.addConfiguration(mixin.get("config"));
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            created.transformer = StandInMixinService.factory.createTransformer();
            loader = created;
            return created;
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            throw new IllegalStateException("Mixin launch failed", e);
        }
    }

    /** Calls the public static method of that name and parameter count on the class loaded through the transforming loader. */
    public static Object invoke(String className, String method, Object... args) throws Exception {
        ClassLoader classLoader = classLoader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            for (Method candidate : Class.forName(className, true, classLoader).getMethods()) {
                if (candidate.getName().equals(method) && Modifier.isStatic(candidate.getModifiers())
                        && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(className + "." + method);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception cause) {
                throw cause;
            }
            throw (Error) e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
