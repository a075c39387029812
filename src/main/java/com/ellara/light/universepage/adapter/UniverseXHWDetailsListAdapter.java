/*
 * Holds only a listener interface for taps on a post's photo, praise, follow and vote controls.
 * Each call carries the item's position and its data.
 */
package com.ellara.light.universepage.adapter;

import android.view.View;

import com.ellara.light.loginpage.bean.LoginUserBean;

import bean.ForumItemBean;
import bean.VoteOption;

/**
 * 小黑屋详情里帖子的操作：看图、点赞、关注、投票
 */
public class UniverseXHWDetailsListAdapter {

    public interface OnDetailsActionListener {
        void onPhoto(int position, ForumItemBean item, LoginUserBean loginUserBean);

        void onPraise(View view, int position, ForumItemBean bean);

        void onConcern(View view, int position, ForumItemBean bean, LoginUserBean loginUserBean);

        void onTP(int position, ForumItemBean bean, VoteOption voteOption);
    }
}
