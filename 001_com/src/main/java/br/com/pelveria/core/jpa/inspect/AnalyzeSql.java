/*
 * Checks SQL run against a repository's table. A select that touches that table must have a where
 * clause that names at least one of the request's required filter columns; otherwise the SQL is
 * logged and a ValidationException stops execution. Every check reads the SQL through
 * sqlNormalyze.
 */
package br.com.pelveria.core.jpa.inspect;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.LogUtils;

import java.util.Locale;

/**
 * Classe para analisar SQL no DAO
 *
 */
public final class AnalyzeSql {

    private AnalyzeSql() {

    }

    /**
     * Null requests, statements that don't start with select and statements that don't involve the
     * repository's table pass silently. The where check must run before validFilterExists, which
     * assumes " where " is present.
     */
    public static void analyzeSelectWithoutFilter(AnalyzeSqlRequest analiseSqlRequest) {
        if (analiseSqlRequest == null) {
            return;
        }
        if (isSqlNotSelect(analiseSqlRequest)) {
            return;
        }
        if (isNotSelectTableSelected(analiseSqlRequest)) {
            return;
        }
        validExistsClauseWhere(analiseSqlRequest);
        validFilterExists(analiseSqlRequest);
    }

    private static void validFilterExists(AnalyzeSqlRequest analiseSqlRequest) {

        final String sql = sqlNormalyze(analiseSqlRequest);

        // Takes the text from the first " where " onward and cuts it at the first "order by". For
        // example, "select * from pessoa where cpf = ? order by nome" leaves " where cpf = ? ".
        String clauseWhere = sql.substring(sql.indexOf(" where "));
        if (clauseWhere.contains("order by")) {
            clauseWhere = clauseWhere.substring(0, clauseWhere.indexOf("order by"));
        }

        boolean hasFilterField = false;
        // Columns are lowercased and matched as plain substrings of the where text, so an empty
        // column list always blocks execution.
        for (String column : analiseSqlRequest.getColumnsRequiredFilter()) {
            hasFilterField |= clauseWhere.contains(column.toLowerCase(Locale.ROOT));
        }

        if (!hasFilterField) {
            blockedExecution(sql);
        }
    }

    private static void validExistsClauseWhere(AnalyzeSqlRequest analiseSqlRequest) {
        final String sql = sqlNormalyze(analiseSqlRequest);
        if (!sql.contains(" where ")) {
            blockedExecution(sql);
        }
    }

    private static String sqlNormalyze(AnalyzeSqlRequest analiseSqlRequest) {
        final String sql = analiseSqlRequest.getSql();
        // Lowercases the SQL and collapses runs of whitespace, newlines included, to one space, so
        // the fixed " where " and " from " patterns match however the SQL was formatted.
        return sql.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    private static boolean isNotSelectTableSelected(AnalyzeSqlRequest analiseSqlRequest) {
        final String sql = sqlNormalyze(analiseSqlRequest);

        final String tableName = JpaUtils.tableFullName(analiseSqlRequest.getRepository()).toLowerCase(Locale.ROOT);

        // The table counts as involved when its lowercased full name appears between spaces or
        // ends the statement, as in "select * from pessoa".
        boolean involvesTable = sql.contains(" " + tableName + " ");
        involvesTable |= sql.endsWith(tableName);
        involvesTable |= sql.contains(" " + tableName + " as ");
        involvesTable |= sql.contains(" from " + tableName + " ");
        involvesTable |= sql.contains(" join " + tableName + " ");

        return !involvesTable;
    }

    private static boolean isSqlNotSelect(AnalyzeSqlRequest analiseSqlRequest) {
        final String sql = sqlNormalyze(analiseSqlRequest);
        return !sql.startsWith("select");
    }

    private static void blockedExecution(final String sql) {
        final String message = BundleUtils.messageBundle("message.identificadoProblemaGerenciamentoAplicacao");
        // The SQL appears only in the log; the exception carries the bundle message alone.
        final String messageWithSql = message + "\n\nSQL ANALISAR: " + sql;
        LogUtils.warning(messageWithSql);
        throw new ValidationException(message);
    }
}
