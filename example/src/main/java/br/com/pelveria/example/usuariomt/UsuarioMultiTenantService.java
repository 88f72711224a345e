package br.com.pelveria.example.usuariomt;

import br.com.calrerix.crud.usuario.UsuarioMultiTenantBaseService;
import br.com.pelveria.core.annotation.PelveRiaService;

/**
 * Service of {@link UsuarioMultiTenantEntity}.
 */
@PelveRiaService
public class UsuarioMultiTenantService extends UsuarioMultiTenantBaseService<UsuarioMultiTenantEntity, UsuarioMultiTenantRepository> {
}
