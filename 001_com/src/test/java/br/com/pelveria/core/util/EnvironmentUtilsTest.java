/*
 * Checks that the development, homologation and production flags of EnvironmentUtils come from the
 * JVM system property named by PELVERIA_ENVIROMENT_LOCAL.
 */
package br.com.pelveria.core.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnvironmentUtilsTest {

    @Test
    void readsTheEnvironmentProperty() {
        // With the property unset, none of the three flags is true.
        assertFalse(EnvironmentUtils.isDevelopment() || EnvironmentUtils.isHomologation() || EnvironmentUtils.isProduction());
        System.setProperty(EnvironmentUtils.PELVERIA_ENVIROMENT_LOCAL, "HML");
        try {
            assertTrue(EnvironmentUtils.isHomologation());
            assertFalse(EnvironmentUtils.isDevelopment() || EnvironmentUtils.isProduction());
        } finally {
            // Cleared in finally, so later tests never see HML even when an assertion fails.
            System.clearProperty(EnvironmentUtils.PELVERIA_ENVIROMENT_LOCAL);
        }
    }
}
