// The launcher's class loader for one run, as Fabric's Knot is: it loads the mods and the stand-ins, each class through Mixin's transformer once that is set.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public final class ModClassLoader extends URLClassLoader {

    /** The host's own machinery, never transformed: the launcher, Mixin and ASM. */
    private static final List<String> UNTRANSFORMED = List.of("launcher.", "org.spongepowered.", "org.objectweb.asm.");

    private final Map<URL, ProtectionDomain> domains = new ConcurrentHashMap<>();
    private volatile BiFunction<String, byte[], byte[]> transformer;

    public ModClassLoader(URL[] urls) {
        super("mods", urls, ClassLoader.getPlatformClassLoader());
    }

    /** Called by LauncherMixinService once Mixin has its configs: every class loaded from then on goes through the transformer. */
    public void transformWith(BiFunction<String, byte[], byte[]> transformer) {
        this.transformer = transformer;
    }

    public boolean isLoaded(String name) {
        return this.findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        BiFunction<String, byte[], byte[]> transformer = this.transformer;
        if (transformer == null || UNTRANSFORMED.stream().anyMatch(name::startsWith)) {
            return super.findClass(name);
        }
        String path = name.replace('.', '/') + ".class";
        URL url = this.findResource(path);
        if (url == null) {
            throw new ClassNotFoundException(name);
        }
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = transformer.apply(name, in.readAllBytes());
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        return this.defineClass(name, bytes, 0, bytes.length, this.domain(url, path));
    }

    /** The class path entry (folder or jar) that a class came from, as its code source, as URLClassLoader gives it. */
    private ProtectionDomain domain(URL url, String path) throws ClassNotFoundException {
        String entry = url.toString();
        entry = entry.substring(0, entry.length() - path.length());
        if (entry.startsWith("jar:") && entry.endsWith("!/")) {
            entry = entry.substring(4, entry.length() - 2);
        }
        try {
            URL location = new URI(entry).toURL();
            return this.domains.computeIfAbsent(location, key -> new ProtectionDomain(new CodeSource(key, (CodeSigner[]) null), null, this, null));
        } catch (URISyntaxException | MalformedURLException e) {
            throw new ClassNotFoundException(url.toString(), e);
        }
    }
}
