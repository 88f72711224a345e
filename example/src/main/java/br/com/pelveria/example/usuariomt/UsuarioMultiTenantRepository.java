package br.com.pelveria.example.usuariomt;

import br.com.calrerix.crud.usuario.UsuarioMultiTenantBaseRepository;

/**
 * Repository of {@link UsuarioMultiTenantEntity}.
 */
public interface UsuarioMultiTenantRepository extends UsuarioMultiTenantBaseRepository<UsuarioMultiTenantEntity> {
}
