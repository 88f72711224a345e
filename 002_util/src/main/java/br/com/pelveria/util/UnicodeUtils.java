package br.com.pelveria.util;

import java.util.HashMap;
import java.util.Map;

public final class UnicodeUtils {
    public static final int TWO = 2;
    public static final int THREE = 3;

    private UnicodeUtils() {

    }

    public static String convertSpecialCharacter(final String value) {
        StringBuilder returnValue = new StringBuilder();
        for (char c: value.toCharArray()){
            returnValue.append(converte(c));
        }
        return returnValue.toString();
    }

    private static String converte(char c){
        Map<String,String> mapa = new HashMap<>();
        mapa.put("á","\u00E1");
        mapa.put("à","\u00E0");
        mapa.put("â","\u00E2");
        mapa.put("ã","\u00E3");
        mapa.put("ä","\u00E4");
        mapa.put("Á","\u00C1");
        mapa.put("À","\u00C0");
        mapa.put("Â","\u00C2");
        mapa.put("Ã","\u00C3");
        mapa.put("Ä","\u00C4");
        mapa.put("é","\u00E9");
        mapa.put("è","\u00E8");
        mapa.put("ê","\u00EA");
        mapa.put("ê","\u00EA");
        mapa.put("É","\u00C9");
        mapa.put("È","\u00C8");
        mapa.put("Ê","\u00CA");
        mapa.put("Ë","\u00CB");
        mapa.put("í","\u00ED");
        mapa.put("ì","\u00EC");
        mapa.put("î","\u00EE");
        mapa.put("ï","\u00EF");
        mapa.put("Í","\u00CD");
        mapa.put("Ì","\u00CC");
        mapa.put("Î","\u00CE");
        mapa.put("Ï","\u00CF");
        mapa.put("ó","\u00F3");
        mapa.put("ò","\u00F2");
        mapa.put("ô","\u00F4");
        mapa.put("õ","\u00F5");
        mapa.put("ö","\u00F6");
        mapa.put("Ó","\u00D3");
        mapa.put("Ò","\u00D2");
        mapa.put("Ô","\u00D4");
        mapa.put("Õ","\u00D5");
        mapa.put("Ö","\u00D6");
        mapa.put("ú","\u00FA");
        mapa.put("ù","\u00F9");
        mapa.put("û","\u00FB");
        mapa.put("ü","\u00FC");
        mapa.put("Ú","\u00DA");
        mapa.put("Ù","\u00D9");
        mapa.put("Û","\u00DB");
        mapa.put("ç","\u00E7");
        mapa.put("Ç","\u00C7");
        mapa.put("ñ","\u00F1");
        mapa.put("Ñ","\u00D1");
        mapa.put("&","&");
        mapa.put("\"","\'");

        String retorno = mapa.get(Character.toString(c));
        if(retorno == null) {
            return Character.toString(c);
        }

        String hexa = Integer.toHexString(c);

        if (hexa.length() == 1) {
            hexa = "\\u000" + hexa;
        } else if (hexa.length() == TWO) {
            hexa = "\\u00" + hexa;
        } else if (hexa.length() == THREE) {
            hexa = "\\u0" + hexa;
        } else {
            hexa = "\\u" + hexa;
        }
        return hexa;
    }
}
