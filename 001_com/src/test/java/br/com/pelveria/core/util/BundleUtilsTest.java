/*
 * Checks MessagePropertiesUtils lookups under an explicit bundle base name: which bundle wins,
 * stripping of braces around a key, and how message parameters are read. It also checks
 * BundleUtils lookups of the library's own keys.
 */
package br.com.pelveria.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Bundle lookup: the application's bundle, then the company's, then the framework's; a missing key
 * gives ???key???. The test bundles are bundleTest/messages*.properties.
 */
class BundleUtilsTest {

    /**
     * The base name is dotted; the properties files live under the bundleTest folder.
     */
    private static final String BUNDLE = "bundleTest.messages";

    @Test
    void firstBundleHoldingTheKeyWins() {
        // chave.todas is defined at every level, so the application's text wins.
        assertEquals("da aplica\u00e7\u00e3o", MessagePropertiesUtils.messageBundle(BUNDLE, "chave.todas"));
        assertEquals("da empresa", MessagePropertiesUtils.messageBundle(BUNDLE, "chave.pelveria"));
        assertEquals("Framework", MessagePropertiesUtils.messageBundle(BUNDLE, "chave.framework"));
        // Braces around the key are removed before the lookup.
        assertEquals("Aplica\u00e7\u00e3o", MessagePropertiesUtils.messageBundle(BUNDLE, "{chave.app}"));
        assertEquals("???chave.nenhuma???", MessagePropertiesUtils.messageBundle(BUNDLE, "chave.nenhuma"));
    }

    @Test
    void parametersAreKeysOrLiteralsAfterHash() {
        // "#10" is taken as the literal 10, while "chave.app" is looked up as a key and becomes
        // "Aplicação".
        assertEquals("Valor 10 de Aplica\u00e7\u00e3o",
                MessagePropertiesUtils.messageBundleParam(BUNDLE, "chave.param", "#10", "chave.app"));
        // a null parameter, and a percent sign that is plain text
        assertEquals("Valor null de 10", MessagePropertiesUtils.messageBundleParam(BUNDLE, "chave.param", null, "#10"));
        assertEquals("Desconto de 10% para Ana", MessagePropertiesUtils.messageBundleParam(BUNDLE, "chave.percentual", "#Ana"));
    }

    @Test
    void libraryKeysComeFromBundlePelveRia() {
        assertEquals("Sim", BundleUtils.messageBundle("label.sim"));
        assertTrue(BundleUtils.exists("label.sim"));
        assertFalse(BundleUtils.exists("label.chaveInexistente"));
        assertEquals("???label.chaveInexistente???", BundleUtils.messageBundle("label.chaveInexistente"));
        // BundleUtils takes the same "#" literal rule for its parameters.
        assertEquals("Hashtag TAG n\u00e3o definida", BundleUtils.messageBundleParam("message.hashNaoDefinida", "#TAG"));
    }
}
