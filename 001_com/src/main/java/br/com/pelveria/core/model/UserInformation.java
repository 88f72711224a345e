package br.com.pelveria.core.model;

import br.com.pelveria.core.ConstantCore;
import br.com.pelveria.util.cdi.GlobalInformation;

/**
 * The user logged in, kept in the session through {@link GlobalInformation} under the key
 * {@link ConstantCore#PELVERIA_USERINFORMATION}.
 */
public class UserInformation {

    private static final String USER = ConstantCore.PELVERIA_USERINFORMATION;

    private UserInformation() {
    }

    public static UserInformation getInstance() {
        return new UserInformation();
    }

    /**
     * @return the user logged in, or null when none
     */
    public IUser get() {
        return GlobalInformation.getInstance().get(USER);
    }

    public void set(IUser user) {
        GlobalInformation.getInstance().set(USER, user);
    }

    public boolean isNotExists() {
        return get() == null;
    }
}
