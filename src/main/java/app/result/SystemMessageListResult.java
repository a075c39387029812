/*
 * Returns a list of SystemMessageBean entries with a load-more flag, a success flag, a message and
 * nameStr. pullSuccess forwards every argument unchanged. pullFale keeps the caller's isLoadmore,
 * sets isSuccess to false and leaves the list null. The list is the only part that can be replaced
 * afterwards; the other fields are final.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.SystemMessageBean;

import java.util.List;

public class SystemMessageListResult extends BaseResult {
	/**
	 * isloadmore comes first and isSuccess second; swapping the two compiles without error, so
	 * check call sites.
	 */
	public static SystemMessageListResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, List<SystemMessageBean> systemMessageBeans, String nameStr) {
		return new SystemMessageListResult(isloadmore, isSuccess, message, systemMessageBeans, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	private final String nameStr;
	/**
	 * The list reference passed in is stored directly, not copied, and the setter can replace it
	 * later.
	 */
	private List<SystemMessageBean> systemMessageBeanLinkedList;

	public SystemMessageListResult(boolean isloadmore, boolean isSuccess, String message, List<SystemMessageBean> systemMessageBeanLinkedList, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.systemMessageBeanLinkedList = systemMessageBeanLinkedList;
		this.nameStr = nameStr;
	}

	/**
	 * isLoadmore is kept on failure, so a receiver can still tell whether the failed request was a
	 * load-more or a fresh load, though the list is null.
	 */
	public static SystemMessageListResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new SystemMessageListResult(isloadmore, false, message, null, nameStr);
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

	public List<SystemMessageBean> getSystemMessageBeanLinkedList() {
		return systemMessageBeanLinkedList;
	}

	public void setSystemMessageBeanLinkedList(List<SystemMessageBean> systemMessageBeanLinkedList) {
		this.systemMessageBeanLinkedList = systemMessageBeanLinkedList;
	}

	public String getNameStr() {
		return nameStr;
	}
}
