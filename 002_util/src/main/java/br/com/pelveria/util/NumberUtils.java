package br.com.pelveria.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for numbers. All formatting uses Brazilian Portuguese symbols, and the
 * spelled-out forms are Portuguese words.
 */
public final class NumberUtils {

	private NumberUtils() { /*private constructor*/ }

	/**
	 * pt-BR uses a comma as the decimal separator and a dot for grouping, so formatMoney(1234.5)
	 * gives "1.234,50".
	 */
	private static final Locale LOCAL = new Locale("pt", "BR");

	/**
	 * Retorna numero aleatorio no range passado
	 */
	public static int random(int begin, int end) {
		// Both ends are inclusive. For random(1, 6), quantity is 6, the cast floors Math.random()
		// * 6 to 0..5, and adding begin gives 1..6.
		int quantity = (end - begin) + 1;
		int valueReturn = (int) (Math.random() * quantity);
		return valueReturn + begin;
	}

	/**
	 * Valida se no parametro informado so existem numeros naquela cadeia
	 * @param value numero
	 * @return resultado da avaliacao
	 */
	public static boolean containsOnlyNumber(String value) {
		//--
		//Valida se existe algum caracter nao numerico no corpo da string
		//Se existe entao retornar false
		//--
		if (value == null) return false;
		// matches() must cover the whole string, so "" and "12a" both return false.
		Pattern pat = Pattern.compile("[0-9]+");
		Matcher mat = pat.matcher(value);
		return mat.matches();
	}

	/**
	 * Retorna um numero deixando somente os numeros daquele valor de entrada
	 * @param value valor que dever ser avaliado
	 * @return numero
	 */
	public static String onlyNumber(String value) {
		// Null is treated as empty. Every non-digit is dropped, including the sign and separators,
		// so "-1.234,5" becomes "12345".
		value = Objects.requireNonNullElse(value, "");
		return value.replaceAll("\\D+", "");
	}

	/**
	 * Retorna um numero deixando somente os numeros daquele valor de entrada
	 * @param value valor que dever sem removidos os zeros esquerda
	 * @return numero removido os zeros esquerda
	 */
	public static String onlyNumberWithoutZeroLeft(String value) {
		value = onlyNumber(value);
		// An empty result means there were no digits. BigInteger accepts any length without
		// overflow and drops leading zeros: "000120" gives "120" and "000" gives "0".
		if (StringUtils.isNullOrEmpty(value)) return value;
		return new BigInteger(value).toString();
	}

	/**
	 * Retorna numero moeda por extenso
	 * @param value numero
	 * @return numero por extenso
	 */
	public static String currencyExtensive(double value) {
		return extensive(value, true);
	}

	/**
	 * Retorna numero por extenso
	 * @param value numero
	 * @return numero por extenso
	 */
	public static String numberExtensive(double value) {
		return extensive(value, false);
	}

	/**
	 * Formata valor conforme mascara passada
	 * @param mask mascara que sera aplicada
	 * @param value valor a ser formatado
	 * @return cadeia formatada
	 */
	public static String format(String mask, Number value) {
		// Null is formatted as 0.
		value = Objects.requireNonNullElse(value, 0);
		return new java.text.DecimalFormat(mask, new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Formata valor moeda
	 * @param value valor a ser formatado
	 * @return cadeia formatada
	 */
	public static String formatMoney(Number value) {
		value = Objects.requireNonNullElse(value, 0);
		return new java.text.DecimalFormat("#,##0.00", new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Formata valor taxa
	 * @param value valor a ser formatado
	 * @return cadeia formatada
	 */
	public static String formatRate(Number value) {
		value = Objects.requireNonNullElse(value, 0);
		return new java.text.DecimalFormat("#,##0.0000", new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Formata valor percentual
	 * @param value valor a ser formatado
	 * @return cadeia formatada
	 */
	public static String formatPercent(Number value) {
		value = Objects.requireNonNullElse(value, 0);
		return new java.text.DecimalFormat("#,##0.000000", new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Formata valor inteiro
	 * @param value valor a ser formatado
	 * @return cadeia formatada
	 */
	public static String formatInteger(Number value) {
		value = Objects.requireNonNullElse(value, 0);
		return new java.text.DecimalFormat("#,###", new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Adiciona quantidades de zeros a esquerda do numero passado
	 * @param value valor que devera ser calculado
	 * @param size quantidades de zeros esquerda
	 * @return numero completado de zero a esquerda conforme parametro
	 */
	public static String formatZeroLeft(Number value, int size) {
		// A pattern of size zeros pads to at least size digits, so 42 with size 4 gives "0042". A
		// negative size is treated as 0.
		return new java.text.DecimalFormat("0".repeat(Math.max(0, size)), new DecimalFormatSymbols(LOCAL)).format(value);
	}

	/**
	 * Spells the absolute value in words and appends " (Negativo)" when the input is negative. The
	 * integer part is read in groups of three digits from the right. moeda adds "real"/"reais" and
	 * "centavos".
	 */
	private static String extensive(Double valueParam, boolean moeda) {
		try {
			// Zero needs its own word because the group loop yields an empty string for 0.
			if (valueParam == 0d) return "zero";
			Double value = valueParam;
			if (value < 0d) value = value * -1;
			// DOWN truncates instead of rounding, so 32229.99978 becomes 32229.99.
			value = BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).doubleValue();
			long inteiro = (long)Math.abs(value);
			// resto can carry binary error, for example 0.98999... Math.round(resto * 100) brings
			// it back to 99.
			double resto = value - inteiro;
			String vlrS = String.valueOf(inteiro);
			// Fifteen digits is the most the group names reach, up to "trilhao" at index 4.
			if (vlrS.length() > 15) return "Error: Value upper 999 billion";
			String s = "";
			String centavos = String.valueOf((int)Math.round(resto * 100));
			String[] chaveUnidade = {"", "um", "dois", "tres", "quatro", "cinco", "seis", "sete", "oito", "nove", "dez",
					"onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
			String[] chaveCentena = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
			"setecentos", "oitocentos", "novecentos"};
			String[] chaveDezena = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta",
			"noventa"};
			String[] chaveQualificaS = {"", "mil", "milhao", "bilhao", "trilhao"};
			String[] chaveQualificaP = {"", "mil", "milhoes", "bilhoes", "trilhoes"};
			int i = 0;
			boolean umReal = false;
			boolean tem = false;
			// Each pass takes the last three digits, and i counts the group: 0 is units, 1 is
			// "mil", 2 is "milhao". For 1234567 the groups are "567", "234", "1".
			while (!vlrS.equals("0")) {
				int tam = vlrS.length();
				String vlrP;
				if (tam > 3) {
					vlrP = vlrS.substring(tam - 3, tam);
					vlrS = vlrS.substring(0, tam - 3);
				}else {
					vlrP = vlrS;
					vlrS = "0";
				}
				if(!vlrP.equals("000")){
					String saux = "";
					// Only an exact hundred is "cem". Other hundreds use "cento e ...".
					if(vlrP.equals("100")) {
						saux = "cem";
					}else {
						int n = Integer.parseInt(vlrP, 10);
						int cent = n / 100;
						int dez = (n % 100) / 10;
						int unid = (n % 100) % 10;
						if (cent != 0) saux = bundle(chaveCentena[cent]);
						// The values 0..19 each have their own word. Tens and units are split only
						// above 19.
						if ((n % 100) <= 19){
							// An exact hundred such as 200 has no unit word after "duzentos".
							if(!saux.isEmpty()) { if (n % 100 != 0) saux += " e " + bundle(chaveUnidade[n % 100]); }
							else saux = bundle(chaveUnidade[n % 100]);
						}else{
							if(!saux.isEmpty()) saux += " e " + bundle(chaveDezena[dez]);
							else saux = bundle(chaveDezena[dez]);
							if (unid != 0) {
								if(!saux.isEmpty()) saux += " e " + bundle(chaveUnidade[unid]);
								else saux = bundle(chaveUnidade[unid]);
							}
						}
					}
					// A group equal to one takes the singular name. In the units group it instead
					// sets umReal, which makes the currency word "real" when the whole amount is one.
					if (vlrP.equals("1") || vlrP.equals("001")) {
						if (i == 0) umReal = inteiro == 1;
						else saux += " " + bundle(chaveQualificaS[i]);
					}else if (i != 0) {
						saux = saux + " " + bundle(chaveQualificaP[i]);
					}
					if (s.length() != 0) {
						// Currency joins groups with ", ". Plain numbers join them with " e ".
						if (moeda) s = saux + ", " + s;
						else s = saux + " e " + s;
					}else s = saux;
				}
				// tem records text in the units or thousands group. Without it, a value like
				// 1000000 reads "um milhao de reais".
				if(((i == 0) || (i == 1)) && (s.length() != 0)) tem = true;
				i = i + 1;
			}
			if (moeda) {
				if(!s.isEmpty()) {
					if (umReal) s += " " + bundle("real");
					else if (tem) s += " " + bundle("reais");
					else s += " " + bundle("de") + " " + bundle("reais");
				}
				// centavos comes from the truncated fraction, so "0" means there are no cents to
				// spell.
				if (!centavos.equals("0")) {
					if(!s.isEmpty()) s += " " + bundle("e") + " ";
					if (centavos.equals("1")) s += bundle("um") + " " + bundle("centavo");
					else {
						int n = Integer.parseInt(centavos, 10);
						int unid, dez;
						if (n <= 19) s += bundle(chaveUnidade[n]);
						else {
							unid = n % 10;
							dez = n / 10;
							s += bundle(chaveDezena[dez]);
							if (unid != 0) s += " " + bundle("e") + " " + bundle(chaveUnidade[unid]);
						}
						s += " " + bundle("centavos");
					}
				}
			}else {
				// Plain numbers spell the cents digits after " e " with no unit name. For example,
				// 2.5 reads "dois e cinquenta ".
				if (value.longValue() != value && !centavos.equals("0")) {
					if(s.length() != 0) s += " " + bundle("e") + " ";
					if (centavos.equals("1")) s += bundle("um") + " ";
					else {
						int n = Integer.parseInt(centavos, 10);
						int unid, dez;
						if (n <= 19) s += bundle(chaveUnidade[n]);
						else {
							unid = n % 10;
							dez = n / 10;
							s += bundle(chaveDezena[dez]);
							if (unid != 0)	s += " " + bundle("e") + " " + bundle(chaveUnidade[unid]);
						}
						s += " ";
					}
				}
			}
			// Uses the original parameter because value was already made positive.
			if (valueParam < 0d) s += " (Negativo)";
			return s;
		}catch (Exception e) {
			LogUtils.generate("ERROR VALUE " + valueParam);
			LogUtils.generate(e);
			throw e;
		}
	}

	/**
	 * Turns null into an empty string and returns any other key unchanged.
	 */
	private static String bundle(String key) {
		return Objects.requireNonNullElse(key, "");
	}
	
	/**
	 * Retorna o valor passado ou zero se o for nulo
	 * 
	 * @param value O valor a ser analisado
	 * @return Valor informado ou se nulo retorna zero
	 */
	public static BigDecimal nullAsZero(BigDecimal value) {
		return Objects.requireNonNullElse(value, BigDecimal.ZERO);
	}
	
	/**
	 * Verifica se o numero estar nulo ou Zero conforme o tipo de parametro.<br>
	 * 
	 * Valida crua, usar isMoneyNullOrZero para valida float com 2 casas apos o ponto<br>
	 * caso for BigDecimal ele compara com 0.<br>
	 * @param value Numero a ser avaliado
	 * @return True caso seja nulo ou zero ou False se tiver valor diferente de zero
	 */
	public static boolean isNullOrZero(Number value) {
		return isNullOrZeroTolerance(value, false);
	}
	
	/**
	 * Verifica se o numero nao esta nulo e nem Zero conforme o tipo de parametro (inverso de isNullOrZero).
	 * 
	 * @param value Numero a ser avaliado
	 * @return True se tiver valor diferente de zero ou False caso seja nulo ou zero
	 */
	public static boolean isNotNullAndNotZero(Number value) {
		return !isNullOrZero(value);
	}
	
	/**
	 * Verifica se o numero esta nulo ou Zero conforme o tipo de parametro. Usa +- 0.01 como tolerancia do zero.
	 * Para numeros configurando valor com 2 casas apos a virgula.
	 * 
	 * @param value Numero a ser avaliado
	 * @return True caso seja nulo ou zero ou False se tiver valor diferente de zero
	 */
	public static boolean isMoneyNullOrZero(BigDecimal value) {
		return isNullOrZeroTolerance(value, true);
	}
	
	/**
	 * Each type check passes only when the runtime class is exactly that type. Short, Float and
	 * subclasses of BigDecimal or BigInteger reach the final false, so a Short 0 counts as not
	 * zero.
	 */
	private static boolean isNullOrZeroTolerance(Number value, boolean tolerance) {
		if (value == null) return true;
		if (value.getClass().isAssignableFrom(Byte.class) && ((Byte)value).byteValue() == 0) return true;
		if (value.getClass().isAssignableFrom(Integer.class) && ((Integer)value).intValue() == 0) return true;
		if (value.getClass().isAssignableFrom(Long.class) && ((Long)value).longValue() == 0) return true;
		if (value.getClass().isAssignableFrom(BigInteger.class) && value.intValue() == 0) return true;
		if (value.getClass().isAssignableFrom(Double.class) && value.doubleValue() == 0) return true;
		if (value.getClass().isAssignableFrom(BigDecimal.class)) {
			// The tolerance applies to BigDecimal only: 0.009 counts as zero and 0.01 does not.
			if (tolerance) return Math.abs(value.doubleValue()) <= 0.009D;
			// The comparison is done as doubles, so scale is ignored and 0.00 counts as zero.
			return BigDecimal.ZERO.doubleValue() == value.doubleValue();
		}
		return false;
	}
	
	/**
	 * Verifica se o numero esta difernte de nulo e diferente de zero.
	 * @param value Numero a ser comparado
	 * @return Caso o numero seja um valor diferente de nulo e diferente de zero
	 */
	@SuppressWarnings("squid:S3776")
	public static boolean isDiffNullAndZero(Number value) {
		// Types not listed, such as Double, Float or Short, are compared through doubleValue().
		if (value == null) return false;
		//Byte
		if (value.getClass().isAssignableFrom(Byte.class) && ((Byte)value).byteValue() != 0) return true;
		//Integer
		if (value.getClass().isAssignableFrom(Integer.class) && ((Integer)value).intValue() != 0) return true;
		//Long
		if (value.getClass().isAssignableFrom(Long.class) && ((Long)value).longValue() != 0) return true;
		//BigInteger
		if (value.getClass().isAssignableFrom(BigInteger.class) && value.intValue() != 0) return true;
		//BigDecimal
		if (value.getClass().isAssignableFrom(BigDecimal.class) && value.doubleValue() != 0) return true;
		//Double, Float, Short
		return(value.doubleValue() != 0);
	}
	
	/**
	 * Latitude regex<br>
	 * <br>
	 * From -90 degrees to +90 values must be << 0 and > -90 degrees OR equal to 90 followed by <br>
	 * one or more zeroes only (i.e. equal to 90.0 OR 90.00 OR 90.000)<br>
	 * the decimal portion is optional (i.e. 30 OR 30.1 OR 30.24 etc will be valid and 30. will be invalid)<br> 
	 */
	private static final Pattern LATITUDE_PATTERN = Pattern.compile("^\\(?[+-]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?)$");
	 
	/**
	 * Longitude regex<br>
	 * <br>
	 * From -180 degrees to +180 values must be << 0 and > -180 degrees OR equal to 180 followed by <br>
	 * one or more zeroes only (i.e. equal to 180.0 OR 180.00 OR 180.000 etc)<br>
	 * the decimal portion is optional (i.e. 160 OR 160.1 OR 160.924 etc will be valid but 160. will be invalid)<br>
	 * valid examples: 160.9999 OR 90 OR -45.1<br>
	 * invalid examples: 180.001 OR 90. OR -180.1 OR 182<br>
	 */
	private static final Pattern LONGITUDE_PATTERN = Pattern.compile("^\\(?[+-]?(((1[0-7]|\\d)?\\d(\\.\\d+)?|180(\\.0+)?))$");
	 
	/**
	 * Determines if a {@code String} has a valid value.
	 * 
	 * @param latitude latitude to be evaluated.
	 * @return {@code true} if valid otherwise {@code false}.
	 */
	public static boolean isValidLatitude(String latitude) {
		// A null argument throws NullPointerException from the matcher.
		return (LATITUDE_PATTERN.matcher(latitude).matches());
	}
	 
	/**
	 * Determines if a {@code String} has a valid value.
	 * 
	 * @param longitude longitude to be evaluated.
	 * @return {@code true} if valid otherwise {@code false}.
	 */
	public static boolean isValidLongitude(String longitude) {
		return (LONGITUDE_PATTERN.matcher(longitude).matches());
	}
	
	/**
	 * Calcula um regra de 3. Exemplo: Tenho um valor parcial 2 e o to total como 5 tambem 
	 * quero saber o valor parcial para 6.
	 * 
	 * Caso o valor parcial do calculo (valuePartialCalculate) for maior que world (valuePartial)
	 * o BigDecimal deve ao ter precisao, pois no qual ele e arredondado.
	 * 
	 * @param valuePartial valor parcial
	 * @param valueTotal valor total
	 * @param valuePartialCalculate o valor parcial a ser calculado
	 * @return resultado parcial calculado
	 */
	public static BigDecimal applyRuleThree(BigDecimal valuePartial, BigDecimal valueTotal, BigDecimal valuePartialCalculate) {
		// A null or zero valuePartial returns zero instead of dividing.
		if (isNullOrZero(valuePartial)) return BigDecimal.ZERO;
		// Example: with valuePartial 2, valueTotal 5 and valuePartialCalculate 6, the result is 5
		// * 6 / 2 = 15.000000. It keeps 6 decimals, rounding HALF_DOWN.
		return valueTotal.multiply(valuePartialCalculate).divide(valuePartial, 6, RoundingMode.HALF_DOWN);
	}
	
	/**
	 * Calcula um regra de 3. Exemplo: Tenho um valor parcial 2 e o to total como 5 tambem 
	 * quero saber o valor parcial para 6.
	 * 
	 * @param valuePartial valor parcial
	 * @param valueTotal valor total
	 * @param valuePartialCalculate o valor parcial a ser calculado
	 * @return resultado parcial calculado
	 */
	public static Double applyRuleThree(Double valuePartial, Double valueTotal, Double valuePartialCalculate) {
		// The same rule applied to doubles, without rounding.
		if (isNullOrZero(valuePartial)) return 0d;
		return valueTotal * valuePartialCalculate / valuePartial;
	}
	
	/**
	 * Two nulls are equal. Otherwise values are equal when their doubles differ by less than 0.01,
	 * so 1.000 equals 1.009.
	 */
	public static boolean isEqual(Number value1, Number value2) {
		if (value1 == null && value2 == null) return true;
		if (value1 != null && value2 == null) return false;
		if (value1 == null) return false;
		return (Math.abs(value1.doubleValue() - value2.doubleValue()) < 0.01);
	}
	
	public static boolean isLessThan(Number value1, Number value2) {
		// A null on either side returns false.
		if (value1 == null || value2 == null) return false;
		return (value1.doubleValue() < value2.doubleValue());
	}
	
	public static boolean isEqualsOrLessThan(Number value1, Number value2) {
		// The 0.01 tolerance applies here too, so 1.005 counts as equal to or less than 1.0.
		if (isEqual(value1, value2)) return true;
		return isLessThan(value1, value2);
	}
	
	public static boolean isGreaterThan(Number value1, Number value2) {
		if (value1 == null || value2 == null) return false;
		return (value1.doubleValue() > value2.doubleValue());
	}
	
	public static boolean isEqualsOrGreaterThan(Number value1, Number value2) {
		if (isEqual(value1, value2)) return true;
		return isGreaterThan(value1, value2);
	}

	/**
	 * Método para converter a String em um número de acordo com a classe especificada.
	 * 
	 * @param clazz A classe do tipo de número (Integer, Long, Double, Float, etc.)
	 * @param numero A String que representa o número
	 * @return O número convertido, ou null se nao houver digitos
	 * @throws IllegalArgumentException Se a classe especificada não for suportada
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Number> T numberOrNull(Class<T> clazz, String numero) {
		if (numero == null) return null;
		// Signs and decimal points are dropped, so "-12.5" read as an Integer gives 125. Too many
		// digits for the target type throw NumberFormatException.
		numero = onlyNumber(numero);
		if (StringUtils.isNullOrEmpty(numero)) return null;
		if (clazz == Integer.class) return (T) Integer.valueOf(numero);
		if (clazz == Long.class) return (T) Long.valueOf(numero);
		if (clazz == Double.class) return (T) Double.valueOf(numero);
		if (clazz == Float.class) return (T) Float.valueOf(numero);
		if (clazz == Short.class) return (T) Short.valueOf(numero);
		if (clazz == Byte.class) return (T) Byte.valueOf(numero);
		if (clazz == BigDecimal.class) return (T) new BigDecimal(numero);
		if (clazz == BigInteger.class) return (T) new BigInteger(numero);
		throw new IllegalArgumentException("Unsupported number type: " + clazz);
	}
	
	/**
	 * A manual demo. It prints two amounts in words, then counts 1..11 with a one-second pause,
	 * since the loop stops once atual exceeds 10.
	 */
	public static void main(String[] args) throws InterruptedException {
		LogUtils.generate(currencyExtensive(BigDecimal.valueOf(-42).doubleValue()));
		LogUtils.generate(currencyExtensive(32229.99978));
		int total = 100;
		int atual = 0;
		do {
			atual++;
			System.out.println("Atual: " + atual);
			Thread.sleep(1000);
			if (atual > 10) total = 0;
		}while(total == 100);
	}
}
