package com.ellara.light.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the data beans. A bean can carry tags under int keys, as a View does (the lists mark a
 * row picked in edit mode under ComicUpdate.TAG_LOCKED). Tags are transient: Gson and
 * serialization leave them out.
 */
public class BaseBean implements Serializable {
    private transient Map<Integer, Object> tags;

    /**
     * Beans that carry a list of tags return it here; a plain bean has none.
     */
    public Object getTag() {
        return null;
    }

    public Object getTag(int key) {
        return tags == null ? null : tags.get(key);
    }

    public void setTag(int key, Object tag) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, tag);
    }
}
