package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.model.IIdentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One page of a search result: its first row, its size, the total of rows and the totals of the
 * totalized columns.
 *
 * @param <T> class of the rows
 */
public class Paginator<T> implements IPaginator<T> {

    private int first;
    private int maxResults;
    private int total;
    private List<T> list = new ArrayList<>();
    private Map<String, Object> totalizador = new HashMap<>();

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    /**
     * The rows of the page cast to the class given.
     */
    @Override
    public <V extends IIdentity> List<V> getList(Class<V> clazz) {
        return list.stream().map(clazz::cast).collect(Collectors.toList());
    }

    @Override
    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public Map<String, Object> getTotalizador() {
        return totalizador;
    }

    @Override
    public void setTotalizador(Map<String, Object> totalizador) {
        this.totalizador = totalizador;
    }
}
