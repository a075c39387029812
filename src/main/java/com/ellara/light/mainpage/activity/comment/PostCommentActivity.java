/*
 * Shows a text box for writing a comment, capped at maxLength characters with a live "n/512"
 * counter, and posts it through AllCommentManager when the action button is pressed. The comic id,
 * chapter id and reply flag come from intent extras read in initData and go unchanged to
 * doPostComment. The post is tagged NAMESTR, and the EventBus subscriber registered in onCreate
 * acts only on CodeResult events with that tag: it shows the message and, on success, hides the
 * keyboard and closes the screen through closeOpration, which calls free to unregister before
 * finishing.
 */
package com.ellara.light.mainpage.activity.comment;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.CodeResult;

import app.input.AppUtils;

public class PostCommentActivity extends StepActivity {

    private EditText contentEdit;
    private TextView countText;
    /**
     * Shown as the counter's denominator and enforced by the watcher in initListener.
     */
    private int maxLength = 512;
    public static final String NAMESTR = "PostCommentActivity";
    public static final String COMIC_ID = "comic_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String ISREPLY = "isReply";
    /**
     * Both default to 0 when the starting intent lacks the extra.
     */
    int comicId;
    int chapterId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the CodeResult subscriber below receive the post result; free undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post_comment);
        setTitle(R.string.post_comment_title);

    }

    @Override
    protected void initView() {
        showActionButton();
        // These lookups need the content view that initLayout sets.
        contentEdit = (EditText) generateFindViewById(R.id.et_push_comment);
        countText = (TextView) generateFindViewById(R.id.tv_show_number);
        String countHint = "0/" + maxLength;
        countText.setText(countHint);

    }

    boolean isReply = false;

    @Override
    protected void initData() {
        comicId = getIntent().getIntExtra(COMIC_ID, 0);
        chapterId = getIntent().getIntExtra(CHAPTER_ID, 0);
        isReply = getIntent().getBooleanExtra(ISREPLY, false);
    }

    @Override
    protected void initListener() {
        // Each edit refreshes the counter; once the text passes maxLength the watcher deletes the
        // excess before the cursor and sets the text again, which re-enters this watcher.
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence mTemp;
            private int mTotalSize;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the text as it stood after the change; afterTextChanged checks its length
                // to decide whether to trim.
                mTemp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    mTotalSize = s.length();
                    String countHint = mTotalSize + "/" + maxLength;
                    countText.setText(countHint);

                    editStart = contentEdit.getSelectionStart();
                    editEnd = contentEdit.getSelectionEnd();

                    // Drop the characters just typed once the limit is exceeded
                    if (mTemp.length() > maxLength) {
                        int excess = s.length() - maxLength;
                        // Example: typing the 513th character at the end leaves the cursor at 513,
                        // so delete(512, 513) removes it and leaves 512.
                        // The cursor is saved before the delete, whose nested pass through this
                        // watcher moves editEnd, and before setText, which moves the selection
                        // back to the start.
                        int tempSelection = editEnd - excess;
                        s.delete(tempSelection, editEnd);
                        contentEdit.setText(s);
                        contentEdit.setSelection(tempSelection);
                    }
                } catch (StackOverflowError e) {
                    // Errors from the nested watcher passes, including a StackOverflowError, are
                    // printed and swallowed so typing can go on.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void free() {
        // Unregisters before hiding the keyboard, so results stop arriving even if hiding throws.
        EventBusHelper.unregister(this);
        try {
            if (contentEdit != null)
                AppUtils.hiddenInputMethod(getActivity() != null ? getActivity() : this, contentEdit);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    public void onAction(View view) {
        sendComment();
    }

    private void sendComment() {
        // Trimmed, so input of only spaces counts as empty and is rejected below.
        String comment_body = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment_body)) {
            Toast.makeText(this, "请输入话题内容！", Toast.LENGTH_LONG).show();
            return;
        }
        if (NetworkUtils.getNetworkTypeName(this) == "none") {
            Toast.makeText(this, "没有网络！", Toast.LENGTH_LONG).show();
            return;
        }
        // onEventMainThread dismisses the loading indicator when the CodeResult carrying NAMESTR arrives.
        showLoading("");
        AllCommentManager.getInstance().doPostComment(getActivity(), isReply,
                comicId, chapterId,
                comment_body, NAMESTR
        );
    }

    @Override
    public void closeOpration() {
        try {
            // free runs before finish so the subscriber is gone before the screen leaves; the 0
            // enter animation with slide_right_out gives the exit transition.
            free();
            getActivity().finish();
            overridePendingTransition(0, R.anim.slide_right_out);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeResult event) {
        // The loading indicator is dismissed and the message shown only after the tag check, so
        // results from other screens are ignored.
        if (event == null) {
            return;
        }
        if (!NAMESTR.equals(event.getNameStr())) {
            return;
        }
        dismissLoading();
        showMsg(event.getMessage());
        // On failure nothing closes, so the screen stays open with the typed text for another try.
        if (event.isSuccess()) {
            AppUtils.hiddenInputMethod(getActivity(), contentEdit);
            closeOpration();
        } else {
            if (!event.isSuccess() && event.getCode() == 401) {
                return;
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

}
