/*
 * Keeps the single logged-in user as JSON in one settings row keyed login_user, read and written
 * through the DAO session from BaseYZKApplication. Every read and delete goes through queryRow,
 * and every write goes through insertUser, so all methods act on that one row. updateUser and
 * deleteUser load the saved user before they write or delete.
 */
package dao;

import android.text.TextUtils;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.SaveSettingBeanDao;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Announcement;
import com.google.gson.Gson;

/**
 * 登录的用户：存为设置表(SaveSettingBeanDao)里键为 "login_user" 的一行，内容是用户的JSON。
 * 同时只有一个登录用户
 */
public class UserDao {
    private static final String KEY = "login_user";
    private static final Gson GSON = new Gson();

    private static SaveSettingBeanDao dao() {
        return BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao();
    }

    private static Announcement queryRow() {
        return dao().queryBuilder().where(SaveSettingBeanDao.Properties.Title.eq(KEY)).unique();
    }

    /**
     * 没有登录时为null
     */
    public static LoginUserBean queryUserOne() {
        Announcement row = queryRow();
        if (row == null || TextUtils.isEmpty(row.getContent())) {
            return null;
        }
        return GSON.fromJson(row.getContent(), LoginUserBean.class);
    }

    /**
     * 保存登录的用户，替换原来的
     */
    public static void insertUser(LoginUserBean user) {
        dao().insertOrReplace(new Announcement(null, KEY, GSON.toJson(user), true));
    }

    /**
     * 更新资料；服务器返回的资料不带 api_token 时沿用已保存的
     */
    public static void updateUser(LoginUserBean user) {
        LoginUserBean saved = queryUserOne();
        // For example, a profile reply with an empty api_token gets the saved token copied in
        // before saving, so the stored user keeps its old token.
        if (saved != null && TextUtils.isEmpty(user.getApi_token())) {
            user.setApi_token(saved.getApi_token());
        }
        insertUser(user);
    }

    /**
     * 删除保存的这个用户
     */
    public static void deleteUser(LoginUserBean user) {
        LoginUserBean saved = queryUserOne();
        // Deletes only when the ids match, so a different or absent saved user is left alone.
        if (saved != null && TextUtils.equals(saved.getId(), user.getId())) {
            deleteAll();
        }
    }

    public static void deleteAll() {
        Announcement row = queryRow();
        if (row != null) {
            dao().delete(row);
        }
    }
}
