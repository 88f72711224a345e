/*
 * Example user on the usuario table: the base class carries login and password, and this class
 * adds the name in column nm_usuario.
 */
package br.com.pelveria.example.usuario;

import br.com.calrerix.crud.usuario.UsuarioBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * User of the example.
 */
@Entity
@Table(name = "usuario")
public class UsuarioEntity extends UsuarioBaseEntity {

    @Column(name = "nm_usuario")
    private String nome;

    @Override
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
