package br.com.pelveria.example.usuario;

import br.com.calrerix.crud.usuario.BaseAlteraSenhaController;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * Password change of {@link UsuarioEntity} (paginas/usuario/alteraSenha.xhtml).
 */
@Named
@ViewScoped
public class AlteraSenhaController extends BaseAlteraSenhaController<UsuarioService> {
}
