/*
 * A HashMap from header name to value that starts with the JSON Content-Type entry and guards its
 * Object-typed lookup methods. Each final override checks that the key is null or a String before
 * delegating to HashMap through a String-typed helper. For removal by pair, the value must pass
 * the same check. Any other type yields null, false or the supplied default without touching the
 * map. size, keySet, entrySet and values delegate straight through raw-typed helpers.
 */
package app.network;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonHeaderMap extends HashMap<String, String> {

    @Override
    public final String get(Object key) {
        String ret = null;
        // Null passes the guard because HashMap permits a null key. Example: get(42) returns null
        // without a lookup, while get("Content-Type") returns the JSON type.
        if ((key) == null ? true : (key instanceof String) ? true : false) {
            String tKey = (String) (key);
            ret = (getString(tKey));
        }
        return (ret);
    }

    public String getString(String key) {
        return super.get(key);
    }

    @Override
    public final boolean containsKey(Object key) {
        boolean ret = false;
        if ((key) == null ? true : (key instanceof String) ? true : false) {
            String tKey = (String) (key);
            ret = (containsKeyString(tKey));
        }
        return (ret);
    }

    public boolean containsKeyString(String key) {
        return super.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        boolean ret = false;
        // The guard is applied to the value here: containsValue(5) returns false without searching
        // the map.
        if ((value) == null ? true : (value instanceof String) ? true : false) {
            String tvalue = (String) (value);
            ret = (containsValueString(tvalue));
        }
        return (ret);
    }

    public boolean containsValueString(String value) {
        return super.containsValue(value);
    }

    @Override
    public final String getOrDefault(Object key, String defaultValue) {
        String ret = defaultValue;
        // With a non-String key the default is returned unchanged. With a String key HashMap's
        // rule applies: a key present with a null value returns null, not the default.
        if ((key) == null ? true : (key instanceof String) ? true : false) {
            String tKey = (String) (key);
            ret = (getStringOrDefault(tKey, (defaultValue)));
        }
        return (ret);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        boolean ret = false;
        // Both parts must pass the guard; remove("Content-Type", 1) returns false and keeps the
        // entry.
        if (((key) == null ? true : (key instanceof String) ? true : false) && ((value) == null ? true : (value instanceof String) ? true : false)) {
            String tKey = (String) (key);
            String tValue = (String) (value);
            ret = (removeStringPair(tKey, tValue));
        }
        return (ret);
    }

    public boolean removeStringPair(String key, String value) {
        return super.remove(key, value);
    }

    @Override
    public final String remove(Object key) {
        String ret = null;
        if ((key) == null ? true : (key instanceof String) ? true : false) {
            String tKey = (String) (key);
            ret = (removeString(tKey));
        }
        return (ret);
    }

    public String removeString(String key) {
        return super.remove(key);
    }

    @Override
    public final int size() {
        int ret = 0;
        ret = (sizeRaw());
        return (ret);
    }

    public int sizeRaw() {
        return super.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Set<String> keySet() {
        Set<String> ret = null;
        ret = (keySetRaw());
        return (ret);
    }

    /**
     * The raw Set return lets keySet treat the result as Set<String> under the suppressed
     * unchecked warning.
     */
    public Set keySetRaw() {
        return super.keySet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Set<Map.Entry<String, String>> entrySet() {
        Set<Map.Entry<String, String>> ret = null;
        ret = (entrySetRaw());
        return (ret);
    }

    public Set entrySetRaw() {
        return super.entrySet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Collection<String> values() {
        Collection<String> ret = null;
        ret = (valuesRaw());
        return (ret);
    }

    public Collection valuesRaw() {
        return super.values();
    }

    /**
     * Every new map holds Content-Type application/json;charset=UTF-8, so callers that pass it as
     * headers need not add it; a later put with the same key replaces it.
     */
    public JsonHeaderMap(int capacity) {
        super(capacity);

        put("Content-Type", "application/json;charset=UTF-8");
    }
}
