/*
 * Tenant user on the usuario_multitenant table: the base class carries login and password, and
 * this class adds the tenant id and the name.
 */
package br.com.pelveria.example.usuariomt;

import br.com.calrerix.crud.usuario.UsuarioMultiTenantBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * User of a tenant of the example.
 */
@Entity
@Table(name = "usuario_multitenant")
public class UsuarioMultiTenantEntity extends UsuarioMultiTenantBaseEntity {

    /**
     * A primitive long, so it is never null and stays 0 until set.
     */
    @Column(name = "id_multitenant")
    private long multiTenantId;

    @Column(name = "nm_usuario")
    private String nome;

    @Override
    public long getMultiTenantId() {
        return multiTenantId;
    }

    @Override
    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

    @Override
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
