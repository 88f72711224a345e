package br.com.pelveria.example.usuariomt;

import br.com.calrerix.crud.usuario.MultiTenantAlteraSenhaController;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * Password change of {@link UsuarioMultiTenantEntity} (paginas/usuarioMultiTenant/alteraSenha.xhtml).
 */
@Named
@ViewScoped
public class AlteraSenhaMultiTenantController extends MultiTenantAlteraSenhaController<UsuarioMultiTenantService> {
}
