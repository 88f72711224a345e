/*
 * Reads and writes object properties by name through reflection, including dotted paths such as
 * "cliente.endereco.cidade". It also looks up getters, setters, fields, public methods and generic
 * type arguments along the class hierarchy. Reads prefer a no-argument getter and fall back to the
 * field itself. Writes prefer a setter whose parameter type matches exactly and otherwise write
 * the field, making it accessible first. Dotted paths are resolved one segment at a time: each
 * intermediate object is read with getValueByName before the last segment is acted on. Most
 * lookups return null when nothing matches, while reads and writes wrap reflection failures in
 * RuntimeException.
 */
package br.com.pelveria.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.MethodUtils;

public final class ReflectionUtils {

    private ReflectionUtils() {}

    /**
     * Treats a missing predicate as "rendered": null gives TRUE; otherwise the predicate decides
     * for the given object.
     */
    public static <T> Boolean evaluateRendered(Predicate<T> evaluate, T object) {
        if (evaluate == null) {
            return Boolean.TRUE;
        }
        return evaluate.test(object);
    }

    /**
     * Mirrors evaluateRendered, but a missing predicate means "not disabled", so null gives FALSE.
     */
    public static <T> Boolean evaluateDisabled(Predicate<T> evaluate, T object) {
        if (evaluate == null) {
            return Boolean.FALSE;
        }
        return evaluate.test(object);
    }

    /**
     * Resolves by the field's name, so a getter wins over the field. The class argument only fixes
     * the static return type; the cast is unchecked, so a mismatch surfaces at the caller's
     * assignment.
     */
    public static <T> T getValueByField(Object objeto, Field atributo, Class<T> clazzValueReturn) {
        return (T)getValueByName(objeto, atributo.getName());
    }

    /**
     * Also resolves by name, so a getter found up the hierarchy is used before the field; the type
     * argument is not used for the lookup.
     */
    public static Object getValueByField(Object objeto, Field atributo) {
        return getValueByName(objeto, atributo.getName(), atributo.getType());
    }

    public static <T> T getValueByName(Object target, String propriedade, Class<T> classeReturn) {
        return (T)getValueByName(target, propriedade);
    }

    /**
     * Splits off the first segment of a dotted path, reads it on target (getter first, field
     * second, searching superclasses) and recurses on the rest with the value read. For example,
     * "cliente.nome" reads getCliente() or the field cliente, then calls getValueByName(cliente,
     * "nome"). If an intermediate value is null, the recursive call throws NullPointerException at
     * target.getClass().
     */
    public static Object getValueByName(Object target, String propriedade) {
        String property = propriedade;
        //Verifica se a propriedade passada e relacionada
        boolean isMultLevelProperty = property.contains(".");
        String[] propriedadeTokens = property.split("\\.");
        Method metodoGet;
        Field campo;
        Object result;
        if (isMultLevelProperty) {
            String propriedadeRelacao = propriedadeTokens[0];
            // Strips "cliente." from "cliente.endereco.cidade", leaving "endereco.cidade" for the
            // recursive call.
            property = removeStart(property, propriedadeRelacao + ".");
            metodoGet = getGetter(target.getClass(), propriedadeRelacao, true);
            campo = getField(target.getClass(), propriedadeRelacao, true);
        } else {
            metodoGet = getGetter(target.getClass(), property, true);
            campo = getField(target.getClass(), property, true);
        }
        // Neither a getter nor a field named after the segment exists on the class or its
        // superclasses.
        if (metodoGet == null && campo == null) {
            throw new RuntimeException("Field not found " + propriedade);
        } else if (metodoGet != null) {
            try {
                result = metodoGet.invoke(target);
                // Timestamp and Time values are converted to plain java.util.Date here, also
                // before descending into a deeper segment.
                result = ajustIfDate(result);
                if (!isMultLevelProperty) {
                    return result;
                } else {
                    return getValueByName(result, property);
                }
            } catch (IllegalAccessException | InvocationTargetException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            // Private fields must be made accessible before Field.get; a failure to do so is only
            // logged.
            setAttributesAcessible(campo);
            try {
                result = campo.get(target);
                result = ajustIfDate(result);
                if (!isMultLevelProperty) {
                    return result;
                } else {
                    return getValueByName(result, property);
                }
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Any exception maps to empty, including Optional.of rejecting a null value. A missing
     * property and a property holding null therefore give the same result.
     */
    public static Optional<Object> getOptionalValueByName(Object objeto, String propriedade) {
        try {
            return Optional.of(getValueByName(objeto, propriedade));
        } catch (Exception ex) {
            return Optional.empty();
        }
    }

    /**
     * The value's runtime class selects the setter; a null value has no class, so it is written
     * straight to the field.
     */
    public static void setValue(Object target, Field field, Object value) {
        setValue(target, field, value == null ? null : value.getClass(), value);
    }

    /**
     * The setter lookup uses getDeclaredMethod with the exact parameter type. A setter declared as
     * setItens(List) is therefore not found for an ArrayList value, and the field is written
     * directly instead.
     */
    public static void setValue(Object target, Field field, Class<?> classValue, Object value) {
        Method metodoSet = null;
        if (value != null) {
            metodoSet = getSetter(target.getClass(), field.getName(), classValue, true);
        }
        if (metodoSet != null) {
            try {
                metodoSet.invoke(target, value);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            try {
                setAttributesAcessible(field);
                field.set(target, value);
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public static String getGetter(Field atributo) {
        return getGetter(atributo.getName());
    }

    /**
     * Builds the accessor name, e.g. "nome" becomes "getNome", and "getNome" stays as it is;
     * setters follow the same rule with "set".
     */
    public static String getGetter(String atributo) {
        return getMethod("get", atributo);
    }

    public static String getSetter(String atributo) {
        return getMethod("set", atributo);
    }

    public static Method getGetter(Object objeto, Field atributo) {
        return getGetter(objeto.getClass(), atributo.getName(), true);
    }

    public static Method getGetter(Object objeto, String atributo) {
        return getGetter(objeto.getClass(), atributo, true);
    }

    public static Method getGetter(Object objeto, String atributo, boolean buscaClassePai) {
        return getGetter(objeto.getClass(), atributo, buscaClassePai);
    }

    /**
     * Matches declared methods by name, then asks for the no-argument one. If a class declares
     * only an overload with parameters, NoSuchMethodException is logged and null is returned
     * without checking superclasses. Otherwise, when buscaClassePai is true, the search climbs
     * superclasses up to Object.
     */
    public static Method getGetter(Class<?> classe, String atributo, boolean buscaClassePai) {
        String methodGetter = getGetter(atributo);
        try {
            if (Arrays.stream(classe.getDeclaredMethods()).anyMatch(m -> m.getName().equals(methodGetter))) {
                return classe.getDeclaredMethod(methodGetter);
            } else {
                if (!buscaClassePai || classe == Object.class) {
                    return null;
                } else {
                    return getGetter(classe.getSuperclass(), atributo, buscaClassePai);
                }
            }
        } catch (NoSuchMethodException ex) {
            LogUtils.generate(ex);
            return null;
        }
    }

    public static Method getSetter(Object objeto, String atributo, Class<?> paramClassSet, boolean buscaClassePai) {
        return getSetter(objeto.getClass(), atributo, paramClassSet, buscaClassePai);
    }

    /**
     * Exact-signature lookup among declared methods, climbing superclasses up to Object when
     * allowed. The recursion passes the already built "setX" name, which getSetter(String) keeps
     * unchanged.
     */
    public static Method getSetter(Class<?> clazz, String fieldName, Class<?> paramClassSet, boolean buscaClassePai) {
        String methodSetter = getSetter(fieldName);
        try {
            return clazz.getDeclaredMethod(methodSetter, paramClassSet);
        } catch (NoSuchMethodException | SecurityException ex) {
            LogUtils.generateSilent(ex);
            if (buscaClassePai && clazz != Object.class) {
                return getSetter(clazz.getSuperclass(), methodSetter, paramClassSet, buscaClassePai);
            } else {
                return null;
            }
        }
    }

    /**
     * Executa o método acessor (set) na propriedade passada utilizando o valor passado
     *
     * @param property
     * @param target
     * @param value
     */
    public static void setValue(String property, Object target, Object value) {
        // getField follows a dotted path through the declared field types, so campo is the field
        // of the class that owns the last segment.
        Field campo = getField(target, property, true);
        setAttributesAcessible(campo);
        // A null value is written straight to the field, on the object that owns the last segment,
        // since a setter cannot be chosen without a parameter type. Other values go through the
        // path-aware overload using their runtime class.
        if (value == null) {
            setValue(property.contains(".") ? getValueByName(target, property.substring(0, property.lastIndexOf('.'))) : target, campo, null);
        } else {
            setValue(target, property, value, value.getClass());
        }
    }

    /**
     * Executa o método acessor (set) na propriedade passada utilizando o valor passado
     *
     * @param instance
     * @param nameField
     * @param value
     * @param setParamClass
     */
    public static void setValue(Object instance, String nameField, Object value, Class<?> setParamClass) {
        // Resolves the owner of the last segment and recurses, so the setter or field is applied
        // on the object that actually holds the property.
        Object target = instance;
        String property = nameField;
        String[] propriedadeTokens = property.split("\\.");
        boolean isMultLevelProperty = property.contains(".");
        if (!isMultLevelProperty) {
            // For a single segment, an exact setter is tried first. Without one, the field is
            // written through setValue(Object, Field, Object), and if no field exists at all a
            // RuntimeException is thrown.
            Method metodoSet = getSetter(target.getClass(), property, true, setParamClass);
            if (metodoSet != null) {
                try {
                    metodoSet.invoke(target, value);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                Field campo = getField(target.getClass(), property, true);
                if (campo == null) {
                    throw new RuntimeException();
                } else {
                    setValue(target, campo, value);
                }
            }
        } else {
            // For "pedido.cliente.nome", the owner is getValueByName(instance, "pedido.cliente")
            // and the call recurses with "nome".
            int lastIndexProperty = property.lastIndexOf('.');
            String propriedadeSet = propriedadeTokens[propriedadeTokens.length - 1];
            property = property.substring(0, lastIndexProperty);
            target = getValueByName(target, property);
            setValue(target, propriedadeSet, value, setParamClass);
        }
    }

    /**
     * Retorna o metodo set com base nos parametros passados
     * 
     * @param clazz Class onde será buscado o metodo
     * @param fieldName Nome do campo para o metodo que devera ser usado na busca
     * @param findInSuperClasses flag para buscar em supers classes da classe clazz
     * @param classParams Assinaturas do metodo SET buscado
     * @return o Method buscado ou null caso nao encontrado
     */
    public static Method getSetter(Class<?> clazz, String fieldName, boolean findInSuperClasses, Class<?>... classParams) {
        String methodOrPropertyName = fieldName;
        if (methodOrPropertyName == null) {
            throw new IllegalStateException("methodOrPropertyName is null");
        }
        // A name already starting with "set" is used as the method name; anything else is
        // converted, e.g. "nome" becomes "setNome".
        if (!methodOrPropertyName.startsWith("set")) {
            methodOrPropertyName = ReflectionUtils.getSetter(methodOrPropertyName);
        }
        try {
            // Only declared methods with exactly these parameter types match, so inherited setters
            // are reached only through the superclass recursion below.
            return clazz.getDeclaredMethod(methodOrPropertyName, classParams);
        } catch (NoSuchMethodException ex) {
            LogUtils.generate(ex);
            if (findInSuperClasses && clazz != Object.class) {
                return ReflectionUtils.getSetter(clazz.getSuperclass(), methodOrPropertyName, findInSuperClasses,
                        classParams);
            } else {
                return null;
            }
        }
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        return getField(clazz, fieldName, true);
    }

    /**
     * Returns the first declared field whose type is exactly clazzField, searching the class
     * before its superclasses and stopping before Object.
     */
    public static Field getField(Class<?> clazz, Class<?> clazzField) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType() == clazzField) {
                return field;
            }
        }
        if (clazz.getSuperclass() != Object.class) {
            return getField(clazz.getSuperclass(), clazzField);
        }
        return null;
    }

    public static Field getField(Object objeto, String atributo, boolean buscaClassePai) {
        return getField(objeto.getClass(), atributo, buscaClassePai);
    }

    /**
     * Walks a dotted path through declared field types: for "cliente.endereco" it finds the field
     * cliente, moves to its type, then looks up endereco there.
     */
    public static Field getField(Class<?> clazz, String fieldName, boolean findInSuperClasses) {
        Class<?> classFinal = clazz;
        String attribute = fieldName;
        while (attribute.contains(".")) {
            String attributeParcial = attribute.substring(0, attribute.indexOf('.'));
            Field field = getField(classFinal, attributeParcial, findInSuperClasses);
            classFinal = field.getType();
            attribute = attribute.substring(attributeParcial.length() + 1);
        }
        String attributeNew = attribute;
        try {
            if (Arrays.stream(classFinal.getDeclaredFields()).anyMatch(f -> f.getName().equals(attributeNew))) {
                return classFinal.getDeclaredField(attributeNew);
            } else {
                // The superclass is searched only when it is not Object, so Object's own fields
                // are never considered.
                if (!findInSuperClasses || classFinal.getSuperclass() == Object.class) {
                    return null;
                } else {
                    return getField(classFinal.getSuperclass(), attributeNew, findInSuperClasses);
                }
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Picks the first collection field whose first type argument is exactly classeList, e.g. a
     * List<Item> field for Item. Subclasses are searched before superclasses, stopping before
     * Object.
     */
    public static Field getFieldCollection(Class<?> classePai, Class<?> classeList) {
        Field[] fields = classePai.getDeclaredFields();
        for (Field field : fields) {
            if (Collection.class.isAssignableFrom(field.getType()) && getGenericClass(field, 0) == classeList) {
                return field;
            }
        }
        if (classePai.getSuperclass() != Object.class) {
            return getFieldCollection(classePai.getSuperclass(), classeList);
        }
        return null;
    }

    /**
     * Failures are logged per field, so the remaining fields are still processed.
     */
    public static void setAttributesAcessible(Field... fields) {
        for (Field campo : fields) {
            try {
                campo.setAccessible(true);
            } catch (Exception ex) {
                LogUtils.generate(ex);
            }
        }
    }

    /**
     * Appends declared fields to lista, the class's own first and then each superclass's, stopping
     * at Object or Class. With findInSuperClasses false, only clazz's own fields are added.
     */
    public static void setAttributesAcessible(Class<?> clazz, List<Field> lista, boolean findInSuperClasses,
            boolean setFieldsAsAccessible) {
        if (clazz.equals(Object.class) || clazz.equals(Class.class)) {
            return;
        }
        for (Field campo : clazz.getDeclaredFields()) {
            if (setFieldsAsAccessible) {
                setAttributesAcessible(campo);
            }
            lista.add(campo);
        }
        if (findInSuperClasses) {
            setAttributesAcessible(clazz.getSuperclass(), lista, findInSuperClasses, setFieldsAsAccessible);
        }
    }

    /**
     * The returned array follows that walk, so subclass fields come first.
     */
    public static Field[] getArrayFields(Class<?> clazz, boolean findInSuperClasses, boolean setFieldsAsAccessible) {
        List<Field> campos = new ArrayList<>();
        setAttributesAcessible(clazz, campos, findInSuperClasses, setFieldsAsAccessible);
        return campos.toArray(new Field[campos.size()]);
    }

    public static Field[] getArrayFields(Object objeto, boolean findInSuperClasses, boolean setFieldsAsAccessible) {
        List<Field> campos = new ArrayList<>();
        setAttributesAcessible(objeto.getClass(), campos, findInSuperClasses, setFieldsAsAccessible);
        return campos.toArray(new Field[campos.size()]);
    }

    public static Collection<Field> getListFields(Object objeto, boolean findInSuperClasses, boolean setFieldsAsAccessible) {
        return Arrays.stream(getArrayFields(objeto, findInSuperClasses, setFieldsAsAccessible)).collect(Collectors.toList());
    }

    public static Collection<Field> getListFields(Class<?> target, boolean findInSuperClasses, boolean setFieldsAsAccessible) {
        return Arrays.stream(getArrayFields(target, findInSuperClasses, setFieldsAsAccessible)).collect(Collectors.toList());
    }

    /**
     * Takes a public method with this name whose parameters accept the arguments. When several
     * overloads accept them, which one runs is not fixed.
     */
    public static Object executeMethod(Object objeto, String methodName, Object... params) throws InvocationTargetException, IllegalAccessException {
        // Searches all public methods, inherited ones included, for the same name and argument
        // count. A null argument fits any non-primitive parameter, and
        // MethodUtils.isAssignmentCompatible lets a wrapper such as Integer fit an int parameter.
        Optional<Method> optMethod = Arrays.stream(objeto.getClass().getMethods()).filter(m -> m.getName().equals(methodName)
                && m.getParameterCount() == params.length && IntStream.range(0, params.length).allMatch(i -> params[i] == null
                        ? !m.getParameterTypes()[i].isPrimitive() : MethodUtils.isAssignmentCompatible(m.getParameterTypes()[i], params[i].getClass())))
                .findAny();
        if (optMethod.isPresent()) {
            return executeMethod(objeto, optMethod.get(), params);
        }
        // Fallback signature built from the exact runtime classes of the arguments, searched on
        // the class and its superclasses.
        Class<?>[] paramsTypes = new Class[params.length];
        for (int i = 0; i < paramsTypes.length; i++) {
            paramsTypes[i] = params[i].getClass();
        }
        Method method = getMethod(objeto.getClass(), methodName, paramsTypes);
        if (method == null) {
            throw new RuntimeException("Método " + methodName + " com a assinatura buscada não encontrado em " + objeto.getClass()
                    + " e em nenhuma de suas super classes");
        }
        return executeMethod(objeto, method, params);
    }

    public static Object executeMethod(Object objeto, Method method, Object... params) throws InvocationTargetException,
            IllegalAccessException {
        if (objeto == null) {
            throw new IllegalStateException("Objeto não pode ser null");
        }
        Class<?>[] paramsTypes = new Class[params.length];
        for (int i = 0; i < paramsTypes.length; i++) {
            paramsTypes[i] = params[i] == null ? null : params[i].getClass();
        }
        // setAccessible allows a non-public Method passed in directly to be invoked.
        method.setAccessible(true);
        return method.invoke(objeto, params);
    }

    public static Method getMethod(Class<?> clazz, String methodName, List<Object> args) {
        return getMethod(clazz, methodName, args.toArray());
    }

    /**
     * The arguments' runtime classes form the signature, so a match must declare exactly those
     * parameter classes.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Object[] args) {
        Class<?>[] classes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            classes[i] = args[i].getClass();
        }
        return getMethod(clazz, methodName, classes);
    }

    /**
     * Class.getMethod already covers inherited public methods; the superclass recursion ends at
     * Object with null. Security failures are rethrown unchecked.
     */
    public static Method getMethod(Class<?> classe, String methodName, Class<?>... paramsTypes) {
        try {
            return classe.getMethod(methodName, paramsTypes);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            LogUtils.generateSilent(e);
            if (classe == Object.class) {
                return null;
            } else {
                return getMethod(classe.getSuperclass(), methodName, paramsTypes);
            }
        }
    }

    /**
     * True when getField resolves the name or dotted path.
     */
    public static boolean isAttribute(Object target, String attribute, boolean findInSuperClasses) {
        return getField(target, attribute, findInSuperClasses) != null;
    }

    public static boolean isAttribute(Class<?> clazz, String attribute, boolean findInSuperClasses) {
        return getField(clazz, attribute, findInSuperClasses) != null;
    }

    /**
     * Climbs until a superclass declaration is parameterized and returns its idx-th type argument.
     * For example, ClienteDao extends Dao<Cliente, Long> gives Cliente for 0 and Long for 1. When
     * that argument is itself parameterized, the raw type of the first argument is returned,
     * whatever idx is.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> clazz, int idx) {
        Type type = clazz.getGenericSuperclass();
        ParameterizedType paramType;
        try {
            paramType = (ParameterizedType)type;
        } catch (ClassCastException cause) {
            // Reaching Object without finding a parameterized superclass rethrows the
            // ClassCastException.
            if (clazz != Object.class) {
                return getGenericClass(clazz.getSuperclass(), idx);
            } else {
                throw cause;
            }
        }
        try {
            return (Class<T>)paramType.getActualTypeArguments()[idx];
        } catch (ClassCastException cause) {
            //caso a classe seja multi-generic
            type = ((ParameterizedType)clazz.getGenericSuperclass()).getActualTypeArguments()[0];
            try {
                ParameterizedType parameterizedType = (ParameterizedType)type;
                return (Class<T>)parameterizedType.getRawType();
            } catch (Exception cause2) {
                LogUtils.generateSilent(cause);
                throw cause;
            }
        }
    }

    /**
     * Returns type argument idx of the field's declared type, e.g. Map<String, Cliente> with 1
     * gives Cliente; a field without type arguments fails the cast.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Field field, int idx) {
        Type type = field.getGenericType();
        ParameterizedType paramType = (ParameterizedType)type;
        return (Class<T>)paramType.getActualTypeArguments()[idx];
    }

    /**
     * Dispatches on the kind of member; any other Member returns null.
     */
    public static <T> Class<T> getGenericClass(Member member, int idx) {
        Class<T> result = null;
        if (member instanceof Field) {
            result = getGenericClass((Field)member, idx);
        } else if (member instanceof Method) {
            result = getGenericClass((Method)member, idx);
        }
        return result;
    }

    /**
     * Unlike the Field overload, pos selects a method parameter, and that parameter's declared
     * type is returned rather than a type argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Method method, int pos) {
        return (Class<T>)method.getGenericParameterTypes()[pos];
    }

    /**
     * Collection and Map types get a default implementation: List gives ArrayList, Set gives
     * HashSet and any Map gives HashMap, while other collection types give null. Every other class
     * needs a public no-argument constructor.
     */
    public static Object createInstance(Class<?> clazz) {
        try {
            if (Collection.class.isAssignableFrom(clazz)) {
                return createCollection(clazz);
            } else if (Map.class.isAssignableFrom(clazz)) {
                return new HashMap<>();
            } else {
                return clazz.getConstructor().newInstance();
            }
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
            LogUtils.generate(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * ConstructorUtils picks a public constructor compatible with the argument types.
     */
    public static <E> E createInstance(Class<E> clazz, Object... args) {
        try {
            return ConstructorUtils.invokeConstructor(clazz, args);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isCollection(Field campo) {
        return Collection.class.isAssignableFrom(campo.getType());
    }

    /**
     * Clona os campos do Objeto copiado para o objeto Copiar
     *
     * @param copiar Objeto que sera clonado a partir do objeto Copiado
     * @param copiado objeto modelo
     * @return Objeto Copiar
     */
    public static Object cloneAttributes(Object copiar, Object copiado) {
        // Copies only the fields declared on copiado's own class, each onto the same-named field
        // declared on copiar's own class when the types fit, so inherited fields are left
        // untouched. Values go through setValue, which prefers a setter. Returns copiar, or null
        // when either argument is null.
        if (copiar == null || copiado == null) {
            return null;
        }
        Field[] fieldsCopiado = getArrayFields(copiado, false, false);
        for (Field fieldCopiado : fieldsCopiado) {
            Field fieldCopiar = getField(copiar, fieldCopiado.getName(), false);
            if (fieldCopiar != null && fieldCopiar.getType().isAssignableFrom(fieldCopiado.getType())) {
                try {
                    setAttributesAcessible(fieldCopiar, fieldCopiado);
                    setValue(copiar, fieldCopiar, fieldCopiado.get(copiado));
                } catch (IllegalArgumentException | IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        return copiar;
    }

    /**
     * For example, a List<Cliente> field with Pessoa as clazz gives true when Cliente extends
     * Pessoa; a field without type arguments gives false.
     */
    public static boolean isFieldAssignFromClass(Field field, Class<?> clazz) {
        if (!ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
            return false;
        }
        ParameterizedType parameterizedType = (ParameterizedType)field.getGenericType();
        Class<?> fieldClass = (Class<?>)parameterizedType.getActualTypeArguments()[0];
        return clazz.isAssignableFrom(fieldClass);
    }

    /**
     * Obtem o tipo generico do campo passado
     * 
     * @param field Field campo do qual deve ser buscado o tipo generico
     * @return o tipo generico do campo. Exemplo: List&lt;Client> retorna Client
     */
    public static Class<?> getGenericClass(Field field) {
        // For a field without type arguments, the declared type itself is returned.
        if (!ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
            return field.getType();
        }
        ParameterizedType parameterizedType = (ParameterizedType)field.getGenericType();
        return (Class<?>)parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * ("get", "nome") gives "getNome", while ("get", "getNome") stays "getNome"; the first
     * character is upper-cased with the default locale. An empty name throws
     * StringIndexOutOfBoundsException.
     */
    private static String getMethod(String prefix, String fieldName) {
        String result;
        if (fieldName.startsWith(prefix)) {
            result = fieldName;
        } else {
            String first = fieldName.substring(0, 1);
            result = prefix + fieldName.replaceFirst(first, first.toUpperCase(Locale.getDefault()));
        }
        return result;
    }

    /**
     * Removes remove only when it is a prefix; null or empty inputs return str unchanged.
     */
    private static String removeStart(final String str, final String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)) {
            return str.substring(remove.length());
        }
        return str;
    }

    private static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Only List and Set are mapped; other collection types yield null.
     */
    private static Object createCollection(Class<?> clazz) {
        if (List.class.isAssignableFrom(clazz)) {
            return new ArrayList<>();
        } else if (Set.class.isAssignableFrom(clazz)) {
            return new HashSet<>();
        } else {
            return null;
        }
    }

    /**
     * Timestamp and Time become a plain java.util.Date holding the same epoch milliseconds. The
     * checks compare exact classes, so all other values are returned as they are.
     */
    private static Object ajustIfDate(Object result) {
        if (result != null) {
            if (Timestamp.class.equals(result.getClass())) {
                if (Date.class.isAssignableFrom(result.getClass())) {
                    result = new Date(((Timestamp)result).getTime());
                }
            } else if (Time.class.equals(result.getClass())) {
                if (Date.class.isAssignableFrom(result.getClass())) {
                    result = new Date(((Time)result).getTime());
                }
            } else if (LocalDate.class.equals(result.getClass())) {
                if (Date.class.isAssignableFrom(result.getClass())) {
                    result = DateUtils.toLocalDate(new Date(((Timestamp)result).getTime()));
                }
            } else if (LocalDateTime.class.equals(result.getClass())) {
                if (Date.class.isAssignableFrom(result.getClass())) {
                    result = DateUtils.toLocalDateTime(new Date(((Timestamp)result).getTime()));
                }
            }
        }
        return result;
    }

    /**
     * Logs the name of every field of a C instance, its own class first and then its superclasses,
     * making each one accessible along the way.
     */
    public static void main(String[] args) {
        C c = new C();
        getListFields(c, true, true).forEach(f -> LogUtils.generate("Field: " + f.getName()));
    }

}
