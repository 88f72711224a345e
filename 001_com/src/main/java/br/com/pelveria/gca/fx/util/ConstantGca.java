/*
 * Holds the fixed messages reported when a master or a detail has no name or no field. Each is a
 * public String constant, and the private constructor keeps the class from being instantiated.
 */
package br.com.pelveria.gca.fx.util;

/**
 * Messages of the generation checks.
 */
public final class ConstantGca {

    public static final String MSG_NOME_MESTRE_OBRIGATORIO = "Nome do mestre \u00e9 de preenchimento obrigat\u00f3rio";
    public static final String MSG_MESTRE_CAMPO_OBRIGATORIO = "Nenhum campo foi criado para o mestre";
    public static final String MSG_NOME_DETALHE_OBRIGATORIO = "Nome do detalhe \u00e9 de preenchimento obrigat\u00f3rio";
    public static final String MSG_DETALHE_CAMPO_OBRIGATORIO = "Nenhum campo foi criado para o detalhe";

    private ConstantGca() {
    }
}
