/*
 * Keeps a separate map from string keys to serializable values for each CDI session, cleared as a
 * whole by clear.
 */
package br.com.pelveria.util.cdi;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.SessionScoped;

@SessionScoped
public class SessionInformation implements Serializable {

    private final Map<String, Serializable> values = new ConcurrentHashMap<>();

    public void put(String key, Serializable value) {
        // ConcurrentHashMap rejects null values, so storing null removes the key instead.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void clear() {
        values.clear();
    }

}
