package br.com.pelveria.core.model;

import br.com.pelveria.util.cdi.GlobalInformation;

/**
 * The user logged in, kept in the session through {@link GlobalInformation}.
 */
public class UserInformation {

    private static final String USER = "pelveria.user";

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
