package br.com.pelveria.util;

/**
 * Utility class for memory.
 */
public final class MemoryUtils {

	private MemoryUtils() {}

	// Returns an estimate of the amount of free memory in the Java virtual machine.
	public static long free() {
		// Counts only free space in the heap already allocated. Heap that could still grow up to
		// the maximum is not included.
		return Runtime.getRuntime().freeMemory();
	}
	
}
