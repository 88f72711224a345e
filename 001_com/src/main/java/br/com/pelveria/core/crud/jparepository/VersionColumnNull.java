package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.exception.ChangeException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;

/**
 * A change of a versioned entity must carry the version it was read with.
 */
public final class VersionColumnNull {

    private VersionColumnNull() {
    }

    /**
     * @throws ChangeException when the entity is an {@link ICrudPessimistEntity} with no version
     */
    public static void validationVersionColumnNull(ICrudEntity entity) {
        if (entity instanceof ICrudPessimistEntity && ((ICrudPessimistEntity) entity).getVersionRegister() == null) {
            throw new ChangeException(BundleUtils.messageBundle("label.versaoRegistro") + ": "
                    + BundleUtils.messageBundle("label.obrigatorio"));
        }
    }
}
