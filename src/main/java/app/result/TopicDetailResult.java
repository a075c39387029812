/*
 * Carries a CommentDetail payload with a load-more flag, a success flag, a message and nameStr.
 * pullSuccess passes all arguments to the constructor unchanged. pullFale keeps isLoadmore, forces
 * isSuccess to false and leaves the payload null. Only the payload can be changed later, through
 * setTopicDetailAllBean.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.CommentDetail;

public class TopicDetailResult extends BaseResult {
	/**
	 * The parameters start with isloadmore and then isSuccess; both are booleans, so a swap will
	 * not be caught at compile time.
	 */
	public static TopicDetailResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, CommentDetail topicDetailAllBean, String nameStr) {
		return new TopicDetailResult(isloadmore, isSuccess, message, topicDetailAllBean, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	private CommentDetail topicDetailAllBean;
	private final String nameStr;

	public TopicDetailResult(boolean isloadmore, boolean isSuccess, String message, CommentDetail topicDetailAllBean, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.topicDetailAllBean = topicDetailAllBean;
		this.nameStr = nameStr;
	}

	/**
	 * After a failure getTopicDetailAllBean returns null, so check isSuccess before reading it.
	 */
	public static TopicDetailResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new TopicDetailResult(isloadmore, false, message, null, nameStr);
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMessage() {
		return message;
	}

	public boolean isLoadmore() {
		return isLoadmore;
	}

	public CommentDetail getTopicDetailAllBean() {
		return topicDetailAllBean;
	}

	public void setTopicDetailAllBean(CommentDetail topicDetailAllBean) {
		this.topicDetailAllBean = topicDetailAllBean;
	}

	public String getNameStr() {
		return nameStr;
	}
}
