package q8;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties by name, in the order they were put; a map is itself a property value.
 */
public final class PropertyMap extends Property {
    public final Map<String, Property> content;

    /**
     * The map is kept, not copied; a LinkedHashMap keeps the put order.
     */
    public PropertyMap(LinkedHashMap<String, Property> content) {
        this.content = content;
    }
}
