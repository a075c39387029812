/*
 * Holds string constants that name settings and one-off flags: account binding, push and sign-in
 * reminders, the bullet-comment switch, day or night mode, comic reading direction, image quality
 * on mobile networks, tasks, guide overlays and stored promo images. The class has no methods or
 * state. Each value is a compile-time constant, so Java copies it into every class that refers to
 * it, and those classes must be rebuilt if a value changes.
 */
package w;

public class SettingKeys {
    public final static String SETTING_BIND = "setting_bind";//设置是否绑定信鸽id
    //推送
    public final static String SETTING_GET_MESSAGE ="setting_get_message";//推送
    public final static String SETTING_SIGN_IN ="setting_sign_in";//签到
    public final static String SETTING_SIGN_IN_TWO ="setting_sign_in_two";//签到提醒
    public final static String SETTING_BULLET_STATUS ="setting_bullet_status";//弹幕开关  true为 打开弹幕  false为关闭弹幕
    //内容
    public final static String SETTING_NAME ="setting_name";
    public final static String SETTING_HIGHT ="setting_hight";
    public final static String SETTING_W_OR_H ="setting_w_or_h";
    public final static String SETTING_NIGHT_OR_DAYTIME ="setting_night_or_daytime";//设置手动  true日间  false夜间
    //读取
    public final static String SETTING_READ ="setting_read";
    //漫画观看
    public final static String SETTING_LOOK_CARTOON_MANNER  ="setting_look_cartoon_manner";//漫画看法
    public final static String SETTING_LOOK_CARTOON_LANDSCAPE  ="setting_look_cartoon_landscape";//横屏
    public final static String SETTING_LOOK_CARTOON_VERTICAL  ="setting_look_cartoon_vertical";//竖屏
    //跳转页面
    public final static String SETTING_TO_PAGE ="setting_to_page";
    //移动网络
    public final static String SETTING_MAIN_AD ="SETTING_MAIN_AD";
    public final static String SETTING_MAIN_NOTIFICATION ="SETTING_MAIN_NOTIFICATION";
    public final static String SETTING_MAIN_ONE_PAY ="SETTING_MAIN_ONE_PAY";
    /**
     * The base quality key and its UP, CENTRE and DOWM variants are four distinct strings. The
     * spelling DOWM is part of the value itself, so altering it yields a different key.
     */
    public final static String SETTING_MOBILE_QUALITY ="setting_mobile_quality";
    public final static String SETTING_MOBILE_QUALITY_UP ="setting_mobile_quality_up";
    public final static String SETTING_MOBILE_QUALITY_CENTRE ="setting_mobile_quality_centre";
    public final static String SETTING_MOBILE_QUALITY_DOWM ="setting_mobile_quality_dowm";
    public final static String SETTING_MOBILE_NET ="setting_mobile_net";
    public final static String SETTING_SHOW_AD_SAVE ="setting_show_ad_save";
    //任务
    public final static String SETTING_MINE_TASK ="setting_mine_task";//设置任务
    public final static String SETTING_NEW_TASK_STATUS ="setting_new_task_status";//任务是否有新状态
    //主页返回键设置
    public final static String MAIN_BOOK_RACK_STATUS ="main_book_rack_status";//主页返回键设置
    public final static String SETTING_SHOW_AD_STATUS ="setting_show_ad_status";//显示广告缓存 1为开 其他为关
    public final static String SETTING_SHOW_AD_VIDEO ="setting_show_ad_video";//显示广告    视频广告选择
    //SP相关
    public final static String SP_AD_STATUS = "sp_ad_status";//显示广告缓存 1为开 其他为关
    /**
     * The three chapter-click keys share one description but have distinct values, so each one
     * names a separate flag.
     */
    public final static String SETTING_CARTOON_IS_SHOW = "setting_cartoon_is_show";//漫画章节点击显示
    public final static String SETTING_CARTOON_IS_SHOW_TWO = "setting_cartoon_is_show_two";//漫画章节点击显示
    public final static String SETTING_CARTOON_IS_SHOW_THREE = "setting_cartoon_is_show_three";//漫画章节点击显示
    /**
     * The two guide-overlay keys are also separate strings, one for sign-in and one for the comic
     * and book-store screens.
     */
    public final static String SETTING_SIGN_IN_YIN_DAO_CENG = "setting_sign_in_yin_dao_ceng";//签到引导层
    public final static String SETTING_B_C_YIN_DAO_CENG = "setting_b_c_yin_dao_ceng";//漫画和书城引导层
    public final static String SETTING_RUNNING_TASK = "setting_running_task";
    public final static String SETTING_TASK_CLOSED_DIALOG = "setting_task_closed_dialog";//任务时间后台关闭
    public final static String SETTING_MAIN_IMG_ONE = "setting_main_img_one";//存储宣传图
    public final static String SETTING_MAIN_IMG_TWO = "setting_main_img_two";//存储宣传图
    public final static String SETTING_MAIN_IMG_THREE = "setting_main_img_three";//存储宣传图

}
