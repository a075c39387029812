/*
 * Lets the user type feedback of up to maxLength characters and submit it. A TextWatcher keeps a
 * "count/512" label current and cuts input past the limit. The post button checks for non-blank
 * text and a network, shows a progress dialog and passes the text to AllCommentManager.doPostFeed
 * tagged with TAG. A SimpleCodeResult event on the main thread closes that dialog. free
 * unregisters from the bus, hides the keyboard and finishes the host activity.
 */
package com.ellara.light.mainpage.fragment.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingFragment;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.SimpleCodeResult;

import app.input.AppUtils;

public class PostFeedFragment extends StepNoSlidingFragment {

    public static final String TAG = "PostFeedFragment";

    /**
     * Used both for the counter label and for the length check in afterTextChanged.
     */
    private int maxLength = 512;

    private TextView postButton;
    private EditText inputEditText;
    private TextView countText;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feed_back, null);
        }

        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        inputEditText = (EditText) rootView.findViewById(R.id.et_push_feed);
        countText = (TextView) rootView.findViewById(R.id.tv_show_number);
        postButton = (TextView) rootView.findViewById(R.id.btn_post_feed);
        countText.setText("0" + "/" + maxLength);
        AppUiHelper.setTextViewSize(postButton);
    }

    @Override
    protected void initListener() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            // Holds the latest content from onTextChanged. afterTextChanged reads it to test the
            // length.
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                /* 用户编辑框部分 */
                int number = s.length();//计算当前总共的字数
                countText.setText(number + "/" + maxLength);
                // 找到光标当前在EditText的文字内容中的位置
                selectionStart = inputEditText.getSelectionStart();
                selectionEnd = inputEditText.getSelectionEnd();
                // When the text exceeds the limit, the range from one before the cursor start to
                // the cursor end is deleted. For example, typing a 513th character at the end
                // removes the range 512 to 513, which leaves 512 characters.
                if (text.length() > maxLength) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    inputEditText.setText(s);
                    inputEditText.setSelection(tempSelection);//设置光标在最初的位置
                }
            }

        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed();
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

        try {
            if (inputEditText != null) {
                AppUtils.hiddenInputMethod(getActivity(),
                        inputEditText);
            }
            // Hides the keyboard while the activity is still alive, then closes the activity. Any
            // exception goes to AppUiHelper.getException.
            getActivity().finish();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void postFeed() {
        // Trimmed, so input made only of whitespace counts as empty and is rejected.
        String feedContent = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(feedContent)) {
            Toast.makeText(getActivity(), "请输入反馈内容！", Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils.hiddenInputMethod(getActivity(), inputEditText);
        //判斷網絡
        if (NetworkUtils.getNetworkTypeName(getActivity()) == "none") {
            Toast.makeText(getActivity(), "没有网络！", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog stays up until onEventMainThread receives a SimpleCodeResult.
        showOprationDialogFragment("");
        AllCommentManager.getInstance().doPostFeed(getActivity(), feedContent, TAG);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleCodeResult result) {
        // Closes the dialog before any other check, so it is dismissed even for a null result. The
        // event is not filtered by TAG, so any SimpleCodeResult closes it.
        cancelOprationDialogFragment();
        if (result == null) {
            return;
        }
        if (result.isSuccess() || result.getCode() != 401) {
            return;
        }
    }

}
