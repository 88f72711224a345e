/*
 * Extends B with a third set of three String values, giving each C nine values across A, B and C,
 * each with a getter and setter.
 */
package br.com.pelveria.util;

class C extends B {

    private String privNameC;
    protected String protNameC;
    public String publNameC;

    public String getPrivNameC() {
        return privNameC;
    }

    public void setPrivNameC(final String privNameC) {
        this.privNameC = privNameC;
    }

    public String getProtNameC() {
        return protNameC;
    }

    public void setProtNameC(final String protNameC) {
        this.protNameC = protNameC;
    }

    public String getPublNameC() {
        return publNameC;
    }

    /**
     * Replaces the value, null included.
     */
    public void setPublNameC(final String publNameC) {
        this.publNameC = publNameC;
    }
}
