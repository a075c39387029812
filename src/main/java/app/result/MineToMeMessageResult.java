/*
 * Delivers a CommentResult payload with a load-more flag, a success flag, a message and nameStr.
 * pullSuccess passes everything to the constructor unchanged. pullFale keeps isLoadmore, sets
 * isSuccess to false and leaves the payload null. No code field exists, so success is read only
 * through isSuccess.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.CommentResult;

public class MineToMeMessageResult extends BaseResult {
	/**
	 * The parameter order is isloadmore, then isSuccess, then message; mixing up the two leading
	 * booleans compiles silently.
	 */
	public static MineToMeMessageResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, CommentResult mineToMeMessageBaseBean, String nameStr) {
		return new MineToMeMessageResult(isloadmore, isSuccess, message, mineToMeMessageBaseBean, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	/**
	 * This is the only field that can change after construction, through
	 * setMineToMeMessageBaseBean.
	 */
	private CommentResult mineToMeMessageBaseBean;
	private final String nameStr;

	public MineToMeMessageResult(boolean isloadmore, boolean isSuccess, String message, CommentResult mineToMeMessageBaseBean, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.mineToMeMessageBaseBean = mineToMeMessageBaseBean;
		this.nameStr = nameStr;
	}

	/**
	 * After a failure getMineToMeMessageBaseBean returns null.
	 */
	public static MineToMeMessageResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new MineToMeMessageResult(isloadmore, false, message, null, nameStr);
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

	public CommentResult getMineToMeMessageBaseBean() {
		return mineToMeMessageBaseBean;
	}

	public void setMineToMeMessageBaseBean(CommentResult mineToMeMessageBaseBean) {
		this.mineToMeMessageBaseBean = mineToMeMessageBaseBean;
	}

	public String getNameStr() {
		return nameStr;
	}
}
