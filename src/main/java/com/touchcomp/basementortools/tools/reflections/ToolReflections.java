/*
 * Finds and loads classes by reflection. getClassFromPackage walks every classpath location of a
 * package. It gathers class names from folders and jar entries into one sorted set through
 * addClassName, and only then loads them, without initialising them. getFieldValueFromGetMethod
 * resolves a public no-argument getter by property name and invokes it. toModelVOClass maps any
 * qualified name onto MODEL_VO_PACKAGE by its simple name. Failures are reported as
 * ExceptionReflection.
 */
package com.touchcomp.basementortools.tools.reflections;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reflection helpers: classes of a package, getters by property name, model class names.
 */
public class ToolReflections {

    /**
     * Package where the model entities stand.
     */
    public static final String MODEL_VO_PACKAGE = "selverio.model.vo";

    private ToolReflections() {
    }

    /**
     * Returns the top-level classes of the package (not of its sub-packages) found on the
     * classpath, in folders and in jars, ordered by name.
     */
    public static Class[] getClassFromPackage(String packageName) throws ExceptionReflection {
        // The thread's context loader is tried first; when a thread has none it is null, so the
        // loader of this class is used instead.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ToolReflections.class.getClassLoader();
        }
        // Resource lookups use slashes, so "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        // A TreeSet orders the names and also drops duplicates when the same package appears in
        // several folders or jars.
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> resources = loader.getResources(path);
            while (resources.hasMoreElements()) {
                URL url = resources.nextElement();
                // Only file: URLs are read as folders; any other protocol, such as jar:, is
                // treated as an archive.
                if ("file".equals(url.getProtocol())) {
                    addFromFolder(new File(url.toURI()), packageName, names);
                } else {
                    addFromJar(url, path, packageName, names);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new ExceptionReflection("Error reading package " + packageName, e);
        }
        List<Class> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Passing false loads the class without running its static initialisers; one class
                // that fails to load aborts the whole call instead of being skipped.
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new ExceptionReflection("Error loading class " + name, e);
            }
        }
        return classes.toArray(new Class[0]);
    }

    private static void addFromFolder(File folder, String packageName, TreeSet<String> names) {
        File[] files = folder.listFiles();
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // added.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subfolders have no .class suffix, so addClassName ignores them and sub-packages are
            // left out.
            addClassName(f.getName(), packageName, names);
        }
    }

    private static void addFromJar(URL url, String path, String packageName, TreeSet<String> names) throws IOException {
        JarFile jar;
        URLConnection con = url.openConnection();
        if (con instanceof JarURLConnection) {
            // With caches off, the connection opens its own JarFile instead of the shared cached
            // one.
            con.setUseCaches(false);
            jar = ((JarURLConnection) con).getJarFile();
        } else {
            // jar:file:/x.jar!/pkg or file inside another scheme: take the file part before "!"
            String file = url.getPath();
            // For "file:/lib/app.jar!/a/b" the text before "!" is "file:/lib/app.jar"; stripping
            // "file:" leaves "/lib/app.jar", which is URL-decoded (%20 to a space) before opening.
            int sep = file.indexOf("!");
            if (sep >= 0) {
                file = file.substring(0, sep);
            }
            if (file.startsWith("file:")) {
                file = file.substring(5);
            }
            jar = new JarFile(URLDecoder.decode(file, StandardCharsets.UTF_8));
        }
        String prefix = path + "/";
        try {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // An entry is kept only when no further slash follows the prefix: with prefix
                // "a/b/", "a/b/C.class" passes but "a/b/c/D.class" does not.
                if (name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
                    addClassName(name.substring(prefix.length()), packageName, names);
                }
            }
        } finally {
            // A JarFile opened here by path is closed here; one obtained from a JarURLConnection
            // is left open.
            if (!(con instanceof JarURLConnection)) {
                jar.close();
            }
        }
    }

    private static void addClassName(String fileName, String packageName, TreeSet<String> names) {
        // Names with "$" (inner and anonymous classes) and the package and module descriptors are
        // skipped; "C.class" becomes packageName + ".C" by dropping the six-character suffix.
        if (fileName.endsWith(".class") && fileName.indexOf('$') < 0 && !fileName.equals("package-info.class")
                && !fileName.equals("module-info.class")) {
            names.add(packageName + "." + fileName.substring(0, fileName.length() - 6));
        }
    }

    /**
     * Calls the getter of the property (getX, or isX for flags) on the object and returns its
     * value.
     */
    public static Object getFieldValueFromGetMethod(String fieldName, Object object) throws ExceptionReflection {
        if (object == null || fieldName == null || fieldName.isEmpty()) {
            throw new ExceptionReflection("Invalid field " + fieldName + " of " + object);
        }
        // Only the first letter is raised: "nome" looks for getNome, then isNome.
        String sufix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        // getMethod finds public methods only, inherited ones included, so a non-public getter
        // counts as not found.
        Method method = findGetter(object.getClass(), "get" + sufix);
        if (method == null) {
            method = findGetter(object.getClass(), "is" + sufix);
        }
        if (method == null) {
            throw new ExceptionReflection("Getter of " + fieldName + " not found in " + object.getClass().getName());
        }
        try {
            // This lets a public getter declared in a non-public class still be invoked.
            method.setAccessible(true);
            return method.invoke(object);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            throw new ExceptionReflection("Error calling " + method.getName() + " of " + object.getClass().getName(), e);
        }
    }

    private static Method findGetter(Class clazz, String name) {
        try {
            return clazz.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Maps a class name stored by another installation or version (any package) to the model
     * class of the same simple name in this one.
     */
    public static Class toModelVOClass(String className) throws ExceptionReflection {
        if (className == null) {
            throw new ExceptionReflection("Class name not informed");
        }
        // lastIndexOf gives -1 when there is no dot, so a simple name is used whole: "a.b.Produto"
        // and "Produto" both give "Produto".
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        try {
            // The one-argument Class.forName uses this class's loader and initialises the class it
            // loads.
            return Class.forName(MODEL_VO_PACKAGE + "." + simpleName);
        } catch (ClassNotFoundException e) {
            throw new ExceptionReflection("Model class not found: " + className, e);
        }
    }
}
