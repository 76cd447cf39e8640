// Stand-in for Minecraft 1.20.1: ResourceLocation.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Bad text throws IllegalArgumentException here; Minecraft throws
        // ResourceLocationException, so code that catches that type misses these.
        if (!validNamespace(namespace)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!validPath(path)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" for the minecraft namespace. */
    public ResourceLocation(String id) {
        this(split(id, ':')[0], split(id, ':')[1]);
    }

    private static String[] split(String id, char separator) {
        int i = id.indexOf(separator);
        if (i < 0) return new String[]{DEFAULT_NAMESPACE, id};
        return new String[]{i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1)};
    }

    /**
     * Minecraft 1.20.1 has neither fromNamespaceAndPath nor parse, and builds locations with the
     * constructors.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation parse(String id) { return new ResourceLocation(id); }

    /** of(id, separator). */
    public static ResourceLocation m_135822_(String id, char separator) {
        String[] parts = split(id, separator);
        return new ResourceLocation(parts[0], parts[1]);
    }

    /** tryParse: null when the text is not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        // A null id gives null here, where Minecraft's tryParse fails with a NullPointerException
        // while splitting the text.
        if (id == null) return null;
        try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }

    /** getPath. */
    public String m_135815_() { return path; }
    /** getNamespace. */
    public String m_135827_() { return namespace; }

    private static boolean validNamespace(String s) {
        if (s == null || s.isEmpty()) return s != null;
        for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        return true;
    }

    private static boolean validPath(String s) {
        if (s == null) return false;
        for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        return true;
    }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
