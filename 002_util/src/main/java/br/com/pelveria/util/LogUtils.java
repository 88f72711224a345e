package br.com.pelveria.util;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogUtils {

	private static final boolean SHOWTIME = false;
	private static final String SEPARATOR = "#".repeat(70) + "\n";
	private static final int STACKTRACE_INITIAL = 2;
	private static final int STACKTRACE_FINAL = 3;
	/**
	 * This is the index into the stack trace: 0 is the helper, 1 is generate(String) and 2 is its
	 * caller. Each thread keeps its own value.
	 */
	private static final ThreadLocal<Integer> positionStackTrace = ThreadLocal.withInitial(() -> STACKTRACE_INITIAL);

	private LogUtils() {}
	
	/** Generate log marking the start, reporting the caller of this method.
	 */
	public static void start() {
		// start, end and the overloads that pass on to generate or warning add one more frame, so
		// the index moves to 3 to reach their caller.
		positionStackTrace.set(STACKTRACE_FINAL);
		generate("##### * * * I N I C I O * * * #####");
	}
	
	/** Generate log marking the end, reporting the caller of this method.
	 */
	public static void end() {
		positionStackTrace.set(STACKTRACE_FINAL);
		generate("##### * * * F I M * * * #####");
	}	

	public static void generate(boolean ifCondition, String message) {
		if (!ifCondition) {
			return;
		}
		positionStackTrace.set(STACKTRACE_FINAL);
		generate(message);
	}
	
	public static void generate(String message, OutputStream outputStream) {
		if(outputStream != null) {
			try {
				// Only a stream whose toString returns its contents, such as
				// ByteArrayOutputStream, can show a missing newline here; the newline keeps this
				// message off the end of the previous one.
				if(StringUtils.isNotEmpty(outputStream.toString())) {
					if(!outputStream.toString().endsWith("\n")) {
						outputStream.write("\n".getBytes());
					}
				}
				outputStream.write(message.getBytes());
			} catch (Exception e) {
				LogUtils.generate(e);
			}
		}
		positionStackTrace.set(STACKTRACE_FINAL);
		generate(message);
	}

	public static void generate(String message) {
		String classCall = classCall();
		String methodCall = methodCall();
		int rowCall = rowCall();
		generate(classCall, methodCall, rowCall, message, true);
	}
	
	
	/** Generate log only with the caller class, line and method.
	 */
	public static void generate() {
		String classCall = classCall();
		String methodCall = methodCall();
		int rowCall = rowCall();
		generate(classCall, methodCall, rowCall, "", true);
	}
	
	public static void warning(boolean ifCondition, String message) {
		if (!ifCondition) {
			return;
		}
		positionStackTrace.set(STACKTRACE_FINAL);
		warning(message);
	}

	public static void warning(String message) {
		String classCall = classCall();
		String methodCall = methodCall();
		int rowCall = rowCall();
		generate(classCall, methodCall, rowCall, "\n" + SEPARATOR + SEPARATOR + "####### ---> " + message + "\n" + SEPARATOR + SEPARATOR, true);
	}

	public static void warning() {
		String classCall = classCall();
		String methodCall = methodCall();
		int rowCall = rowCall();
		generate(classCall, methodCall, rowCall, "\n" + SEPARATOR + SEPARATOR + "#######\n" + SEPARATOR + SEPARATOR, true);
	}

	public static void generate(Throwable ex) {
		// The stack trace goes to stderr without the class:line prefix.
		ex.printStackTrace();
	}

	/** Nao executa nenhuma acao quando chamando o metodo.
	 * 
	 * @param ex -
	 */
	public static void generateSilent(Throwable ex) {

	}

	private static String methodCall() {
		final Throwable thr = new Throwable();
		thr.fillInStackTrace();
		final StackTraceElement[] ste = thr.getStackTrace();
		return ste[positionStackTrace.get()].getMethodName();
	}

	private static String classCall() {
		final Throwable thr = new Throwable();
		thr.fillInStackTrace();
		final StackTraceElement[] ste = thr.getStackTrace();
		String result = ste[positionStackTrace.get()].getClassName();
		if (result.contains(".")) {
			result = result.substring(result.lastIndexOf('.') + 1);
		}
		return result;
	}

	private static int rowCall() {
		final Throwable thr = new Throwable();
		thr.fillInStackTrace();
		final StackTraceElement[] ste = thr.getStackTrace();
		return ste[positionStackTrace.get()].getLineNumber();
	}

	private static void generate(String clazz, String method, int row, String message, boolean showMessage) {
		String time = "";

		// SHOWTIME is a constant false, so the time is never added.
		if (SHOWTIME) {
			time = timeLocal() + " ";
		}
		if (showMessage) {
			System.out.println(clazz + ":" + row + " - " + method + " - " + time + message);
		}
		// The index is reset after each line, so a start() or end() setting affects only its own
		// message.
		positionStackTrace.set(STACKTRACE_INITIAL);
	}

	private static String timeLocal() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
	
	
}
