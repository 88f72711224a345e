package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.SecretException;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ISecretData;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;

import java.time.LocalDateTime;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

/**
 * Classe responsável por armazenar os dados confidencias(sigilosos) de ações de uma entidades do
 * banco de dados.
 *
 * @see PelveRiaConfidential
 */
@PelveRiaService
public class SecretService extends CrudService<SecretEntity, SecretRepository> {
    public static SecretService getInstance() {
        return CDI.current().select(SecretService.class).get();
    }

    /**
     * Salva os dados conforme sua ação
     *
     * @param entity - Entidades Confidencial
     * @param action - Ação da salvatagem
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void saveDataConfidential(IBaseEntity entity, ActionCrudType action) {
        // Entities without @PelveRiaConfidential are skipped, so the ISecretData cast below only ever
        // sees annotated classes.
        if (!entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
            return;
        }

        // The record needs a user, so a missing session aborts the call rather than storing an
        // anonymous entry.
        if (UserInformation.getInstance().isNotExists()) {
            throw new SecretException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
        }

        // A blank annotation value leaves this null, which triggers the label lookup below.
        String entityName = null;
        if (entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
            PelveRiaConfidential annotation = entity.getClass().getAnnotation(PelveRiaConfidential.class);
            if (!annotation.value().isBlank()) {
                entityName = BundleUtils.messageBundle(annotation.value());
            }
        }

        // Se não vem o nome especificado pelo parametro(value) da anotation, será procurado uma
        // referencia do nome no bundle de mensagens
        if (entityName == null) {
            // For example, "CustomerEntity" becomes "Customer", then "customer", then the key
            // "label.customer". If that key does not exist, the raw class name is used.
            entityName = entity.getClass().getSimpleName().replace("Entity", "");
            entityName = entityName.substring(0, 1).toLowerCase() + entityName.substring(1);
            entityName = "label." + entityName;

            if (BundleUtils.exists(entityName)) {
                entityName = BundleUtils.messageBundle(entityName);
            } else {
                entityName = entity.getClass().getSimpleName();
            }
        }

        SecretEntity secret = createEntity();
        secret.setAction(action);
        secret.setDateHour(LocalDateTime.now());
        IUser userInformation = UserInformation.getInstance().get();
        secret.setUser(userInformation.getId());
        // The login is stored as "login - name", for example "admin - Admin".
        secret.setLogin(userInformation.getLogin() + " - " + userInformation.getNome());
        secret.setEntityId(entity.getId());
        secret.setEntityName(entityName);
        // Annotated entities must implement ISecretData; otherwise this throws ClassCastException.
        secret.setData(((ISecretData) entity).getData());
        // REQUIRES_NEW gives this insert its own transaction, so the record does not depend on the
        // caller's transaction committing.
        insert(secret);
    }
}
