// Stand-in for Minecraft's DefaultedRegistry: ids to entries, answering the default entry for an unknown id.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(String defaultPath) {
        this.defaultId = class_2960.method_60655("minecraft", defaultPath);
    }

    <V extends T> V add(String path, V value) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        // A repeated path here replaces the earlier entry, while Minecraft's registry throws on a
        // duplicate key.
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
