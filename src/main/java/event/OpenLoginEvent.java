package event;

/**
 * 微信授权 返回结果: the WeChat answer WXEntryActivity posts, app.result.StatusCodeResult, under the name
 * CartoonLoginDialogActivity reads it by.
 */
public interface OpenLoginEvent {

    int getMark();

    int getStatus();

    String getCode();
}
