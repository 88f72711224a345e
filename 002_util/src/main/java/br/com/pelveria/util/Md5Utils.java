/*
 * Hashes strings into lowercase hex MD5 digests and checks whether a string has the shape of such
 * a digest. Output from generate passes isMd5, except when the algorithm is unavailable.
 */
package br.com.pelveria.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;

public final class Md5Utils {

	private Md5Utils() {}
	
	public static String generate(String value) {
        try {
            if (value == null) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            // The 16-byte digest becomes 32 hex characters, two per byte.
            return Hex.encodeHexString(md.digest(value.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            LogUtils.generate(ex);
            // A missing algorithm yields an empty string, while null input yields null.
            return "";
        }
    }

	 /**
	  * Validate if value is MD5.
 
	  * @param value
	  * @return
	  */
	 public static boolean isMd5(String value) {
		 if (value == null || value.isBlank()) {
			 return false;
		 }
		 
		 // The anchors plus {32} make find() accept only whole values of exactly 32 hex digits in
		 // either case, so 31 or 33 characters fail.
		 Pattern p = Pattern.compile("^[0-9a-fA-F]{32}$");
		 Matcher m = p.matcher(value);
		 return m.find();
	 }
	 
	 /* teste */
	 public static void main(String[] args) {
		 LogUtils.generate(generate("dsf123"));
	 }

}
