/*
 * Stores three String values, one per access level, each read and written through a getter and
 * setter that accept null without checks.
 */
package br.com.pelveria.util;

class A {

    private String privNameA;
    protected String protNameA;
    /**
     * Public, so callers may bypass the setter.
     */
    public String publNameA;

    public String getPrivNameA() {
        return privNameA;
    }

    public void setPrivNameA(final String privNameA) {
        this.privNameA = privNameA;
    }

    public String getProtNameA() {
        return protNameA;
    }

    public void setProtNameA(final String protNameA) {
        this.protNameA = protNameA;
    }

    public String getPublNameA() {
        return publNameA;
    }

    public void setPublNameA(final String publNameA) {
        this.publNameA = publNameA;
    }
}
