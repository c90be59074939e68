// Stand-in of the Bukkit API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values by dotted path: "a.b" is key b of the section under key a. */
public class MemorySection {
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public Object get(String path) {
        return this.get(path, null);
    }

    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        Object value = this.map.get(dot < 0 ? path : path.substring(0, dot));
        if (dot >= 0) {
            return value instanceof MemorySection ? ((MemorySection)value).get(path.substring(dot + 1), def) : def;
        }
        return value == null ? def : value;
    }

    /** A null value removes the key, and with it a whole section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                this.map.remove(path);
            } else {
                this.map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(this.map.get(key) instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            this.map.put(key, new MemorySection());
        }
        ((MemorySection)this.map.get(key)).set(path.substring(dot + 1), value);
    }

    /** Only the top level: deep listing is not needed. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(this.map.keySet());
    }

    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<String, Object>(this.map);
    }

    public int getInt(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }
}
