package br.com.pelveria.example.usuario;

import br.com.calrerix.crud.usuario.UsuarioBaseService;
import br.com.pelveria.core.annotation.PelveRiaService;

/**
 * Service of {@link UsuarioEntity}.
 */
@PelveRiaService
public class UsuarioService extends UsuarioBaseService<UsuarioEntity, UsuarioRepository> {
}
