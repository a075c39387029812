package appevent;

/**
 * 微信授权 返回结果: the WeChat answer WXEntryActivity posts, app.result.StatusCodeResult, under the name
 * BindWxActivity reads it by.
 */
public interface WxLoginEvent {

    int getMark();

    int getStatus();

    String getCode();
}
