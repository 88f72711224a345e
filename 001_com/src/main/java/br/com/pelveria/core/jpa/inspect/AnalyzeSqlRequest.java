/*
 * Holds the repository, SQL text and required filter column names that AnalyzeSql checks. They are
 * assembled through a Builder whose build rejects a null for any of the three. Column names come
 * from JPA metamodel attributes through reflection, so build succeeds only after at least one
 * addColumnsRequiredFilter call.
 */
package br.com.pelveria.core.jpa.inspect;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.IIdentity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.metamodel.Attribute;

public class AnalyzeSqlRequest {

    private final BaseRepository<? extends IIdentity> repository;
    private final String sql;
    private final Collection<String> columnsRequiredFilter;

    private AnalyzeSqlRequest(Builder builder) {
        this.repository = builder.repository;
        this.sql = builder.sql;
        // The builder's own list is stored, not a copy, so columns added through the same builder
        // after build also appear in this request.
        this.columnsRequiredFilter = builder.columnsRequiredFilter;
    }

    public BaseRepository<? extends IIdentity> getRepository() {
        return repository;
    }

    public String getSql() {
        return sql;
    }

    public Collection<String> getColumnsRequiredFilter() {
        return columnsRequiredFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private BaseRepository<? extends IIdentity> repository;
        private String sql;
        private Collection<String> columnsRequiredFilter;

        public Builder repository(BaseRepository<? extends IIdentity> repository) {
            this.repository = repository;
            return this;
        }

        public Builder sql(String sql) {
            this.sql = sql;
            return this;
        }

        public Builder addColumnsRequiredFilter(Attribute<?, ?> attribute) {
            if (this.columnsRequiredFilter == null) {
                this.columnsRequiredFilter = new ArrayList<>();
            }
            try {
                // getDeclaredField searches only the attribute's declaring class. If no field with
                // that name is declared there, the NoSuchFieldException is rethrown below as a
                // RuntimeException.
                Field field = attribute.getDeclaringType().getJavaType().getDeclaredField(attribute.getName());
                Column column = field.getAnnotation(Column.class);
                String columnRequiredFilter = (column != null && !column.name().isEmpty()) ? column.name() : field.getName();
                this.columnsRequiredFilter.add(columnRequiredFilter);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            return this;
        }

        public AnalyzeSqlRequest build() {
            Objects.requireNonNull(this.repository, "repository é obrigatório");
            Objects.requireNonNull(this.sql, "sql é obrigatório");
            Objects.requireNonNull(this.columnsRequiredFilter, "columnsRequiredFilter é obrigatório");
            return new AnalyzeSqlRequest(this);
        }
    }

}
