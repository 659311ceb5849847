/*
 * Bean holding a vip flag and an expiry kept as unparsed text; they default to false and null.
 */
package com.belredor.datarecovery.bean;

public class Member {
    private String expires;
    private boolean vip;

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
