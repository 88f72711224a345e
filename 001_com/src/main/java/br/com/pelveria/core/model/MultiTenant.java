package br.com.pelveria.core.model;

import br.com.pelveria.core.ConstantCore;
import br.com.pelveria.util.cdi.GlobalInformation;

/**
 * The tenant of the session, kept through {@link GlobalInformation} under the key
 * {@link ConstantCore#PELVERIA_MULTITENANT} as a Long.
 */
public class MultiTenant {

    private static final String MULTI_TENANT = ConstantCore.PELVERIA_MULTITENANT;

    private MultiTenant() {
    }

    public static MultiTenant getInstance() {
        return new MultiTenant();
    }

    /**
     * @return the tenant id, 0 when there is no tenant
     */
    public long get() {
        Number id = GlobalInformation.getInstance().get(MULTI_TENANT);
        return id == null ? 0L : id.longValue();
    }

    public boolean exists() {
        return GlobalInformation.getInstance().get(MULTI_TENANT) != null;
    }

    public boolean notExists() {
        return !exists();
    }
}
