/*
 * Sets up process-wide services once, in onCreate, in a fixed order: the main-thread Handler, a
 * cached thread pool and a single-thread executor, the greenDAO session on light.db, settings and
 * logging, the managers, the ad SDK, and last the push service. Static getters hand these out, so
 * they return null until onCreate has run. The application instance is stored before anything
 * else, so every later step can already reach it.
 */
package com.ellara.light;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ellara.light.green.gen.DaoMaster;
import com.ellara.light.green.gen.DaoSession;
import com.ellara.light.getui.GeTuiPushService;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.ad.AdSdkHelper;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.manager.SearchManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.manager.UniverseManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.greenrobot.greendao.database.Database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用入口：主线程Handler、线程池和本地数据库(greenDAO)的会话
 */
public class BaseYZKApplication extends Application {
    private static final String DB_NAME = "light.db";

    /**
     * Assigned first in onCreate, so everything onCreate starts afterwards can already call
     * getInstance().
     */
    private static BaseYZKApplication instance;
    private static ExecutorService threadPool;
    private static DaoSession daoSession;
    private Handler uiHandler;
    private ExecutorService singleExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        uiHandler = new Handler(Looper.getMainLooper());
        // Makes new threads on demand and reuses idle ones, with no upper limit on how many run at
        // once.
        threadPool = Executors.newCachedThreadPool();
        singleExecutor = Executors.newSingleThreadExecutor();
        // An upgrade keeps the stored rows and only adds the tables that a new version brings.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };
        // getWritableDb opens or creates the database file here, on the main thread, and runs
        // onUpgrade first when the schema version has risen.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        AppUiHelper.addSetting();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 各Manager的构造方法登记自己为getInstance()的实例
        new MainPageManager();
        new LoginPageManager();
        new BookListManager();
        new CartoonReadManager();
        new SearchManager();
        new AllCommentManager();
        new UniverseManager();
        AdSdkHelper.init(this);
        startService(new Intent(this, GeTuiPushService.class));
    }

    public static BaseYZKApplication getInstance() {
        return instance;
    }

    /**
     * Queued on the main looper, so even a call from the main thread runs after the work already
     * in progress there.
     */
    public void runOnUiTread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * delayMillis counts from now; 0 behaves like the one-argument version.
     */
    public void runOnUiTread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * 按提交顺序逐个执行
     */
    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}
