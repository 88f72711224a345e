/*
 * Turns an exception into user-facing error messages. messagesErro logs it, adds a concurrency
 * message for an optimistic lock failure, then walks the cause chain and collects messages from
 * every ConstraintViolationException and BaseException it meets. It adds a generic message taken
 * only from the root cause. Placeholders and labels are resolved through the message bundles.
 * messageErro joins the same list with newlines.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.OptimisticLockException;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

/**
 * Classe utilitária para auxiliar na recuperação de mensagem de exceptions
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Método responsável por retornar a mensagem de erro baseado na exceção
     *
     * @param ex Exception que possuí a mensagem de erro
     * @return String com as mensagens
     */
    public static String messageErro(Exception ex) {
        List<String> messages = messagesErro(ex);
        return String.join("\n", messages);
    }

    /**
     * Método responsável por retornar as mensagens de erro baseado na exceção
     *
     * @param ex Exception que possuí a mensagem de erro
     * @return List<String> com as mensagens de erro a serem tratados
     */
    public static List<String> messagesErro(Exception ex) {

        LogUtils.generate(ex);

        List<String> errors = new ArrayList<>();

        // Only the exception passed in is tested, so an OptimisticLockException that appears only
        // as a cause adds no concurrency message.
        if (OptimisticLockException.class.isAssignableFrom(ex.getClass())) {
            errors.add(
                    BundleUtils.messageBundle("label.concorrencia") + ": "
                            + BundleUtils.messageBundle("message.erroConcorrencia")
            );
        }

        Throwable current = ex;
        // Each throwable that has a cause is examined inside the loop; the root, which has none,
        // is examined after it, so every link is seen once.
        while (current.getCause() != null) {
            errors.addAll(extractErrorsFromConstraintViolation(current));
            errors.addAll(extractErrorsFromBaseException(current));
            current = current.getCause();
        }

        errors.addAll(extractErrorsFromConstraintViolation(current));
        errors.addAll(extractErrorsFromBaseException(current));
        // Only the root can give this generic message; the messages of wrapping exceptions are not
        // used.
        extractOtherErrorFrom(current).ifPresent(errors::add);

        // Here current has no cause, so this fallback adds the root's own message, which may be
        // null.
        if (errors.isEmpty()) {
            errors.add(
                    current.getCause() == null ? current.getMessage() : current.getCause().getMessage()
            );
        }

        // distinct keeps the first occurrence in order, so a message found at several levels of
        // the chain appears once.
        return errors.stream().distinct().collect(Collectors.toList());
    }

    private static List<String> extractErrorsFromConstraintViolation(Throwable exception) {
        List<String> result = new ArrayList<>();

        if (ConstraintViolationException.class.isAssignableFrom(exception.getClass())) {
            final ConstraintViolationException constraintViolationException = (ConstraintViolationException) exception;
            for (ConstraintViolation<?> cve : constraintViolationException.getConstraintViolations()) {

                String messageErro = cve.getMessage();
                // Each "{key}" placeholder is replaced with the ValidationMessages-first lookup,
                // or else with BundleUtils if the key exists there; a key found in neither stays
                // as written. The matcher scans the text as it was before replacement, so braces
                // inside an inserted text are not expanded again.
                final Pattern pattern = Pattern.compile("\\{(.*?)\\}");
                final Matcher matcher = pattern.matcher(messageErro);
                while (matcher.find()) {
                    final String key = matcher.group(1);
                    if (BeanValidationUtils.existsKeyBundle(key)) {
                        messageErro = messageErro.replace(
                                matcher.group(0),
                                BeanValidationUtils.messageBundle(key)
                        );
                    } else {
                        if (BundleUtils.exists(key)) {
                            messageErro = messageErro.replace(
                                    matcher.group(0),
                                    BundleUtils.messageBundle(key)
                            );
                        }
                    }
                }

                final String messageErroNew;
                // An empty property path gets no label. Otherwise, for path "nome", the text for
                // "label.nome" plus ": " is prefixed, unless the message already starts with it.
                if (cve.getPropertyPath().toString().isBlank()) {
                    messageErroNew = messageErro;
                } else {
                    final String label = BundleUtils.messageBundle("label." + cve.getPropertyPath()) + ": ";
                    messageErroNew = (messageErro.startsWith(label) ? "" : label) + messageErro;
                }
                result.add(messageErroNew);
            }

            // Duplicates are removed through a HashSet, so the order of the violations is not
            // kept.
            result = new ArrayList<>(new HashSet<>(result));
        }

        // Every message has ": {0}:" collapsed to ":" and the text "??????:" removed.
        return result.stream()
                .map(e -> e.replace(": {0}:", ":").replace("??????:", ""))
                .collect(Collectors.toList());
    }

    private static List<String> extractErrorsFromBaseException(Throwable throwable) {
        List<String> result = new ArrayList<>();

        if (BaseException.class.isAssignableFrom(throwable.getClass())) {
            final BaseException baseException = (BaseException) throwable;
            // A BaseException with nested exceptions gives only their messages, not its own.
            if (baseException.getListExceptions().isEmpty()) {
                result.add(baseException.getMessage());
            } else {
                baseException.getListExceptions()
                        .forEach(be -> result.add(be.getMessage()));
            }
        }

        return result;
    }
    
    private static Optional<String> extractOtherErrorFrom(Throwable exception) {
        // These types are already handled by the two extractors above; returning empty avoids a
        // second copy of their messages.
        if (ConstraintViolationException.class.isAssignableFrom(exception.getClass())
            || BaseException.class.isAssignableFrom(exception.getClass())) {
            return Optional.empty();
        }
        // A null or empty message is skipped, and so is one that starts with the exception's own
        // class name, e.g. an IOException whose message is "java.io.IOException: ...".
        if (exception.getLocalizedMessage() == null
            || exception.getLocalizedMessage().isEmpty()
            || exception.getLocalizedMessage().startsWith(exception.getClass().getName())) {
            return Optional.empty();
        }
        // The message is prefixed with the text of "label.erro".
        return Optional.of(BundleUtils.messageBundle("label.erro") + ": " + exception.getLocalizedMessage());
    }
}
