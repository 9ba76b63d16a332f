// Stand-in for Minecraft's Item: an item kind with its default components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    final Map<class_9331<?>, Object> components = new HashMap<>();

    <T> class_1792 component(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }
}
