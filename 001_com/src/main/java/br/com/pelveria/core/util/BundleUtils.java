package br.com.pelveria.core.util;

/**
 * Reads the messages of the application bundles: bundle/bundle, then bundle/bundleCompany, then
 * bundle/bundlePelveRia (the library's own keys). A missing key gives ???key???.
 */
public final class BundleUtils {

    /**
     * Base name of the bundles searched, with the suffixes Company and PelveRia.
     */
    private static final String BUNDLE = "bundle.bundle";

    private BundleUtils() {
    }

    /**
     * Returns the message of the key, or ???key??? when no bundle holds it
     * @param key key of the message
     * @return message
     */
    public static String messageBundle(String key) {
        return MessagePropertiesUtils.messageBundle(BUNDLE, key);
    }

    /**
     * Returns the message of the key with its parameters filled in
     * @param key key of the message
     * @param params parameters (keys, or literal text prefixed with #)
     * @return message
     */
    public static String messageBundleParam(String key, String... params) {
        return MessagePropertiesUtils.messageBundleParam(BUNDLE, key, params);
    }

    /**
     * Tells whether a bundle holds the key
     * @param key key of the message
     * @return true when the key exists
     */
    public static boolean exists(String key) {
        return !messageBundle(key).startsWith("???");
    }

}
