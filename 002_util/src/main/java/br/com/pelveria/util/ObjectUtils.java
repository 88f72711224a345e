package br.com.pelveria.util;

public final class ObjectUtils {

	private ObjectUtils() { /*private constructor*/ }

	/**
	 * Executa um bloco caso a condicao seja verdadeira
	 * @param condition condicao para executar o bloco
	 * @param ifThen bloco que sera executado
	 */
	public static void ifThen(boolean condition, Runnable ifThen){
		if (condition) ifThen.run();
	}

	/**
	 * Executa um bloco caso a condicao seja verdadeira ou executa e outro caso contrario (orElse)
	 * @param condition condicao para executar o bloco ifThen ou orElse
	 * @param ifThen bloco que sera executado
	 * @param orElse bloco que sera executado
	 */
	public static void ifThenOrElse(boolean condition, Runnable ifThen, Runnable orElse){
		if (condition) ifThen.run();
		else orElse.run();
	}
	
	public static String nullAsBlank(Object object){
		if (object == null) return "";
		// Null becomes "" rather than "null". Any other object uses its string form.
		return "" + object;
	}
}
