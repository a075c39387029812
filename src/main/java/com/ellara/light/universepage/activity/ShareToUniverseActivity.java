/*
 * Lets the user write a text post about the book or chapter described by a ShareBean and submit it
 * through UniverseManager. The bean from the intent fills the book card. A text watcher keeps a
 * live count against a 3000-character cap, and onAction sends the text together with the bean's
 * comic, chapter and album ids. The screen registers with EventBus in onCreate and unregisters in
 * free, because the outcome arrives later as a ShareResultEvent rather than as a return value. On
 * success the screen clears its images and closes; on failure it reverses the setEnabled calls
 * made before sending.
 */
package com.ellara.light.universepage.activity;

import utils.ImageSizeUtils;

import bus.EventBusHelper;

import bean.ShareBean;

import event.ShareResultEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToUniverseActivity extends StepNoSlidingActivity {

    EditText postContent;
    TextView toH5;
    TextView showNumber;
    TextView title;

    LinearLayout bookLayout;
    ImageView bookImage;

    TextView bookFrom;
    TextView bookType;
    TextView bookName;

    ShareBean shareBean;
    /**
     * Intent extra key under which callers put the Serializable ShareBean that initData reads.
     */
    public static final String SHARE_BEAN = "share_bean";

    private int minTextLength = 9;
    private static final int DEFAULT_REQUEST_CODE = 23;

    LinearLayout actionLayout;
    TextView actionAll;

    List<String> imageUrls = new ArrayList<>();

    /**
     * Cap on post length; it is the denominator of the on-screen counter and the limit enforced in
     * afterTextChanged.
     */
    private int maxContentLength = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share_universe);
    }

    @Override
    protected void initViews() {
        bookLayout = (LinearLayout) generateFindViewById(R.id.ll_book);
        bookImage = (ImageView) generateFindViewById(R.id.iv_book_img);
        bookFrom = (TextView) generateFindViewById(R.id.tv_book_from);
        bookType = (TextView) generateFindViewById(R.id.tv_book_type);
        bookName = (TextView) generateFindViewById(R.id.tv_book_name);

        showNumber = (TextView) generateFindViewById(R.id.tv_show_number);
        toH5 = (TextView) generateFindViewById(R.id.tv_to_h5);
        postContent = (EditText) generateFindViewById(R.id.et_post_content);
        title = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(title);
        CommonUtils.setTextViewSize(bookName);


        actionLayout = (LinearLayout) generateFindViewById(R.id.layout_action);
        actionAll = (TextView) generateFindViewById(R.id.action_all);
        try {
            //设置封面
            int coverWidth = DensityUtils.dip2px(getActivity(), 73);
            // The cover is fixed at 73dp wide, and its height comes from getAnoHeigh given
            // CommonUtils.ITEM_W, ITEM_H and that pixel width.
            int coverHeight = ImageSizeUtils.getAnoHeigh(CommonUtils.ITEM_W, CommonUtils.ITEM_H, coverWidth);
            // A zero from either value, or missing layout params, leaves the cover at the size set
            // in the layout file.
            if (coverWidth != 0 && coverHeight != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                if (params != null) {
                    params.height = coverHeight;
                    params.width = coverWidth;
                    bookImage.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initData() {
        try {
            shareBean = (ShareBean) getIntent().getSerializableExtra(SHARE_BEAN);
            // The counter shows "0/3000" before any text is typed, even if no bean was passed.
            showNumber.setText("0/" + maxContentLength);
            if (shareBean != null) {
                bookName.setText(shareBean.getName());
                bookFrom.setText(shareBean.getOther_content());
                bookType.setText(shareBean.getContent());
                //设置图片
                if (!shareBean.getImg().equals(bookImage.getTag(R.id.show_img_two))) {
                    getBitmap(bookImage, shareBean.getImg(), 0, 0, 0);
                    bookImage.setTag(R.id.show_img_two, shareBean.getImg());
                }

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void setListeners() {
        toH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMineBarH5Activity(getActivity(), "", "https://static.cdn.example/shequgonggao.html", true);
            }
        });
        postContent.addTextChangedListener(new TextWatcher() {

            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the text reported by the latest change; afterTextChanged checks its length
                // to decide whether to trim.
                previousText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int number = s.length();
                    // For example, 12 characters display as "12/3000".
                    showNumber.setText(number + "/" + maxContentLength);
                    selectionStart = postContent.getSelectionStart();
                    selectionEnd = postContent.getSelectionEnd();
                    // Past the cap, the range from one before the selection start up to the
                    // selection end is deleted. The text is then set again and the cursor is moved
                    // back to the old end.
                    if (previousText.length() > maxContentLength) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        // setText runs this watcher again. Both catches stop any failure from
                        // escaping the text change.
                        postContent.setText(s);
                        postContent.setSelection(tempSelection);
                    }
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onAction(View view) {

        String content = postContent.getText().toString();
        // Any non-empty text passes this check, even a single space.
        if (content.length() < 1) {
            showMsg("文字描述不能少于1个字");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("comicid", shareBean.getComic_id() + "");
        map.put("chapterid", shareBean.getChapter_id() + "");
        map.put("albumid", shareBean.getCreate_book_id() + "");
        // Both controls go through setEnabled(…, true) before the request is sent;
        // onEventMainThread calls setEnabled(…, false) on them if the share fails.
        setEnabled(actionLayout, true);
        setEnabled(actionAll, true);
        // No result is returned here; it comes back asynchronously as a ShareResultEvent.
        UniverseManager.getInstance().doPostShareUnicerse(getActivity(), null, map);
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. The screen closes only when isSoftShowing reports no keyboard,
        // so while the keyboard is judged open, back does nothing here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSoftShowing()) {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isSoftShowing() {
        //获取当前屏幕的大小
        try {
            int height = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The keyboard counts as shown when the visible frame ends above two thirds of the
            // window height. With a height of 1920 the limit is 1280, so a frame bottom of 1100
            // returns true. Multiplying before dividing keeps the integer math exact enough. Any
            // error returns false.
            return rect.bottom < height * 2 / 3;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }


    /**
     * EventBus delivers this on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent event) {
        if (event != null) {
            // On success the images are released before the screen closes; a null event is
            // ignored.
            if (event.isSuccess()) {
                clearGlide();
                closeOpration();
            } else {
                setEnabled(actionLayout, false);
                setEnabled(actionAll, false);
            }
        }
    }
}
