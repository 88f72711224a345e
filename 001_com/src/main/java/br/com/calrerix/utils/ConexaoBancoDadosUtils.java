/*
 * Collects connection settings through setters, then opens a JDBC connection from them; the
 * string, user and password must be set before conectar.
 */
package br.com.calrerix.utils;

import br.com.pelveria.core.model.type.DataBaseType;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a JDBC connection from a connection string, user and password.
 */
public class ConexaoBancoDadosUtils {

    private DataBaseType tipo;
    private String stringConexao;
    private String usuario;
    private String senha;

    public void setTipo(DataBaseType tipo) {
        this.tipo = tipo;
    }

    public void setStringConexao(String stringConexao) {
        this.stringConexao = stringConexao;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**
     * Opens a new connection on each call through DriverManager; the caller must close it, and any
     * failure propagates.
     */
    public Connection conectar() throws Exception {
        return DriverManager.getConnection(stringConexao, usuario, senha);
    }
}
