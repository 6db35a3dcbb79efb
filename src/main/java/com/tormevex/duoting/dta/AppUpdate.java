/*
 * A plain bean for the update the server offers: a title, a download url, a remark, a version name
 * and an int version code. Each field has its own getter and setter, and nothing is checked, so
 * the strings stay null and verCode stays 0 until their setters run.
 */
package com.tormevex.duoting.dta;

/**
 * The newest version the server offers.
 */
public class AppUpdate {
    private String title;
    private String url;
    private String remark;
    private String ver;
    private int verCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
