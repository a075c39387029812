/*
 * Decides login by whether UserDao.queryUserOne returns a user, and reports it synchronously
 * through exactly one of the two callback methods.
 */
package com.ellara.light.publicutils;

import android.app.Activity;

import com.ellara.light.loginpage.bean.LoginUserBean;

import dao.UserDao;

/**
 * 按本地保存的用户判断是否已登录
 */
public class UserUtils {

    public interface OnlineCallback {
        String onUserOnline(LoginUserBean user);

        void onUserOffline();
    }

    /**
     * A second name for OnlineCallback, so either type can be passed.
     */
    public interface onlineCallback extends OnlineCallback {
    }

    public static void checkIfUserOnLine(Activity activity, OnlineCallback callback) {
        LoginUserBean user = UserDao.queryUserOne();
        if (user != null) {
            callback.onUserOnline(user);
        } else {
            callback.onUserOffline();
        }
    }
}
