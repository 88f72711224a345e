/*
 * Reports facts about the running machine: its operating system family, taken from the os.name
 * system property, and the local host's name and address, taken from InetAddress. Each isX check
 * re-reads the property through getOperationSystem. The host-name check calls computerName up to
 * twice, and it logs and returns false if the local host cannot be resolved.
 */
package br.com.pelveria.util;

import br.com.pelveria.util.type.OperationSystemType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public final class OperationSystemUtils {

	private OperationSystemUtils() {
	}

	public static boolean isLinux() {
		return getOperationSystem() == OperationSystemType.LINUX;
	}

	public static boolean isWindows() {
		return getOperationSystem() == OperationSystemType.WINDOWS;
	}

	public static boolean isMac() {
		return getOperationSystem() == OperationSystemType.MAC;
	}

	public static String computerName() throws UnknownHostException {
		InetAddress addr = InetAddress.getLocalHost();
		return addr.getHostName();
	}

	public static String hostAddress() throws UnknownHostException {
		InetAddress addr = InetAddress.getLocalHost();
		return addr.getHostAddress();
	}

	/**
	 * Matching is a case-insensitive substring search in a fixed English locale, and any name
	 * containing neither windows nor linux, such as FreeBSD, falls through to MAC.
	 */
	public static OperationSystemType getOperationSystem() {
		String osName = System.getProperty("os.name");
		if (osName.toLowerCase(Locale.ENGLISH).contains("windows")) {
			return OperationSystemType.WINDOWS;
		} else if (osName.toLowerCase(Locale.ENGLISH).contains("linux")) {
			return OperationSystemType.LINUX;
		} else {
			return OperationSystemType.MAC;
		}
	}

	public static boolean isEnviromentWesa() {
		try {
			// True only when the host name exactly equals one of two names, with case counted.
			return computerName().equals("devhost-pc") || computerName().equals("devhost-note");
		} catch (UnknownHostException e) {
			LogUtils.generate(e);
			return false;
		}
	}
}
