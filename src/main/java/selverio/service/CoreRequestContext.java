/*
 * Stores a request's named values in an untyped hash map. setAttribute and removeAttribute return
 * the same context, so calls can be chained.
 */
package selverio.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CoreRequestContext {

    private HashMap attributes = new HashMap();

    public CoreRequestContext setAttribute(String key, Object object) {
        attributes.put(key, object);
        return this;
    }

    public CoreRequestContext removeAttribute(String key) {
        attributes.remove(key);
        return this;
    }

    public boolean containsAttribute(String key) {
        return attributes.containsKey(key);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void removeAll() {
        attributes.clear();
    }

    /**
     * Returns the map's live key view, so removing a name from it also removes that attribute.
     */
    public Set getAttributeNames() {
        return attributes.keySet();
    }

    public static CoreRequestContext newInstance() {
        return new CoreRequestContext();
    }

    /**
     * Returns the backing map itself rather than a copy, so writes through it change this context.
     */
    public Map toHashMap() {
        return attributes;
    }

    public void addAll(Map defaultParams) {
        this.attributes.putAll(defaultParams);
    }

}
