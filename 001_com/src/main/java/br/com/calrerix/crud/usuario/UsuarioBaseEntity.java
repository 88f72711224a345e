/*
 * A mapped superclass holding the user columns shared by concrete user entities, with ids taken
 * from the sq_idusuario sequence. It exposes them through IUser. To check a candidate password, it
 * compares the stored value with Md5Utils.generate of the candidate, so senha is expected to hold
 * the form the DAOs write rather than plain text. A null stored password marks a user who has not
 * yet set one.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.annotation.PelveRiaValidExclusive;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.util.Md5Utils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;

/**
 * With allocationSize 1, the provider reads the sequence for every new id instead of reserving a
 * block.
 */
@MappedSuperclass
@SequenceGenerator(name = "UsuarioIdSequence", sequenceName = "sq_idusuario", allocationSize = 1)
public abstract class UsuarioBaseEntity extends CrudEntity implements IUser {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "UsuarioIdSequence")
    @Column(name = "id_usuario")
    private Long id;
    /**
     * Validated by the two PelveRia annotations; the required check is labelled with the
     * label.login bundle key.
     */
    @PelveRiaValidExclusive
    @Column(name = "nm_login")
    @PelveRiaValidRequired(value = "label.login")
    private String login;
    @Column(name = "cn_senha")
    private String senha;
    @Column(name = "dh_ultimoAcesso")
    private Date ultimoAcesso;
    /**
     * insertable and updatable are false, so JPA loads id_multitenant but never writes it;
     * setMultiTenantId only changes the in-memory value.
     */
    @Column(name = "id_multitenant", insertable = false, updatable = false)
    private long multiTenantId;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getSenha() {
        return senha;
    }

    @Override
    public void setSenha(String senha) {
        this.senha = senha;
    }

    @Override
    public Date getUltimoAcesso() {
        return ultimoAcesso;
    }

    @Override
    public void setUltimoAcesso(Date ultimoAcesso) {
        this.ultimoAcesso = ultimoAcesso;
    }

    public long getMultiTenantId() {
        return multiTenantId;
    }

    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

    /**
     * Example: a stored null returns false for every input, including null. A null candidate is
     * compared as if it were the empty string, so it matches only a stored Md5Utils.generate of
     * that string.
     */
    @Override
    public boolean senhaValida(String senha) {
        if (senha == null) {
            senha = "";
        }
        if (this.senha == null) {
            return false; /* primeiro acesso: ainda sem senha */
        }
        return this.senha.equals(Md5Utils.generate(senha));
    }

}
