/*
 * Extends A with three more String values, one per access level, so each B holds six values, all
 * reachable through getters and setters.
 */
package br.com.pelveria.util;

class B extends A {

    /**
     * Subclass C cannot reach this field directly.
     */
    private String privNameB;
    protected String protNameB;
    public String publNameB;

    public String getPrivNameB() {
        return privNameB;
    }

    public void setPrivNameB(final String privNameB) {
        this.privNameB = privNameB;
    }

    public String getProtNameB() {
        return protNameB;
    }

    public void setProtNameB(final String protNameB) {
        this.protNameB = protNameB;
    }

    public String getPublNameB() {
        return publNameB;
    }

    public void setPublNameB(final String publNameB) {
        this.publNameB = publNameB;
    }
}
