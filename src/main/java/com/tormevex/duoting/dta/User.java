/*
 * A plain bean of three strings for the user bound to this device, each with a getter and a
 * setter; every field stays null until its setter runs.
 */
package com.tormevex.duoting.dta;

/**
 * The user the server binds to this device.
 */
public class User {
    private String qcode;
    private String line;
    private String userName;

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
