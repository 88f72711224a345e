/*
 * Formats a phone string by stripping it to digits and applying an area-code mask.
 */
package br.com.pelveria.util;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public final class PhoneUtils {

	private PhoneUtils() {}
	
	public static String format(String number) {
		if (number == null) {
			return "";
		}
		
		String phoneNumber = CharacterUtils.onlyNumber(number);
		try {
			// Ten digits get the shorter mask, so 1133334444 becomes (11) 3333-4444, and any other
			// length gets the five-digit mask.
			MaskFormatter mf = new MaskFormatter(phoneNumber.length() == 10 ? "(##) ####-####" : "(##) #####-####");
		    mf.setValueContainsLiteralCharacters(false);
		    return mf.valueToString(phoneNumber);
		} catch (ParseException e) {
			e.printStackTrace();
			return number;
		}
	}	
}
