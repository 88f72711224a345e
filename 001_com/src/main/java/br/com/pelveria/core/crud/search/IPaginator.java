package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.model.IIdentity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Interface to Paginator
 */
public interface IPaginator<T> extends Serializable {

    /**
     * Get first position.
     *
     * @return First position.
     */
    int getFirst();

    /**
     * Set first position
     *
     * @param first First position
     */
    void setFirst(int first);

    /**
     * Get max results.
     *
     * @return Max results.
     */
    int getMaxResults();

    /**
     * Set max results
     *
     * @param maxResults Max results
     */
    void setMaxResults(int maxResults);

    /**
     * Get total of registers.
     *
     * @return Total of registers.
     */
    int getTotal();

    /**
     * Set total of registers.
     *
     * @param total Total of registers
     */
    void setTotal(int total);

    /**
     * Get list of registers in page.
     *
     * @return List of registers in page.
     */
    List<T> getList();

    /**
     * Get list of registers in page.
     *
     * @param <V> Class Type
     * @param clazz Class Type
     * @return List of registers in page.
     */
    <V extends IIdentity> List<V> getList(Class<V> clazz);

    /**
     * Set list of registers in page.
     *
     * @param list List of registers in page.
     */
    void setList(List<T> list);

    /**
     * Get list of totalizer
     *
     * @return Map of totalizer.
     */
    Map<String, Object> getTotalizador();

    /**
     * Set list of totalizer
     *
     * @param totalizador totalizer
     */
    void setTotalizador(Map<String, Object> totalizador);
}
