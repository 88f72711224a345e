/*
 * Reads the PELVERIA.ENVIROMENT.LOCAL system property to say whether the JVM runs as DEV, HML or
 * PRD, comparing exactly and case-sensitively, with an unset property matching none of them.
 */
package br.com.pelveria.core.util;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

/**
 * Utilitário responsável pelas verificações de
 * ambiente de desenvolvimento da
 * propriedade indicada.
 */
@Dependent
@Named
public class EnvironmentUtils {

    public static final String PELVERIA_ENVIROMENT_LOCAL = "PELVERIA.ENVIROMENT.LOCAL";


    public static boolean isDevelopment() {
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("DEV");
    }

    public static boolean isHomologation() {
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("HML");
    }

    public static boolean isProduction() {
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("PRD");
    }

    public static String getNameWar(Class<?> clazz) {
        // Example: a loader named "deployment.app.war" gives "app".
        String value = clazz.getClassLoader().getName();
        value = value.replace("deployment.", "");
        return value.replace(".war","");
    }


}
