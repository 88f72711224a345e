/*
 * Holds the settings of one PelveRiaAutoIncrement annotation. AutoIncrementUtils copies each
 * applicable annotation into one of these and sorts them by priority. It then instantiates the
 * condition, size and start classes through their no-arg constructors each time a field is filled.
 */
package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.IAutoIncrementSize;
import br.com.pelveria.core.annotation.IAutoIncrementStart;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.function.Predicate;

/**
 * Classe com a mesma finalidade da anotacao PelveRiaAutoIncrement, porem utilizada para uso interno
 */
class AutoIncrementInternal {

	/**
	 * Holds the values copied from one PelveRiaAutoIncrement annotation; AutoIncrementUtils processes
	 * lower priority values first.
	 */
	private int priority;
	/**
	 * A false result from this predicate leaves the field as it is.
	 */
	private Class<? extends Predicate<? extends ICrudEntity>> condition;
	/**
	 * Each name becomes an equality filter and a query parameter in the max-value query; with an
	 * empty array the maximum is taken over the whole table.
	 */
	private String[] fieldGroups;
	/**
	 * Its size() gives the zero-padding width for String fields, and only when it is greater than
	 * 0.
	 */
	private Class<? extends IAutoIncrementSize> size;
	/**
	 * Its start() acts as a floor: with a current max of 3 and a start of 10, the value set is 10,
	 * not 4.
	 */
	private Class<? extends IAutoIncrementStart> start;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Class<? extends Predicate<? extends ICrudEntity>> getCondition() {
		return condition;
	}

	public void setCondition(Class<? extends Predicate<? extends ICrudEntity>> condition) {
		this.condition = condition;
	}

	public String[] getFieldGroups() {
		return fieldGroups;
	}

	/**
	 * The array is stored by reference, not copied.
	 */
	public void setFieldGroups(String[] fieldGroups) {
		this.fieldGroups = fieldGroups;
	}

	public Class<? extends IAutoIncrementSize> getSize() {
		return size;
	}

	public void setSize(Class<? extends IAutoIncrementSize> size) {
		this.size = size;
	}

	public Class<? extends IAutoIncrementStart> getStart() {
		return start;
	}

	public void setStart(Class<? extends IAutoIncrementStart> start) {
		this.start = start;
	}

}
