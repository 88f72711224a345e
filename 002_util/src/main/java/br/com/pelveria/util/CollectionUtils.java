package br.com.pelveria.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public final class CollectionUtils {

	private CollectionUtils() {}
	
	/**
	 * Converte cada item da collection para o tipo informado.
	 * @param type -
	 * @param collection -
	 */
	public static <T> List<T> transform(Class<T> type, Collection<?> collection) {
		// Class.cast lets null items through and throws ClassCastException at the first item of
		// another type, so no list is returned then.
		List<T> list = new ArrayList<T>();
		for (Object value : collection) {
		  list.add(type.cast(value));
		}
		return list;
    }
	
	/**
	 * Transform the collection in other collection.
	 * @param <T> -
	 * @param <I> -
	 * @param instance -
	 * @param objectType -
	 * @param collection -
	 * @return Return the collection polymorphic.
	 */
	public static <T extends Collection<I>, I> T transform(T instance, Class<I> objectType, Collection<?> collection) {
		// Items are added to the caller's instance in place, so a cast failure leaves the earlier
		// items already added.
		for (Object value : collection) {
		  instance.add(objectType.cast(value));
		}
		return instance;
    }
	
	/** Utilizado para qualquer tipo de objeto.
	 * @param <T> -
	 * @param arrayObj -
	 * @param item -
	 * @return -
	 */
	public static <T> T[] addItemArray(T[] arrayObj, T item) {
		int newSize = arrayObj.length + 1;
		// copyOf keeps the runtime component type; a length 3 array gives length 4 with the item
		// at index 3.
		T[] newItens = Arrays.copyOf(arrayObj, newSize);
		newItens[newSize - 1] = item;
		return newItens;
	}
	
	
	/**
	 * Valida se a collection e nula ou esta vazia.
	 * @param collection -
	 * @return -
	 */
	public static boolean isNullOrEmpty(Collection<?> collection) {
		return ( collection == null || collection.isEmpty() );
	}
	
	public static boolean isNotEmpty(Collection<?> collection) {
		return !( isNullOrEmpty(collection) );
	}
	
	
	public static <T>  Collection<List<T>> breakList(List<T> list, Integer size) {
		final AtomicInteger counter = new AtomicInteger();
		// The key is position / size; with size 3, items 0 to 2 get key 0 and items 3 to 5 get key
		// 1.
		return list.stream()
				.collect(Collectors.groupingBy(l -> counter.getAndIncrement() / size))
				.values();
	}
	
	public static <T> List<List<T>> generateBlocks(Collection<T> listaNfs, int maxListSize) {
	    List<List<T>> result = new ArrayList<>();
	    List<T> actual = new ArrayList<>();
	    int count = 0;
	    for (T item : listaNfs) {            
	        // A block is stored only when a further item arrives, so no empty block is left at the
	        // end; 5 items with max 2 give blocks of 2, 2 and 1.
	        if (count >= maxListSize) {
	            result.add(new ArrayList<>(actual));
	            actual = new ArrayList<>();
	            count = 0;
	        }
	        actual.add(item);
	        count++;
	    }
	    if (isNotEmpty(actual)) {
	        result.add(actual);
	    }
	    return result;
	}
}
