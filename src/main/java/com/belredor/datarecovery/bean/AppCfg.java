/*
 * Getter and setter bean that fastjson fills by property name, as AppUtils.getAppCfg does. A field
 * missing from the text keeps its default, false or null.
 */
package com.belredor.datarecovery.bean;

import java.util.Map;

/** The app config of the member sync reply: cfg (ad, login, wx) and upd. */
public class AppCfg {
    private Cfg cfg;
    /**
     * Kept as an untyped map, so its keys pass through as they are and callers must cast the
     * values.
     */
    private Map<String, Object> upd;

    public Cfg getCfg() {
        return cfg;
    }

    public void setCfg(Cfg cfg) {
        this.cfg = cfg;
    }

    public Map<String, Object> getUpd() {
        return upd;
    }

    public void setUpd(Map<String, Object> upd) {
        this.upd = upd;
    }

    /**
     * Static so that fastjson can create it without an enclosing AppCfg.
     */
    public static class Cfg {
        private boolean ad;
        private boolean login;
        private String wx;

        public boolean isAd() {
            return ad;
        }

        public void setAd(boolean ad) {
            this.ad = ad;
        }

        public boolean isLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
