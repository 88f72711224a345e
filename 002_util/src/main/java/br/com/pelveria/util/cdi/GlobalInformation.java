/*
 * Key-value store that first tries the injected SessionInformation and, when reaching it throws
 * any exception, falls back to the shared ApplicationInformation. In the fallback, each key is
 * prefixed with the current thread's name, so different threads keep separate entries. getLocale
 * builds on get and defaults to the JVM locale when nothing is stored.
 */
package br.com.pelveria.util.cdi;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Named;


@Named
@Dependent
public class GlobalInformation implements Serializable {

    @Inject
    private ApplicationInformation applicationInformation;

    @Inject
    private Instance<SessionInformation> sessionInformation;

    private static final String LOCALE = "locale";

    /**
     * The bean is dependent-scoped, so each call yields a new wrapper; stored values live in the
     * injected beans.
     */
    public static GlobalInformation getInstance() {
        return CDI.current().select(GlobalInformation.class).get();
    }

    public Locale getLocale() {
        Locale locale = get(LOCALE);
        return locale == null ? Locale.getDefault() : locale;
    }

    public void setLocale(Locale locale) {
        set(LOCALE, locale);
    }

    public void clear() {
        try {
            sessionInformation.get().clear();
        } catch (Exception ex) {
            // An empty key turns into the bare thread prefix, such as worker-1_.
            applicationInformation.clear(getKeyApplication(""));
        }
    }

    public void set(String key, Serializable o) {
        try {
            sessionInformation.get().put(key, o);
        } catch (Exception ex) {
            applicationInformation.put(getKeyApplication(key), o);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        try {
            return (T) sessionInformation.get().get(key);
        } catch (Exception ex) {
            return (T) applicationInformation.get(getKeyApplication(key));
        }
    }

    public boolean exists(String key) {
        try {
            // If no SessionInformation bean exists, this returns false without consulting the
            // fallback; only a thrown exception reaches applicationInformation.
            return !sessionInformation.isUnsatisfied() && sessionInformation.get().get(key) != null;
        } catch (Exception ex) {
            return applicationInformation.get(getKeyApplication(key)) != null;
        }
    }

    private String getKeyApplication(String key) {
        // Thread worker-1 with key locale gives worker-1_locale.
        return Thread.currentThread().getName().concat("_").concat(key);
    }

}
