package br.com.pelveria.core.util;

import br.com.pelveria.util.LogUtils;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.constraints.NotNull;

/**
 * Classe disponivel para facilitar a validacao das anotations da especificacao Bean Validation
 */
public final class BeanValidationUtils {

    /**
     * Base name of the bundle that is searched first by messageBundle and messageBundleParam.
     */
    private static final String VALIDATION_MESSAGES = "ValidationMessages";

    private BeanValidationUtils() {
    }

    /**
     * Metodo responsavel por validar o objeto com base nas anotations da Spec. Bean Validation ou especificos
     *
     * @param objeto    Instancia do objeto que sera validado
     * @param groupBeanValidation grupo da validacao das anotations
     */
    public static <T> void applyValidation(@NotNull T objeto, @NotNull Class<?>... groupBeanValidation) {
        // An explicit null groups array skips validation entirely. Calling with no groups passes
        // an empty array, which Bean Validation treats as the Default group.
        if (groupBeanValidation == null) {
            return;
        }

        // A new factory is built on every call and closed on exit, so the validator must not
        // escape this block.
        try (ValidatorFactory factory = Validation.buildDefaultValidatorFactory()) {
            final Validator validator = factory.getValidator();
            Set<ConstraintViolation<T>> constraintViolations = validator.validate(objeto, groupBeanValidation);

            // Any violation is raised as an exception carrying the whole set; nothing is returned
            // on success.
            if (!constraintViolations.isEmpty()) {
                throw new ConstraintViolationException(constraintViolations);
            }
        }
    }

    /**
     * Metodo responsavel por validar o objeto com base nas anotations da Spec. Bean Validation ou especificos
     *
     * @param objeto    Instancia do objeto que sera validado
     * @param groupBeanValidation grupo da validacao das anotations de apenas um campo do objeto
     */
    public static <T> void applyValidationProperty(T objeto, String property, Class<?>... groupBeanValidation) {
        // Same null-groups rule as applyValidation: a null array returns without validating.
        if (groupBeanValidation == null) {
            return;
        }

        // Only the constraints on the named property are checked, not the whole object graph.
        try (ValidatorFactory factory = Validation.buildDefaultValidatorFactory()) {
            final Validator validator = factory.getValidator();
            Set<ConstraintViolation<T>> constraintViolations = validator.validateProperty(
                    objeto, property, groupBeanValidation);

            if (!constraintViolations.isEmpty()) {
                throw new ConstraintViolationException(constraintViolations);
            }
        }
    }

    /**
     * Metodo responsavel por validar um valor com base nas anotations da Spec. Bean Validation ou especificos
     *
     * @param classe    Class da entidade que sera validada
     * @param value     Valor que sera feita a validacao com base no atributo e na classe
     */
    public static <T> void validationValue(
            Class<T> classe, String property, Object value, Class<?>... groupBeanValidation) {

        // Validates a candidate value against the constraints of a property of the class, without
        // needing an instance. Unlike the other two methods, null groups are passed through
        // unchecked.
        try (ValidatorFactory factory = Validation.buildDefaultValidatorFactory()) {
            final Validator validator = factory.getValidator();
            Set<ConstraintViolation<T>> constraintViolations = validator.validateValue(
                    classe, property, value, groupBeanValidation);

            if (!constraintViolations.isEmpty()) {
                throw new ConstraintViolationException(constraintViolations);
            }
        }
    }

    /**
     * Verifica se o objeto possui alguma constraint invalida
     *
     * @param objeto    Entidade que existe anotacoes a serem validadas
     * @param groupBeanValidation grupo adicional para validar as anotations
     * @return boolean  Indicador que representa a existencia de alguma constraint invalida
     */
    public static <T> boolean existsConstraintsValidation(T objeto, Class<?>... groupBeanValidation) {
        // Only ConstraintViolationException is turned into true, after logging. Any other
        // exception propagates. A null groups array yields false because validation is skipped.
        try {
            BeanValidationUtils.applyValidation(objeto, groupBeanValidation);
            return false;
        } catch (ConstraintViolationException ve) {
            LogUtils.generate(ve);
            return true;
        }
    }

    /**
     * Verifica se a propriedade do objeto possui alguma constraint invalida
     *
     * @param objeto    Entidade que existe anotacoes a serem validadas
     * @param groupBeanValidation grupo adicional para validar as anotations
     * @return boolean  Indicador que representa a existencia de alguma constraint invalida
     */
    public static <T> boolean existsConstraintsValidationProperty(
            T objeto, String property, Class<?>... groupBeanValidation) {

        // Same contract as existsConstraintsValidation, restricted to one property.
        try {
            BeanValidationUtils.applyValidationProperty(objeto, property, groupBeanValidation);
            return false;
        } catch (ConstraintViolationException ve) {
            LogUtils.generate(ve);
            return true;
        }
    }

    /**
     * Verifica se um atributo de uma classe possui alguma constraint invalida
     *
     * @param classe    Class que deve ser validada
     * @param property  Propriedade da classe a ser validada
     * @param value     Valor a ser validado
     * @param groupBeanValidation grupo adicional para validar as anotations
     * @return boolean  Indicador que representa a existencia de alguma constraint invalida
     */
    public static <T> boolean existsConstraintsValidationValue(
            Class<T> classe, String property, Object value, Class<?>... groupBeanValidation) {
        // Same contract as existsConstraintsValidation, for a bare value checked against a class
        // property.
        try {
            BeanValidationUtils.validationValue(classe, property, value, groupBeanValidation);
            return false;
        } catch (ConstraintViolationException ve) {
            LogUtils.generate(ve);
            return true;
        }
    }

    /**
     * Metodo responsavel por verificar se a chave existe no bundle ValidationMessages.properties com base na chave
     *
     * @param key   Chave referente ao campo da mensagem
     * @return boolean  Indicador que representa a existencia da chave no bundle
     */
    public static boolean existsKeyBundle(String key) {
        // A key counts as missing when the resolved text contains "???". A real message containing
        // "???" would also be reported as missing.
        final String value = messageBundle(key);
        return !value.contains("???");
    }

    /**
     * Metodo responsavel por localizar o conteudo do campo apenas com a chave
     *
     * @param key   Chave referente ao campo da mensagem
     * @return String   Conteudo do bundle relacionado a chave
     */
    public static String messageBundle(String key) {
        // Lookup order is ValidationMessages first, then BundleUtils. If both miss, the
        // ValidationMessages result is returned, still containing the "???" marker.
        final String resultBeanValidation = MessagePropertiesUtils.messageBundle(VALIDATION_MESSAGES, key);
        if (resultBeanValidation.contains("???")) {
            final String resultBundle = BundleUtils.messageBundle(key);
            if(!resultBundle.contains("???")) {
                return resultBundle;
            }
        }
        return resultBeanValidation;
    }

    /**
     * Metodo responsavel por localizar o conteudo do campo
     * com a chave substituindo o parametro caso exista
     *
     * @param key    Chave referente ao campo da mensagem
     * @param parameters Valor ou valores reais que serao inseridos na mensagem
     * @return String   Conteudo do bundle relacionado a chave
     */
    public static String messageBundleParam(String key, String ... parameters) {
        // Same fallback order as messageBundle, with the parameters applied in both lookups.
        final String resultBeanValidation = MessagePropertiesUtils.messageBundleParam(VALIDATION_MESSAGES, key, parameters);
        if (resultBeanValidation.contains("???")) {
            final String resultBundle = BundleUtils.messageBundleParam(key, parameters);
            if(!resultBundle.contains("???")) {
                return resultBundle;
            }
        }
        return resultBeanValidation;
    }
}
