/*
 * Keeps one Config, created when the class loads and never replaced; DownManager sets its action
 * string on every service Intent.
 */
package com.ellara.light.mainpage.down;

/**
 * 下载服务的设置：DownManager 发给 CartoonDownLoadService 的 Intent 带这个 action
 */
public class DownloadConfigHolder {
    private static final Config config = new Config("com.ellara.light.action.DOWN_CARTOON");

    public static Config getConfig() {
        return config;
    }

    public static class Config {
        private final String action;

        /**
         * Package-private, so only this package can build a Config.
         */
        Config(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
