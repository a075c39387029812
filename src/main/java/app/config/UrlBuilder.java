package app.config;

public class UrlBuilder {

    /**
     * 去掉地址里多余的分隔符，如 "?&" 和 "&&"
     */
    public static String get_equal_url(String url) {
        return url.replace("?&", "?").replace("&&", "&");
    }

    /**
     * 追加一个参数，如 (url, "&offset", "100") 得到 url + "&offset=100"
     */
    public static String get_equal_url(String url, String key, String value) {
        return get_equal_url(url + key + "=" + value);
    }
}
