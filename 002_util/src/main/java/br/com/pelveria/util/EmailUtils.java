/*
 * Validates e-mail address text against one pattern, either singly or as a semicolon-separated
 * list.
 */
package br.com.pelveria.util;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public final class EmailUtils {

    private EmailUtils() {

    }

    public static boolean isValid(String email) {
        Pattern p = Pattern.compile("^[A-Za-z0-9._-]*@[A-Za-z0-9._-]+.[A-Za-z]{2,4}+(.[A-Za-z]{2})*$");//. represents single character
        Matcher m = p.matcher(email);
        // Both anchors make find behave as a whole-string match.
        return m.find();
    }

    public static boolean isValidAndNotRequired(String email) {
        if (email == null || email.isEmpty()) {
            return true;
        }
        return !Arrays.stream(email.split(";")).anyMatch(e -> !isValid(e));
    }

}
