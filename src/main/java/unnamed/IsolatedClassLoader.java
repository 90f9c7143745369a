/*
 * Hands out class loaders that sit under the loader of a given class and can define classes from
 * raw bytes. instanceFor maps a class to its loader, with the bootstrap loader counted as the
 * system loader, and returns either one shared instance for this class's own loader or a weakly
 * cached one for any other loader. Generated bytes go through defineClassFromBytes, while
 * loadClass pins four reflectasm access classes.
 */
package unnamed;

import com.esotericsoftware.reflectasm.PublicConstructorAccess;
import com.esotericsoftware.reflectasm.MethodAccess;
import com.esotericsoftware.reflectasm.FieldAccess;
import com.esotericsoftware.reflectasm.ConstructorAccess;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.WeakHashMap;

class IsolatedClassLoader extends ClassLoader {
    /**
     * Both keys and values are weak, so the cache alone keeps neither a parent loader nor its
     * child alive; the map also serves as the lock for creating loaders and for the defineClass
     * lookup.
     */
    private static final WeakHashMap<ClassLoader, WeakReference<IsolatedClassLoader>> forClass;
    static {
        forClass = new WeakHashMap<>();
    }
    static IsolatedClassLoader instanceFor(Class<?> clazz) {
        ClassLoader targetCl = IsolatedClassLoader.loaderOf(clazz);
        if (defaultLoader.equals(targetCl)) {
            if (IsolatedClassLoader.instance == null) {
                synchronized (forClass) {
                    if (IsolatedClassLoader.instance == null) {
                        IsolatedClassLoader.instance = new IsolatedClassLoader(defaultLoader);
                    }
                }
            }
            return IsolatedClassLoader.instance;
        }
        synchronized (forClass) {
            IsolatedClassLoader res;
            WeakReference<IsolatedClassLoader> weakCl = forClass.get(targetCl);
            if (weakCl != null) {
                // A cleared reference means the child loader was collected; the stale entry is
                // dropped, and a fresh loader is created and cached.
                if ((res = weakCl.get()) != null) return res;
                forClass.remove(targetCl);
            }
            res = new IsolatedClassLoader(targetCl);
            forClass.put(targetCl, new WeakReference<IsolatedClassLoader>(res));
            return res;
        }
    }

    private IsolatedClassLoader(ClassLoader parent) {
        super(parent);
    }

    /**
     * Must stay above instance: static fields initialize in text order, and the instance
     * constructor reads this value.
     */
    private static final ClassLoader defaultLoader = IsolatedClassLoader.loaderOf(IsolatedClassLoader.class);
    private static volatile IsolatedClassLoader instance = new IsolatedClassLoader(IsolatedClassLoader.defaultLoader);

    // These classes are always resolved to the instances already loaded here.
    @Override
    protected synchronized Class<?> loadClass(String pName, boolean resolve) throws ClassNotFoundException {
        // Returning these exact Class objects lets code defined through this loader use the same
        // reflectasm types as its caller, so type checks and casts against them agree.
        if (pName.equals(FieldAccess.class.getName())) return FieldAccess.class;
        if (pName.equals(MethodAccess.class.getName())) return MethodAccess.class;
        if (pName.equals(ConstructorAccess.class.getName())) return ConstructorAccess.class;
        if (pName.equals(PublicConstructorAccess.class.getName())) return PublicConstructorAccess.class;
        return super.loadClass(pName, resolve);
    }

    // Defines the class in the parent loader if possible, otherwise in this loader.
    final Class<?> defineClassFromBytes(String pName, byte[] bytes) {
        try {
            // Defining in the parent puts the class in the parent's runtime namespace; any
            // exception, from a refused access to bad bytes, is caught and the same bytes are
            // tried in this loader.
            return (Class<?>) IsolatedClassLoader.getDefineClassMethod().invoke(
                    getParent(),
                    pName,
                    bytes, 0,
                    bytes.length,
                    getClass().getProtectionDomain()
            );
        } catch (Exception e) {
            return defineClass(pName, bytes, 0, bytes.length, getClass().getProtectionDomain());
        }
    }

    static boolean samePackageAndLoader(Class<?> a, Class<?> b) {
        // Package objects are compared by identity. A null loader means bootstrap and counts as
        // equal to the system loader, so a bootstrap class and a system class in the same package
        // yield true.
        if (a.getPackage() != b.getPackage()) return false;
        ClassLoader aCl = a.getClassLoader();
        ClassLoader bCl = b.getClassLoader();
        ClassLoader sysCl = ClassLoader.getSystemClassLoader();
        if (aCl == null) {
            if (bCl == null || bCl == sysCl) return true;
            return false;
        } else if (bCl == null) {
            if (aCl == sysCl) return true;
            return false;
        } else return aCl == bCl;
    }

    private static ClassLoader loaderOf(Class<?> clazz) {
        ClassLoader result = clazz.getClassLoader();
        if (result == null) result = ClassLoader.getSystemClassLoader();
        return result;
    }

    private static volatile Method defineClassMethod = null;

    private static Method getDefineClassMethod() throws NoSuchMethodException {
        // Lookup runs under the lock whenever the field is still null, so concurrent first callers
        // may look it up more than once; the result is the same. A failed setAccessible is ignored
        // and surfaces as an error when invoke is called. The method is published only once
        // accessible.
        if (defineClassMethod == null) synchronized (forClass) {
            Method method = ClassLoader.class.getDeclaredMethod(
                    "defineClass",
                    String.class,
                    byte[].class,
                    int.class,
                    int.class,
                    ProtectionDomain.class
            );
            try {
                method.setAccessible(true);
            } catch (Exception ignore) {
            }
            defineClassMethod = method;
        }
        return defineClassMethod;
    }

}
