package br.com.pelveria.example.usuario;

import br.com.calrerix.crud.usuario.UsuarioBaseRepository;

/**
 * Repository of {@link UsuarioEntity}.
 */
public interface UsuarioRepository extends UsuarioBaseRepository<UsuarioEntity> {
}
