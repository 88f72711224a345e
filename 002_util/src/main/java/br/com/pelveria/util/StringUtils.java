package br.com.pelveria.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Classe de utilitários
 */
public final class StringUtils
{

	private StringUtils()
	{
		super();
	}

	/**
	 * Return, if @value is null or empty, the value of valueDefault
	 *
	 * @param value
	 * @param valueDefault
	 * @return
	 */
	public static String requireNonNullNonEmptyElse(final String value, final String valueDefault)
	{
		if ( isNullOrEmpty(value) )
		{
			return valueDefault;
		}
		return value;
	}

	/**
	 * Método para alterar um valor de uma String
	 *
	 * @param assunto      String a ser alterada
	 * @param valorAntigo  Valor que deve ser substituído
	 * @param valorNovo    Novo valor
	 * @param ocorrencia   Opção para definir como será a substituição
<br><br>
	<ul>
	<li>value = 0: Todos os registros de "valorAntigo" serão substituidos  por "valorNovo".<br><br></li>
	<li>value = 1: O primeiro registro de "valorAntigo" será substituido por "valorNovo".<br><br></li>
	<li>value = 2: O ultimo registro de "valorAntigo" será substituido por "valorNovo".<br><br></li>
	</ul>
	 * @return String
	 * @Example <code>replace("teste", "e", "r", 1; // String retornada = "trste"
	 *          replace("teste", "e", "r", 0); // String retornada = "trstr"
	 *          replace("teste", "e", "r", 2); // String retornada = "testr"</code>
	 */
	public static String replace(String assunto, String valorAntigo, String valorNovo, int ocorrencia)
	{
		// Mode 0 replaces every match, mode 1 only the first and mode 2 only the last. Any other
		// value leaves the text unchanged. For example, replace("teste", "e", "r", 0) gives
		// "trstr".
		int posicao = 0;
		int inicio = 0;
		StringBuilder sb = new StringBuilder(assunto);
		boolean processando = true;

		// Modes 1 and 2 clear processando on the first pass, so they run once. Mode 0 ends only
		// when indexOf returns -1.
		while ( posicao >= 0 && processando )
		{
			switch ( ocorrencia )
			{
				case 0:
					// Opção 1 - Subistitui todos os registros de "valorAntigo" por "valorNovo"
					posicao = sb.toString().indexOf(valorAntigo, inicio);
					break;
				case 1:
					// Opção 2 - Subistitui o primeiro registro de "valorAntigo" por "valorNovo"
					posicao = sb.toString().indexOf(valorAntigo);
					processando = false;
					break;
				case 2:
					// Opção 3 - Subistitui o último registro de "valorAntigo" por "valorNovo"
					posicao = sb.toString().lastIndexOf(valorAntigo);
					processando = false;
					break;
				default:
					posicao = -1;
					break;
			}

			if ( posicao < 0 )
			{
				// posicao is negative here, so the loop condition fails and this acts as a break.
				continue;
			}

			// The match spans valorAntigo.length() chars. For "teste" with "e" found at 1, chars 1
			// to 2 are replaced.
			int posicaoFinal = posicao + valorAntigo.length();

			sb = sb.replace(posicao, posicaoFinal, valorNovo);

			// Continua a busca depois do texto inserido
			inicio = posicao + valorNovo.length();
		}

		return sb.toString();
	}

	/**
	 * Metodo para substituir uma string dentra de outra
	 *
	 * @param str      the string to replace
	 * @param oldValue the value to be replaced
	 * @param newValue the new value to replace
	 * @return string with all replacements
	 */
	public static String replaceString(String str, String oldValue, String newValue)
	{
		return str.replace(oldValue, newValue);
	}

	/**
	 * Replace as in PHP. Example:
	 * $vNewString = replace($oldStr, Array("a","b","c"), Array("A","B","C"); <br />
	 * NOTE: The Arrays must have the same size.
	 * @param str             - The sting to replace
	 * @param oldValues       - The values to replace
	 * @param newValues       - The values for replace
	 * @param numberOcorrency - Options to defined how replace will behave
	 * @return String replaced
	 */
	public static String replace(final String str, String[] oldValues, String[] newValues,
	                             int numberOcorrency)
	{
		String result = str;
		// Precondition: both arrays have the same length, because both are indexed up to the
		// longer one.
		int max = Math.max(oldValues.length, newValues.length);

		for ( int k = 0; k < max; k++ )
		{
			// Pairs are applied in array order, each on the previous result. A later old value can
			// therefore match text inserted by an earlier pair.
			result = replace(result, oldValues[k], newValues[k], numberOcorrency);
		}

		return result;
	}

	/**
	 * Metodo para separa uma String pelo delimitador
	 *
	 * @param str         valor original
	 * @param delimitador delimitador
	 * @return String[] array com as strings separadas
	 */
	public static String[] split(final String str, final String delimitador)
	{
		// Each char of delimitador is a separate delimiter, and no regex is involved. Runs of
		// delimiters yield no empty tokens, so split("a,,b", ",") gives ["a", "b"].
		StringTokenizer st = new StringTokenizer(str, delimitador);
		Vector<String> tmpArray = new Vector<>();
		String[] result;

		while ( st.hasMoreTokens() )
		{
			tmpArray.add(st.nextToken());
		}

		result = new String[tmpArray.size()];

		for ( int i = 0; i < tmpArray.size(); i++ )
		{
			result[i] = tmpArray.elementAt(i);
		}

		return result;
	}

	/**
	 * Gets the name of class (without packages)
	 *
	 * @param clazz the class
	 * @return name of class without packages
	 */
	public static String nameOfClass(Class<?> clazz)
	{
		return StringUtils.nameOfClass(clazz.getName());
	}

	/**
	 * Gets the name of class (without packages)
	 *
	 * @param nameOfClass the string complete
	 * @return name of class without packages
	 */
	public static String nameOfClass(String nameOfClass)
	{
		// With no dot, lastIndexOf gives -1, so i is 0 and the whole name is kept. Nested classes
		// keep the '$': "a.b.Outer$Inner" gives "Outer$Inner".
		int i = nameOfClass.lastIndexOf('.') + 1;
		return nameOfClass.substring(i);
	}

	/**
	 * remove accents from string.
	 *
	 * @param value the string to remove accents
	 * @return string without accents
	 */
	public static String removeAccents(String value)
	{
		// Null is returned as null.
		if ( value == null )
		{
			return value;
		}

		char[] cval;
		char c;

		// The copy keeps the original length, because each char maps to exactly one char.
		cval = value.toCharArray();

		for ( int i = 0; i < value.length(); i++ )
		{
			c = cval[i];
			// Every mapped char has a code above 'z', so ASCII chars skip the switch. Chars not
			// listed are kept as they are.
			if ( c > 'z' )
			{
				switch ( c )
				{

					case 'á':
					case 'à':
					case 'ã':
					case 'ä':
					case 'â':
					case 'å':
						cval[i] = 'a';
						break;

					case 'Á':
					case 'À':
					case 'Â':
					case 'Ã':
					case 'Ä':
					case 'Å':
						cval[i] = 'A';
						break;

					case 'é':
					case 'è':
					case 'ê':
					case 'ë':
						cval[i] = 'e';
						break;

					case 'É':
					case 'È':
					case 'Ê':
					case 'Ë':
						cval[i] = 'E';
						break;

					case 'í':
					case 'ì':
					case 'î':
					case 'ï':
						cval[i] = 'i';
						break;

					case 'Í':
					case 'Ì':
					case 'Î':
					case 'Ï':
						cval[i] = 'I';
						break;

					case 'ó':
					case 'ò':
					case 'ô':
					case 'õ':
					case 'ö':
						cval[i] = 'o';
						break;

					case 'Ó':
					case 'Ò':
					case 'Ô':
					case 'Õ':
					case 'Ö':
						cval[i] = 'O';
						break;

					case 'ú':
					case 'ù':
					case 'û':
					case 'ü':
						cval[i] = 'u';
						break;

					case 'Ú':
					case 'Ù':
					case 'Û':
					case 'Ü':
						cval[i] = 'U';
						break;

					case 'ç':
						cval[i] = 'c';
						break;
					case 'Ç':
						cval[i] = 'C';
						break;
					case 'ñ':
						cval[i] = 'n';
						break;
					case 'Ñ':
						cval[i] = 'N';
						break;
					case 'Ý':
						cval[i] = 'Y';
						break;
					case 'ý':
						cval[i] = 'y';
						break;
					case 'Ð':
						cval[i] = 'D';
						break;
					case 'ð':
						cval[i] = 'd';
						break;
				}
			}
		}
		return new String(cval);
	}

	/**
	 * Check if a string is null or empty
	 *
	 * @param value the string
	 * @return true if value is blank or null; otherwise returns false
	 */
	public static boolean isNullOrEmpty(String value)
	{
		// isBlank treats whitespace-only text as empty, so callers such as
		// requireNonNullNonEmptyElse also treat "  " as missing.
		return value == null || value.isBlank();
	}

	/**
	 * Check if contains text
	 *
	 * @param value  the value
	 * @param search the part
	 * @return true if contains; otherwise returns false
	 */
	public static boolean contains(String value, String search)
	{
		// An empty search matches any non-null value.
		return value != null && search != null && value.indexOf(search) >= 0;
	}

	/**
	 * Remove mask from string. The regex is
	 * "[^\w]|[_]"
	 *
	 * @param valueWithMask the string with caracteres to remove
	 * @return string or null
	 */
	public static String removeMask(String valueWithMask)
	{
		String result = valueWithMask;
		// Null or blank input is returned unchanged, not stripped. For example, "  " stays "  ".
		if ( StringUtils.isNullOrEmpty(result) )
		{
			return result;
		}
		// \w includes '_', so the second replace removes underscores. \w is ASCII-only here, so
		// accented letters are removed too. For example, "123.456-78" gives "12345678".
		result = result.replaceAll("[^\\w]", "")
				.replaceAll("[_]", "");

		return result;
	}

	/**
	 * Remove the zeros on left side.
	 *
	 * @param value - The value to remove
	 * @return The value without zeros on left
	 * @example removeZerosLeft("000123") // returns "123"
	 */
	public static String removeZerosLeft(String value)
	{
		if ( isNullOrEmpty(value) )
		{
			return value;
		}

		StringBuilder sb = new StringBuilder(value);
		int i = 0;

		// If every char is '0', i reaches the length and the result is "". For example, "000"
		// gives "".
		for ( i = 0; i < sb.length(); i++ )
		{
			if ( sb.charAt(i) != '0' )
			{
				break;
			}
		}

		return sb.substring(i);
	}

	/**
	 * Select only the letter from String
	 *
	 * @param value - The value to remove
	 * @return The value without numbers
	 */
	public static String onlyLetters(String value)
	{
		// Only ASCII digits are removed. Spaces and symbols stay, and null is not accepted.
		return value.replaceAll("(\\d+)", "");
	}

	/**
	 * Remove all spaces and special characters from the mask (regex = [^A-Za-z0-9]+).
	 *
	 * @param value - The value to remove
	 * @return The value without spaces and special symbols
	 */
	public static String onlyLettersOrNumbers(String value)
	{
		// Accented letters fall outside A-Z and a-z, so they are removed as well.
		return value.replaceAll("[^A-Za-z0-9]+", "");
	}

	/**
	 * Remove sequence of letters from String
	 *
	 * @param value - The value to remove
	 * @return The value without repeated consecutive characters
	 */
	public static String removeSequenceLetters(String value)
	{
		// Runs of any char collapse to one, not only letters. For example, "aaabbc11" gives
		// "abc1". '.' does not match line terminators, so repeated newlines are kept.
		return value.replaceAll("(.)\\1{1,}", "$1");
	}

	/**
	 * Return the blank string if null value is send.
	 * @param value the value
	 * @return not null or blank string
	 */
	public static String nullAsBlank(String value)
	{
		return value == null ? "" : value.toString();
	}

	public static String nullAsBlank(Object value)
	{
		return value == null ? "" : value.toString();
	}

	/**
	 * Replaces each search found in text by replacement. Example: changeWord("-", "+", "a-b-c") gives "a+b+c". A
	 * null text returns null.
	 */
	public static String changeWord(String search, String replacement, String text)
	{
		String retorno = null;
		if (text != null) {
			retorno = "";
			// Each match is cut off the scanned text, so the inserted replacement is never scanned again.
			for (int i = text.indexOf(search); i != -1; i = text.indexOf(search)) {
				retorno = retorno + text.substring(0, i) + replacement;
				text = text.substring(i + search.length());
			}
			retorno = retorno + text;
		}
		return retorno;
	}

	/**
	 * Replicate a String, <strong>NOT RECOMMENDED FOR BIG VALUES</strong>. The performance have not good.
	 *
	 * @param value    String to replicate
	 * @param quantity Quantity of number
	 * @return the string replicated
	 */
	public static String replicate(String value, int quantity)
	{
		String result = "";

		// A quantity of zero or less returns "".
		for ( int i = 0; i < quantity; i++ )
		{
			result += value;
		}

		return result;
	}

	/**
	 * Count the number of ocorrencies of values, This method use the formula ((str.length - newstr.length) / target.length)
	 *
	 * @param str    the string
	 * @param target The target to check
	 * @return int with number of times found
	 */
	public static int count(String str, String target)
	{
		// Matches are counted without overlap. For example, count("banana", "an") is (6 - 2) / 2 =
		// 2, and count("aaa", "aa") is (3 - 1) / 2 = 1. target must not be empty, since its length
		// is the divisor.
		int originalLength = str.length();
		int newLength = str.replace(target, "").length();
		return (originalLength - newLength) / target.length();
	}

	/**
	 * Check if de text is not empty or null
	 *
	 * @param value string with value
	 * @return <code>true</code> if value is not null and not blank; otherwise returns <code>false</code>.
	 */
	public static boolean isNotEmpty(String value)
	{
		return !isNullOrEmpty(value);
	}

	/**
	 * Do a gzip compress from content and returns Base64 result.
	 *
	 * @param content the content to gzip compress
	 * @return content compressed in gzip and converted to Base64
	 * @throws IOException
	 */
	public static String gzipCompressToBase64(String content) throws IOException
	{
		// Blank text is rejected, so whitespace-only content cannot be round-tripped through these
		// two methods.
		if ( StringUtils.isNullOrEmpty(content) )
		{
			throw new IllegalArgumentException("content is either null or blank");
		}

		String base64Content;
		// The initial capacity is only a size hint. The buffer grows as needed.
		try ( ByteArrayOutputStream out = new ByteArrayOutputStream(content.length()) )
		{
			// The gzip stream must be closed before toByteArray, because closing writes the gzip
			// trailer. Reading the buffer earlier would give an incomplete stream.
			try ( GZIPOutputStream gzip = new GZIPOutputStream(out) )
			{
				// Encoding is UTF-8 here and in gzipDecompressFromBase64, so text round-trips
				// unchanged.
				gzip.write(content.getBytes(StandardCharsets.UTF_8));
			}
			base64Content = Base64.getEncoder().encodeToString(out.toByteArray());
		}

		return base64Content;
	}

	/**
	 * Decompress a gzip data to string.
	 *
	 * @param content the string in Base64
	 * @return content decompressed
	 * @throws IOException
	 */
	public static String gzipDecompressFromBase64(String content) throws IOException
	{
		// Input that is blank or null gets an IllegalArgumentException, not an IOException.
		if ( StringUtils.isNullOrEmpty(content) )
		{
			throw new IllegalArgumentException("content is either null or blank");
		}

		//decodifica base64 to byte[]
		byte[] decode = Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8));

		//descompacta byte[] gzip
		String result;
		// Data that is not a gzip stream fails in the GZIPInputStream constructor with an
		// IOException. Resources close in reverse order, so gis closes before bis.
		try ( ByteArrayInputStream bis = new ByteArrayInputStream(decode); GZIPInputStream gis = new GZIPInputStream(bis) )
		{
			result = IOUtils.toString(gis, StandardCharsets.UTF_8);
		}

		return result;
	}

	/**
	 * Check if String contains only characters from the set [0..9], other
	 * characters than digits will return false.
	 *
	 * <pre>
	 * StringUtils.isOnlyNumber(null)   = false
	 * StringUtils.isOnlyNumber("")     = true
	 * StringUtils.isOnlyNumber("  ")   = false
	 * StringUtils.isOnlyNumber("123")  = true
	 * StringUtils.isOnlyNumber("12 3") = false
	 * StringUtils.isOnlyNumber("ab2c") = false
	 * StringUtils.isOnlyNumber("12-3") = false
	 * StringUtils.isOnlyNumber("12.3") = false
	 * </pre>
	 *
	 * @param value - the value to check if is number
	 * @return true if value is number; otherwise returns false
	 */
	public static boolean isOnlyNumber(String value)
	{
		if ( value == null )
		{
			return false;
		}
		// The * allows zero digits, so "" gives true. Whitespace is not a digit, so "  " gives
		// false.
		return value.matches("^[0-9]*$");
	}

	/**
	 * Check if value1 is equal value2 (case sensitive compare, null treated as blank)
	 *
	 * @param value1 the value 1
	 * @param value2 the value 2
	 * @return true if value1 is equal to value2
	 */
	public static boolean isEquals(String value1, String value2)
	{
		// Null and "" compare as equal.
		return StringUtils.nullAsBlank(value1).equals(StringUtils.nullAsBlank(value2));
	}

	/**
	 * Check if value1 is not equal value2 (case sensitive compare, null treated as blank)
	 *
	 * @param value1 the value 1
	 * @param value2 the value 2
	 * @return true if value1 is not equal to value2
	 */
	public static boolean isNotEquals(String value1, String value2)
	{
		return !isEquals(value1, value2);
	}

	public static void main(String[] args) throws IOException
	{
		LogUtils.generate(gzipDecompressFromBase64("H4sIAAAAAAAAA61X2ZKjSJb9lbDoR1kkm5CgTBltzg4CJHbBSxu7QGxilfih+ZD5sUGhzKjIsrLpqp6JB8XFuX7u8XMXuXb/vJXFyxi3XVZX31+Rb/DrS1yFdZRV6ffXoU/eiNd/vu/iMa76+sPPrz/cFr9lZ9V9fz33ffMbBE3T9K1r4uhb4s9xFfnf0nr8FrRQlXTx6/suqxL2CSJG319Z28RwmMRhFEWxLbJFNjAOwzCCPz4//zAUg0kM3iAwQcAoicA4AqOL1wK3MAFNkYXvbJl1Xd06cfAv5NvC6xuygz5f7vwy4OP2Hd1BP6xdZcTXJ5F3eAd9edpF52Nbh+8ojGJvMPmGECZC/IZtf1vjbzD2G7x4//DYVQwXf+x+/N8tZ9bjlP3/UOj4AfWh0FFnn+f9+zotWH0DyuB9keJp/C4XaDKm6f41wn9UKjr/0OF/Pf9PrWj1KIGhr9v3X1ntoN/f7MKzyhnx+98/wA76sXVXHb+I+yH5Lwu7+KnR++7GxF34TvtVGBd++ZGKKH5ZQN7il6ZuX4wh6PqsH7LQr3fQ03sXKnWfjfU7+Yj4w97dfhh0XXW9375U/ktV9/7SFVHcxv/9Xwtw/dLF7Zg97HpZfUnq7CW+xeHQ+1H9bYH/iRWef8bt/b+iw/qhwxZHNihKwMj2ocMXgB30eVzos1gWu/lFEuiz0953RpZWfj+08Z9U4oR9q9sUWvoJhmASWhyiLkv/8frcFUdilTwS7Vd1tYhWZLPfLyNCiftzHb2AIq3brD+XfwZp6g9UBNJZ+m2BfQuRdfX2WIExBH99gb7w+itwf2S4NNhbd/aRDyQ9TpasLFl/sXTx++s//s+DxWz9qkvqtuy+2H+PYFyNcVEvWXnrfp7zg+tfhPv38kFfSTJZGnf9fyLkp4hPCNsvhvid08TcHsqVYxBqPk0r3HNv5XwMKh7+voO+eu6gT/EX+2vRfKb36ZhziE/cbX8tOIrfaI2MIlMEmXSg7ilyq2a2FwrZhQ9X4BhCmL7V4P2+rrlm6NpukBwnCDnBhQSvStmjwJpEXxmOLxxR7457ROhs4VMZu/wtSJQwuU3codhslRLFLKFpAQJ7NJo4m0QFK1JQDHac6xNvMvlF0IUNAYdUfu3FEGJ4r7wKprCFDpRKrhHrVHnnag9bXkDdMGJ9RgmznrzrgXNUTCF0ek+nW3XuL9Y8XknZPpzCREzu7FojlIJOGozs0iJc06bGp3QXwVuJLro2Qe3QzOUMKbvbdYQ04Y5oKNpnjOt2dL4G7YyF0XaS0U5mkYOxOguiwbvdhG0v6zFo4FEuKNUyL2vK0L5/f4r+RejdPr4/M3BaeoDxHzPjYdFx22fJ0sV9/K6IohjNNE0VqxRMIgVSUQXiwOWRgOBMQEr3I3SbgUqll+v5kvHkBFNA6zjA0FTOsLICLjxALJY6K7RWiDd2BjqVqjYFaoW+FIxFI3RYcrPvTDfVBPPzXafILIdEPHn3Hf3s8VaqofY94ovSd9Tlmby7BmW4TrERWenuntQm4O0mLNk0ytlJMdlJnlzG1jSGoc9UdNLHsCwurqMXIqsWYaU3Xlnky/P42OPxRGrBtmFx0lHkVNMU3JtCrU+MKc4K494OJrtWGO2mIPVjDf5YYz7XpjRib/QMpCd31wQXyVC0bqK1Dw4iAyTTYlhXodynFtN0NC1SMAyK1Wwl1RDJdi62qZiXSX3y3jMMZeq25BiWehRZj9NZ29CsKdVZK33w1GDbtGBO1S3cMu8Uqz+wLP1o3T/2adaFuHEzsJ+crKWClVnN03nR5qYwYNEIYIqeTlz6QydAYhEWDkHpzZ6BVwHmDm4l3ngGOE8MwmRgCQnRYvBO6iyy9rDkA45N1lQolqfvHQ80jUrzkAApy7CTRFs5TQNDnBjNlfa1J57HUAUaS1EaYNKlOZcaoYFW04tNgX1BO05yYm6lI9f6TLT51lspRz+D9pohiWv1rlK2YTjt8Ziwen7o+kWpGzxg5QWX5ba6F8KeDYLRxkc5P5FaNZ8c3mj3mUaH+/gSTGRwvUvS2etLeMvymGaAqsQdepHNxJsrn3i8SiD0abUZk9NJ8vf+hckRJr9yt04xMNTfrrpuYJRTsyYaw0mFW3W5c8toTPahVMcnrDk1l1ka99SYie26mt2KpVEdCSTfJejVfuYYLPZ0bqMj4RWrjOSMtt2qXdcYO7VVgVej564Onqfuc7EOB87aG/tLgUWCr9VRU1v3ezFcgdnd54gT6QwJMiifip5VyZN0Un010m9Boap7MyNUvssl3tGlHqbBxALgH2iwJqY0PcgKRTxqMBInbalHH3B72DHh8cbIWzq77jleDVU9c0xxOKqKyIuP3As6waYumJIcEDVzTQ+ii/qCDodMPcqYVIQ8OfvPHhvl6tFf1D24f9bQGPDqXUa5PFx6OBSkMcTUbunTwcWkTmE26XEPNud8+T4S9OmQEaP7a6/PSobP3kmawpIYPJRE5VJa8G55mJFnF/sRD1PnYOlbuVTvwTJ7zpMr7id3qTVLWGqOjWcKV1iRp+lHnVocNQP6nHufMcPSnhaM5jlziOEnV7mMxijDsyXWY14UvsPN8teYND6pqDgpX+IpgOcl9AxHAtjId3JcOE5/povrqD/ORc4hekOXnlw99WZZdQZImv5ZT+5p9qQWy/wa5BIvQ9T61GTxX/Ra/7GHJ+bR4zp8BJoALcOZAamTKhT8UQeSpjkKpf2uy6RQVJq2VMpylBYyIKfyD04GYE8M5Ssg5akyphjA0su7A5V6qfmwncukMxT9ZS8N9L9XJ0uu8/BOXkL+qy7TEPJ6uXwPUYnm7j80BoITayILUmOJC7NpyjXACUGkMcMcURck6vy5s8MeR+FZP2RKHfGJPHdYp+oGV/ChvkLKCQDg5hbCb4+LxYKJ4hVWo0WmuKFFvmbh46ygMeVXUn2cpqt0vvbZJrZ88m5VmBdEMrMFGUXaFyp1aXQ6y50di/AlIjiHcw5RnOrZjU8IVt7cUfvWmBqFAiGAMobY9+NgW6F0no+OMOQG3Cjodh/dai29JngZKU7ewAsnKlNNKwIPc8kZG066Jp7BIc5PCCNIGnvcBNpJJE2bFFtoa8onXYAYIfK3V4xO9kWlgwzwS+MSKgcStOACka0wat9Ka5e2K5WIcR43dQc9ygZ8Y8DCT4yOvYaBfVSaQmzPm2QvVTXOKduDAa+7vZ7Z8DhBQzdO8U9+ian9yk8aOi+hIkvFNmsYqa2bVc05HK0aXZ1I9KgR1KVl3d5wvWjRLxZCgfOPlYzXJ7eFjpveyQ393NfLbsvDk060jmvUOvpm/id3DLDMtZQFeaP3bXffnE4OYcCKNhFrWt706xJJWpxiNNQR7nbHcVM5xJ3Yt9ymPxHq/gpTum5IiIFgbCAVbEFMfMfrpifEx/Is4NLBZq7JoJwKZbofhSo9B/Y1Phj7pfSgexzKhFRuY2kYggFBB3FSzyw01lS2ysYe+FG0iYuAECrPx70zCk33fJAmSzKHlZzyirsKcut+bPiLPg0zptdBTqdXaJD6sKiCbRW2WqbpUcFvmialqqUAN6wpbqWeQLq0Qfr9Nc48QLMDNEuxiQR9tCmRu16v6tavhQMj4Rok+2ErednFaYlLale0eb3R6KXV8uwGEmq7kSjLdaVjAo0o6sQEzQCivJMETUZ8itCbS3wfZPqkEso+tVONwA8mI2AAlpsux+kZ2rhoRSAjmWqdmZwzsGo4UUFihJdMurxAA6oqY3TbJgiFznf7zFVScWyoe4SKckh7VoesC2VcAlgzGZPNmtyoF4Vno2TNb5Rzjnt55XojaTfuZlWiGmKSR27gyahnMUrDZDsFKMToPi9ovKoAKug2ksLZV6YSj3WDI/w6iWdoP6ioK5frMsItVoOn6gjB/WojgPmq6LjhVPjFygu168NspuTBU9WtdLBITtdmPw7YUwbR0jGKxjra8sVS6eS48olgRrQytPnGN3y37/ErAdUluT4ZqMIByOAY0KWr1mzxkysGK1PBN8hI0/R1bC7LJfyPN+znyvP2DX3eyH+/qz9+xz9/n/8PSZ2rCH0TAAA="));
	}
}
