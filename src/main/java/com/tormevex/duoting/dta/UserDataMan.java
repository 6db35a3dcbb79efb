/*
 * Keeps the bound user's qcode, line and user name in preferences. login and bind post a fresh
 * User to the bind endpoint, and the response is mapped against the User class.
 */
package com.tormevex.duoting.dta;

import android.text.TextUtils;

/**
 * 用户管理类
 */
public class UserDataMan extends SuperDataMan {

    private static UserDataMan userDataMan;

    private UserDataMan() {
    }

    public static synchronized UserDataMan getUserDataMan() {
        if (userDataMan == null) {
            userDataMan = new UserDataMan();
        }

        return userDataMan;
    }

    public String getQcode() {
        return this.getPref("user_qcode", "");
    }

    /**
     * Returns the value that saveUser stored from getLine.
     */
    public String getTodayInfo() {
        return this.getPref("user_line", "");
    }

    public String getUserName() {
        return this.getPref("user_name", "");
    }

    public void saveUser(User user) {
        this.savePref("user_qcode", user.getQcode());
        this.savePref("user_line", user.getLine());
        this.savePref("user_name", user.getUserName());
    }

    /**
     * A user counts as bound when the stored qcode is non-empty, and TextUtils.isEmpty treats null
     * and "" alike.
     */
    public boolean isBind() {
        if (TextUtils.isEmpty(this.getPref("user_qcode", ""))) {
            return false;
        }

        return true;
    }

    public void login(HttpModuleHandleListener listener) {
        handle("http://listen.example/appapi/bind.s?module=user&viewid=binduser&", new User(), listener);
    }

    public void bind(HttpModuleHandleListener listener) {
        handle("http://listen.example/appapi/bind.s?module=user&viewid=binduser&", new User(), listener);
    }

}
