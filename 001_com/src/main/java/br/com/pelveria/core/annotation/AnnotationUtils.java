/*
 * Adds annotations to an already loaded Class at runtime and invokes the methods of an object that
 * carry a given annotation. The public add methods delegate to one private routine. That routine
 * reaches the JDK's internal annotation cache for the class through reflection and writes into
 * either its all-annotations map or its declared-annotations map. The
 * processMethodAnnotedIntoInstance overloads gather the instance's methods, keep those bearing the
 * annotation and call each one through ReflectionUtils. callMethod and callMethodParams turn
 * reflection failures into ReflectionException.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class AnnotationUtils {

    /**
     * These names must match private members of java.lang.Class and its annotation data holder in
     * the running JDK; otherwise reflection fails with NoSuchMethodException or
     * NoSuchFieldException.
     */
    private static final String ANNOTATION_DATA = "annotationData";
    private static final String ANNOTATION_DECLARED = "declaredAnnotations";
    private static final String ANNOTATIONS = "annotations";

    private AnnotationUtils() {

    }

    /**
     * Writes the map that getAnnotation and getAnnotations read for the class.
     */
    public static void addAnnotationClass(final Class<?> targetClass,
                                          final Class<? extends Annotation> targetAnnotation,
                                          final Annotation targetValue) throws NoSuchFieldException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        addAnnotationClass(targetClass, targetAnnotation, targetValue, false);
    }

    /**
     * Writes only the declared map, which getDeclaredAnnotation and getDeclaredAnnotations read;
     * getAnnotation reads the other map and does not see this entry.
     */
    public static void addDeclarationAnnotationClass(final Class<?> targetClass,
                                                     final Class<? extends Annotation> targetAnnotation,
                                                     final Annotation targetValue) throws NoSuchFieldException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        addAnnotationClass(targetClass, targetAnnotation, targetValue, true);
    }

    public static <A extends Annotation> void processMethodAnnotedIntoInstance(final Class<A> classAnnotation,
                                                                               final Object instance) {

        // getMethods gives public methods, including inherited ones. getDeclaredMethods then adds
        // this class's own methods of every access level, so public methods declared here appear
        // twice.
        final List<Method> methods = Arrays.stream(instance.getClass().getMethods())
                                           .collect(Collectors.toList());

        methods.addAll(Arrays.stream(instance.getClass().getDeclaredMethods())
                             .collect(Collectors.toList()));

        // distinct drops those duplicates through Method.equals. Calls follow the list order, and
        // getMethods has no specified order.
        methods.stream()
               .filter(method -> method.getAnnotation(classAnnotation) != null)
               .distinct()
               .forEach(method -> callMethod(instance, method));
    }

    /**
     * The same params array is passed to every matching method, so each of them must accept that
     * argument list.
     */
    public static <A extends Annotation> void processMethodAnnotedIntoInstance(final Class<A> classAnnotation,
                                                                               final Object instance,
                                                                               final Object... params) {

        final List<Method> methods = Arrays.stream(instance.getClass().getMethods())
                                           .collect(Collectors.toList());

        methods.addAll(Arrays.stream(instance.getClass().getDeclaredMethods())
                             .collect(Collectors.toList()));

        methods.stream()
               .filter(method -> method.getAnnotation(classAnnotation) != null)
               .distinct()
               .forEach(method -> callMethodParams(instance, method, params));
    }

    private static void addAnnotationClass(final Class<?> targetClass,
                                           final Class<? extends Annotation> targetAnnotation,
                                           final Annotation targetValue,
                                           final boolean declared) throws NoSuchFieldException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // annotationData builds the class's annotation cache if needed and returns it, so the map
        // edited below is the one later lookups read.
        final Method method = Class.class.getDeclaredMethod(ANNOTATION_DATA);
        // On recent JDKs, setAccessible on this internal member throws InaccessibleObjectException
        // unless java.lang is opened to this code.
        method.setAccessible(true);
        final Object annotationData = method.invoke(targetClass);

        final Field annotations = annotationData.getClass()
                                                .getDeclaredField(declared ? ANNOTATION_DECLARED : ANNOTATIONS);
        annotations.setAccessible(true);

        @SuppressWarnings("unchecked") Map<Class<? extends Annotation>, Annotation> map =
                (Map<Class<? extends Annotation>, Annotation>) annotations.get(annotationData);
        // A class without annotations holds a shared immutable empty map, so it gets its own.
        if (map.isEmpty()) {
            map = new LinkedHashMap<>();
            // Storing the new map back into the holder is what makes it visible to later lookups.
            annotations.set(annotationData, map);
        }

        // put replaces any annotation of the same type that is already present.
        map.put(targetAnnotation, targetValue);
    }

    /**
     * When the invoked method threw a BaseException, that exception itself is wrapped, so its type
     * reaches the caller. Any other failure wraps the reflection exception.
     */
    private static void callMethod(final Object instance, final Method method) {
        try {
            ReflectionUtils.executeMethod(instance, method);
        } catch (final InvocationTargetException | IllegalAccessException ex) {
            if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause()
                                                                                .getClass())) {
                throw new ReflectionException((BaseException) ex.getCause());
            }
            throw new ReflectionException(ex);
        }
    }

    /**
     * Unwraps exceptions the same way as callMethod, with the arguments passed through.
     */
    private static void callMethodParams(final Object instance, final Method method, final Object[] params) {
        try {
            ReflectionUtils.executeMethod(instance, method, params);
        } catch (final InvocationTargetException | IllegalAccessException ex) {
            if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause()
                                                                                .getClass())) {
                throw new ReflectionException((BaseException) ex.getCause());
            }
            throw new ReflectionException(ex);
        }
    }

}
