package br.com.pelveria.core.util;

import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Generates messages for the printout without displaying custom generated messages to the user
 */
public class MessagePropertiesUtils {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private MessagePropertiesUtils() {
    }

    /**
     * Searches for information in a message bundle based on the key
     * @param nameBundle nameBundle
     * @param key strokes
     * @return String with key entered
     */
    public static String messageBundle(String nameBundle, String key) {
        try {
            //TENTA AS MENSAGENS PADRÃO
            ResourceBundle resourceBundle = getBundle(nameBundle);
            // The first bundle that holds the key wins, in this order: nameBundle, then
            // nameBundle+"Company", then nameBundle+"PelveRia". A bundle that fails to load is logged
            // silently and the next one is tried.
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        try {
            //TENTA COM SUFIXO DE COMPANY
            ResourceBundle resourceBundle = getBundle(nameBundle + "Company");
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        try {
            //TENTA MENSAGENS DO PELVERIA
            ResourceBundle resourceBundle = getBundle(nameBundle + "PelveRia");
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        // A key such as "{label.x}" is retried once as "label.x" through the same three bundles.
        if (key.startsWith("{") && key.endsWith("}")) {
            String newKey = key.substring(1, key.length() - 1);
            return messageBundle(nameBundle, newKey);
        }

        // The "???key???" marker for an unresolved key is what messageBundleParameters looks for.
        return "???" + key + "???";
    }

    /**
     * Return recover the message and its parameters
     * @param nameBundle nameBundle
     * @param key key message
     * @param parameter parameters of the message
     * @return String message with parameters
     */
    public static String messageBundleParam(String nameBundle, String key, String... parameter) {
        try {
            // The caller's parameter array is overwritten in place with the resolved texts.
            final Object[] params = messageBundleParameters(nameBundle, parameter);
            String formatted = messageBundle(nameBundle, key);
            try {
                formatted = String.format(formatted, params);
            } catch (IllegalFormatException ex) {
                // A percent sign that starts no valid format specifier is plain text.
            }
            final String value = formatted;
            // If String.format placed every parameter into the text, that result is used.
            // Otherwise {0}-style placeholders are filled by MessageFormat. With no parameters the
            // String.format result is returned. A null parameter reads as "null" in both.
            if (Arrays.stream(parameter).allMatch(p -> value.contains(String.valueOf(p)))) {
                return value;
            }
            return MessageFormat.format(value, params);
        } catch (MissingResourceException ex) {
            LogUtils.generateSilent(ex);
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }

        return "???" + key + "???";
    }

    /**
     * Return the generated standard
     *
     * @param nameBundle nameBundle
     * @return the generated standard
     */
    private static ResourceBundle getBundle(String nameBundle) {
        // The default locale is used unless GlobalInformation supplies one.
        Locale locale = Locale.getDefault();

        try {
            locale = GlobalInformation.getInstance().getLocale();
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        //SET VARIANT ACCORDING TO TENANT
        try {
            // With a tenant and no locale variant, the locale becomes pt_BR with the tenant as its
            // variant. It is stored back into GlobalInformation, so later lookups keep it.
            if (MultiTenant.getInstance().exists()
                    && StringUtils.isNullOrEmpty(locale.getVariant())) {
                //TRY FIND VARIANT PORTR DE MULTI-TENANT
                locale = new Locale("pt", "BR", "" + MultiTenant.getInstance().get());
                GlobalInformation.getInstance().setLocale(locale);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        // Fallback order: current locale; the same language and country with the tenant variant;
        // pt_BR; "bundle.bundle"; finally nameBundle with the default locale. Only that last
        // failure reaches the caller.
        try {
            return ResourceBundle.getBundle(nameBundle, locale);
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);

            //GET VARIANT ACCORDING TO TENANT
            try {
                if (MultiTenant.getInstance().exists()
                        && !locale.getVariant().equals(MultiTenant.getInstance().get() + "")) {
                    //TRY FIND VARIANT PORTR DE MULTI-TENANT
                    locale = new Locale(locale.getLanguage(), locale.getCountry(), "" + MultiTenant.getInstance().get());
                    GlobalInformation.getInstance().setLocale(locale);
                }
            } catch (Exception exx) {
                LogUtils.generateSilent(exx);
            }

            try {
                return ResourceBundle.getBundle(nameBundle, locale);
            } catch (Exception ex1) {
                LogUtils.generateSilent(ex1);
                locale = new Locale("pt", "BR");

                try {
                    return ResourceBundle.getBundle(nameBundle, locale);
                } catch (Exception ex2) {
                    LogUtils.generateSilent(ex2);

                    try {
                        return ResourceBundle.getBundle("bundle.bundle");
                    } catch (Exception ex3) {
                        LogUtils.generateSilent(ex3);
                        return ResourceBundle.getBundle(nameBundle);
                    }
                }
            }
        }
    }

    /**
     * Searches the values for messages in the properties file and returns the set of strokes
     * informed as a parameter
     * @param nameBundle nameBundle
     * @param parameters list parameters the message is desired
     * @return List of parameters that were searched in the properties file
     */
    private static String[] messageBundleParameters(String nameBundle, String[] parameters) {
        // Null or empty input is returned unchanged.
        if (parameters == null || parameters.length < 1) {
            return parameters;
        }

        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] != null) {
                String parameter = parameters[i];
                // A "#" prefix marks literal text: "#42" becomes "42" and is not looked up.
                if (parameter.startsWith("#")) {
                    parameters[i] = parameter.substring(1);
                } else {
                    parameters[i] = messageBundle(nameBundle, parameter);
                }

                // An unresolved marker is stripped and the lookup is retried through
                // BundleUtils.messageBundle.
                if (parameters[i].startsWith("???")) {
                    parameters[i] = parameters[i].replace("???", "");
                    //TENTA MENSAGENS PADRÃO
                    parameters[i] = BundleUtils.messageBundle(parameters[i]);
                }
            }

            // A marker still present is removed, unless the text holds "label." or "message.", so
            // unresolved label and message keys stay visibly marked.
            if (parameters[i] != null && parameters[i].startsWith("???")
                    && !parameters[i].contains("label.")
                    && !parameters[i].contains("message.")) {
                parameters[i] = parameters[i].replace("???", "");
            }
        }
        return parameters;
    }

}
