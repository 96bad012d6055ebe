// Stand-in for ARouter (arouter-api launcher.ARouter). The real router finds routes through
// classes its Gradle plugin or a dex scan registers; neither exists here, so init scans the app's
// own classes on the class path and reads each @Route path from the class file (the annotation
// has CLASS retention, so reflection cannot see it). Providers are created once, given the
// application context and cached; inject hands on to the checked-in *$$ARouter$$Autowired classes.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {

    private static final String TAG = "ARouter";
    /** Package (as a resource path) whose classes may carry routes. */
    private static final String BASE_PACKAGE = "com/elbevik/app";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private static volatile boolean hasInit;
    private static volatile ARouter instance;
    private static boolean logEnabled;
    private static boolean debuggable;
    /** Provider interface name (and class name) -> provider class; found once per class path. */
    private static Map<String, Class<?>> providerIndex;

    private final Context context;
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private final Map<String, ISyringe> syringes = new HashMap<>();
    private final Set<String> noSyringe = new HashSet<>();

    private ARouter(Context context) {
        this.context = context;
    }

    public static synchronized void init(Application application) {
        // A debug build scans again on every init, as the real router rebuilds its route table.
        if (providerIndex == null || debuggable) {
            providerIndex = scan(application.getClassLoader());
        }
        // Every call replaces the instance, dropping cached providers and injectors, while ARouter
        // ignores a second init once the first has succeeded.
        instance = new ARouter(application);
        hasInit = true;
    }

    public static synchronized void openLog() {
        logEnabled = true;
    }

    public static synchronized void openDebug() {
        debuggable = true;
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            // ARouter throws its own InitException here, not IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    /** Runs the injector of the target's class and of each of its own superclasses. */
    public void inject(Object thiz) {
        for (Class<?> c = thiz.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            ISyringe syringe = syringe(c);
            if (syringe != null) {
                syringe.inject(thiz);
            }
        }
    }

    /** The provider registered for this interface, or null when none is. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        Class<?> impl = providerIndex.get(service.getName());
        if (impl == null) {
            log("No provider for " + service.getName());
            return null;
        }
        return (T) provider(impl);
    }

    private synchronized IProvider provider(Class<?> impl) {
        IProvider provider = providers.get(impl);
        if (provider == null) {
            try {
                provider = (IProvider) impl.getConstructor().newInstance();
            } catch (Exception e) {
                // ARouter reports this failure as its HandlerException, not IllegalStateException.
                throw new IllegalStateException("ARouter::Init provider failed! " + impl.getName(), e);
            }
            provider.init(context);
            providers.put(impl, provider);
        }
        return provider;
    }

    private synchronized ISyringe syringe(Class<?> c) {
        String name = c.getName();
        if (noSyringe.contains(name)) {
            return null;
        }
        ISyringe syringe = syringes.get(name);
        if (syringe == null) {
            try {
                syringe = (ISyringe) Class.forName(name + "$$ARouter$$Autowired", true,
                        c.getClassLoader()).getConstructor().newInstance();
                syringes.put(name, syringe);
            } catch (Exception e) {
                noSyringe.add(name);
            }
        }
        return syringe;
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    // ---- route registration: class files under BASE_PACKAGE, in directories and jars ----

    private static Map<String, Class<?>> scan(ClassLoader loader) {
        Map<String, Class<?>> index = new HashMap<>();
        Set<String> seen = new HashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(BASE_PACKAGE);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!seen.add(root.toString())) {
                    continue;
                }
                if ("file".equals(root.getProtocol())) {
                    scanDir(new File(root.toURI()), loader, index);
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (entry.getName().startsWith(BASE_PACKAGE + "/")
                                    && entry.getName().endsWith(".class")) {
                                register(jar.getInputStream(entry), loader, index);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Route scan failed", e);
        }
        log("Providers found: " + index.keySet());
        return index;
    }

    private static void scanDir(File dir, ClassLoader loader, Map<String, Class<?>> index)
            throws IOException, ClassNotFoundException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(file, loader, index);
            } else if (file.getName().endsWith(".class")) {
                register(new FileInputStream(file), loader, index);
            }
        }
    }

    private static void register(InputStream stream, ClassLoader loader, Map<String, Class<?>> index)
            throws IOException, ClassNotFoundException {
        String[] route;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(stream))) {
            route = readRoute(in);
        }
        if (route == null) {
            return;
        }
        Class<?> c = Class.forName(route[0].replace('/', '.'), false, loader);
        // Only providers are indexed, so unlike ARouter a @Route on an activity or fragment
        // registers nothing that navigation can find.
        if (!IProvider.class.isAssignableFrom(c)) {
            log("Route " + route[1] + " (" + c.getName() + ") is not a provider: not registered");
            return;
        }
        index.put(c.getName(), c);
        for (Class<?> i : c.getInterfaces()) {
            if (i != IProvider.class && IProvider.class.isAssignableFrom(i)) {
                index.put(i.getName(), c);
            }
        }
        log("Route " + route[1] + " -> " + c.getName());
    }

    /** {internal class name, @Route path} of a class file, or null when it has no @Route. */
    private static String[] readRoute(DataInputStream in) throws IOException {
        if (in.readInt() != 0xCAFEBABE) {
            return null;
        }
        in.skipBytes(4);
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            if (tag == 1) {
                pool[i] = in.readUTF();
            } else if (tag == 7) {
                pool[i] = in.readUnsignedShort();
            } else if (tag == 8 || tag == 16 || tag == 19 || tag == 20) {
                in.skipBytes(2);
            } else if (tag == 15) {
                in.skipBytes(3);
            } else if (tag == 5 || tag == 6) {
                in.skipBytes(8);
                i++;
            } else {
                in.skipBytes(4);
            }
        }
        in.skipBytes(2);
        String className = (String) pool[(Integer) pool[in.readUnsignedShort()]];
        in.skipBytes(2);
        in.skipBytes(2 * in.readUnsignedShort());
        for (int members = 0; members < 2; members++) {
            for (int m = in.readUnsignedShort(); m > 0; m--) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        for (int a = in.readUnsignedShort(); a > 0; a--) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                for (int k = in.readUnsignedShort(); k > 0; k--) {
                    String path = annotation(in, pool);
                    if (path != null) {
                        return new String[]{className, path};
                    }
                }
            } else {
                in.skipBytes(length);
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        for (int a = in.readUnsignedShort(); a > 0; a--) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    /** Reads one annotation; gives its path when it is @Route, else null. */
    private static String annotation(DataInputStream in, Object[] pool) throws IOException {
        String type = (String) pool[in.readUnsignedShort()];
        String path = null;
        for (int k = in.readUnsignedShort(); k > 0; k--) {
            String name = (String) pool[in.readUnsignedShort()];
            String value = element(in, pool);
            if (ROUTE.equals(type) && "path".equals(name)) {
                path = value;
            }
        }
        return path;
    }

    /** Reads one element value; gives it when it is a string constant, else null. */
    private static String element(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        if (tag == 'e') {
            in.skipBytes(4);
        } else if (tag == '@') {
            annotation(in, pool);
        } else if (tag == '[') {
            for (int k = in.readUnsignedShort(); k > 0; k--) {
                element(in, pool);
            }
        } else {
            int index = in.readUnsignedShort();
            if (tag == 's') {
                return (String) pool[index];
            }
        }
        return null;
    }
}
