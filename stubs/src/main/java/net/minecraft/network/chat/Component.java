// Stand-in for Minecraft 1.20.1: Component (chat text).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    /** literal. */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text == null ? "null" : text, null); }

    /** translatable(key). */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, new TranslatableContents(key, new Object[0])); }

    /** translatable(key, args). */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, new TranslatableContents(key, args)); }

    /** getStyle. */
    Style m_7383_();

    /** getSiblings. */
    List<Component> m_7360_();

    /** copy. */
    MutableComponent m_6881_();

    final class Serializer {
        private Serializer() {}
        private static final Gson GSON = new Gson();

        /** fromJson: a component from its JSON text, read strictly; text that is not JSON throws JsonParseException. */
        public static MutableComponent m_130701_(String json) {
            // Reading stops with a JsonParseException at the first invalid or extra text, so a
            // string such as `{"text":"a"} x` never yields a component.
            if (json == null || json.isBlank()) return null;
            try {
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(false);
                JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
                if (reader.peek() != JsonToken.END_DOCUMENT) throw new JsonParseException("Trailing text after the component: " + json);
                return fromTree(element);
            } catch (IOException | IllegalStateException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        private static MutableComponent fromTree(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromTree(part);
                    if (c == null) return null;
                    if (first == null) first = c; else first.m_7220_(c);
                }
                return first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            // The fallback field of a translate object is ignored here, while Minecraft reads it
            // as the text to show for a missing key.
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsString() : fromTree(a);
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else return null;
            Style style = Style.f_131099_;
            // Only a formatting name, in any case, is read as the colour; a hex colour is dropped,
            // and clickEvent, hoverEvent, insertion and font are never read, whereas Minecraft
            // reads all of them.
            if (o.has("color")) {
                for (ChatFormatting f : ChatFormatting.values()) if (f.name().equalsIgnoreCase(o.get("color").getAsString())) style = style.m_131157_(f);
            }
            for (Map.Entry<String, ChatFormatting> d : DECORATIONS.entrySet()) {
                // A decoration given as false stays unset here, where Minecraft keeps the explicit
                // false, so a false that toJson wrote comes back as unset.
                if (o.has(d.getKey()) && o.get(d.getKey()).getAsBoolean()) style = style.m_131157_(d.getValue());
            }
            c.setStyleInternal(style);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) {
                MutableComponent s = fromTree(x);
                if (s != null) c.m_7220_(s);
            }
            return c;
        }

        private static final Map<String, ChatFormatting> DECORATIONS = Map.of("bold", ChatFormatting.BOLD, "italic", ChatFormatting.ITALIC,
            "underlined", ChatFormatting.UNDERLINE, "strikethrough", ChatFormatting.STRIKETHROUGH, "obfuscated", ChatFormatting.OBFUSCATED);

        /** toJson. */
        public static String m_130703_(Component component) { return GSON.toJson(toTree(component)); }

        private static JsonElement toTree(Component component) {
            JsonObject o = new JsonObject();
            if (component instanceof MutableComponent m && m.translatable() != null) {
                o.addProperty("translate", m.translatable().getKey());
                if (m.translatable().getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.translatable().getArgs()) with.add(a instanceof Component c ? toTree(c) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", component instanceof MutableComponent m ? m.literal() : component.getString());
            }
            Style s = component.m_7383_();
            if (s.getColor() != null) o.addProperty("color", s.getColor().name().toLowerCase(java.util.Locale.ROOT));
            if (s.rawBold() != null) o.addProperty("bold", s.rawBold());
            if (s.rawItalic() != null) o.addProperty("italic", s.rawItalic());
            if (s.rawUnderlined() != null) o.addProperty("underlined", s.rawUnderlined());
            if (s.rawStrikethrough() != null) o.addProperty("strikethrough", s.rawStrikethrough());
            if (s.rawObfuscated() != null) o.addProperty("obfuscated", s.rawObfuscated());
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : component.m_7360_()) extra.add(toTree(sib));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
