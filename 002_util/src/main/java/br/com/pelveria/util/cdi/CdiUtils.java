/*
 * Static shortcuts into the current CDI container: one returns its BeanManager, the other resolves
 * a bean of the given class with no qualifiers.
 */
package br.com.pelveria.util.cdi;

import java.lang.annotation.Annotation;

import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

@Deprecated
public final class CdiUtils {

    private CdiUtils() {

    }

    public static BeanManager getBeanManager() {
        return CDI.current().getBeanManager();
    }

    public static <T> T getInstanceReference(Class<T> clazz) {
        return CDI.current().select(clazz, new Annotation[0]).get();
    }


}
