// Stand-in for Forge 47: the mixin bootstrap, which applies the mods' @ModifyReturnValue handlers to stand-in methods.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class MixinApplier {
    private record Handler(Object mixin, Method method) {
    }

    /** "target class name.method name" to the handlers that modify what that method returns. */
    private static final Map<String, List<Handler>> RETURN_HANDLERS = new ConcurrentHashMap<>();

    private MixinApplier() {
    }

    /** Reads each mixin config and registers the @ModifyReturnValue handlers of the mixins it lists. */
    public static void apply(ClassLoader loader, List<String> configs) throws IOException, ReflectiveOperationException {
        for (String config : configs) {
            JsonObject json;
            try (InputStream in = loader.getResourceAsStream(config)) {
                if (in == null) throw new IOException("Mixin config not found: " + config);
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String pkg = json.get("package").getAsString();
            // The client list is registered on every side, whereas Mixin applies client mixins
            // only on the client.
            for (String side : List.of("mixins", "client")) {
                if (!json.has(side)) continue;
                for (JsonElement name : json.getAsJsonArray(side)) register(loader, pkg + "." + name.getAsString());
            }
        }
    }

    private static void register(ClassLoader loader, String mixinName) throws IOException, ReflectiveOperationException {
        // @Mixin is kept in the class file only, so its targets are read from the bytes.
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            if (in == null) throw new IOException("Mixin class not found: " + mixinName);
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        if (node.invisibleAnnotations != null) for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (!"value".equals(annotation.values.get(i))) continue;
                for (Object type : (List<?>) annotation.values.get(i + 1)) targets.add(((Type) type).getClassName());
            }
        }
        Class<?> mixin = Class.forName(mixinName, true, loader);
        // Handlers run on a separate instance made here. Mixin instead merges them into the target
        // class by bytecode transformation.
        Object instance = mixin.getDeclaredConstructor().newInstance();
        for (Method method : mixin.getDeclaredMethods()) {
            ModifyReturnValue modify = method.getAnnotation(ModifyReturnValue.class);
            if (modify == null) continue;
            // Target methods are matched by plain name alone, with none of Mixin's descriptor or
            // wildcard handling.
            for (String target : targets) for (String targetMethod : modify.method()) {
                RETURN_HANDLERS.computeIfAbsent(target + "." + targetMethod, k -> new ArrayList<>()).add(new Handler(instance, method));
            }
        }
    }

    /** What a stand-in method returns once every handler aimed at it has run. */
    public static int modifyReturn(Class<?> owner, String method, int value) {
        for (Handler handler : RETURN_HANDLERS.getOrDefault(owner.getName() + "." + method, List.of())) {
            try {
                value = (int) handler.method().invoke(handler.mixin(), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler failed: " + handler.method(), e);
            }
        }
        return value;
    }
}
