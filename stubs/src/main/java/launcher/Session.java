// A run of the launcher in a class loader of its own (which applies the mixins), so each run starts with fresh static state; Main and the tests drive it by command lines.
package launcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Session implements AutoCloseable {

    private final List<String> output = new ArrayList<>();
    private final URLClassLoader loader;
    private final Object launcher;
    private final Method run;

    private Session(Consumer<String> sink, int width, int height) throws IOException {
        // Netty would reach for sun.misc.Unsafe, which newer JDKs warn about; the heap buffers here don't need it.
        System.setProperty("io.netty.noUnsafe", "true");
        System.setProperty("java.awt.headless", "true");
        List<URL> urls = new ArrayList<>();
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                urls.add(new File(entry).toURI().toURL());
            }
        }
        this.loader = new ModClassLoader(urls.toArray(URL[]::new));
        Consumer<String> lines = line -> {
            synchronized (this.output) {
                this.output.add(line);
            }
            sink.accept(line);
        };
        try {
            // Mixin first, so that every game class the run loads gets its mixins.
            this.call(Class.forName("launcher.LauncherMixinService", true, this.loader).getMethod("start"));
            Class<?> type = Class.forName("launcher.Launcher", true, this.loader);
            this.launcher = type.getConstructor(Consumer.class, int.class, int.class).newInstance(lines, width, height);
            this.run = type.getMethod("run", String.class);
            this.call(type.getMethod("boot"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Boots the mods on the class path and joins; what they print is kept and passed to the sink. */
    public static Session start(Consumer<String> sink, int width, int height) throws IOException {
        return new Session(sink, width, height);
    }

    /** A run in the default window, 960 by 540 scaled pixels, that keeps what it prints. */
    public static Session start() throws IOException {
        return new Session(line -> { }, 960, 540);
    }

    /** Runs the command lines and returns what they printed. */
    public List<String> run(String... commands) {
        int from;
        synchronized (this.output) {
            from = this.output.size();
        }
        for (String command : commands) {
            this.call(this.run, command);
        }
        synchronized (this.output) {
            return new ArrayList<>(this.output.subList(from, this.output.size()));
        }
    }

    /** Everything printed since the start. */
    public List<String> output() {
        synchronized (this.output) {
            return new ArrayList<>(this.output);
        }
    }

    /** The run's class loader, through which a test reads a mod's state that nothing shows. */
    public ClassLoader classLoader() {
        return this.loader;
    }

    private void call(Method method, Object... args) {
        try {
            method.invoke(this.launcher, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            this.launcher.getClass().getMethod("close").invoke(this.launcher);
        } catch (ReflectiveOperationException ignored) {
            // the loader is closed either way
        }
        this.loader.close();
    }
}
