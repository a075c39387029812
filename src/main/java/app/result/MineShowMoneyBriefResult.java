/*
 * Returns one page of ConsumptionFreeBean entries with an int ids, a load-more flag, a success
 * flag, a message and nameStr. pullSuccess forwards all arguments unchanged. pullFale keeps
 * isLoadmore, marks the result failed, nulls the list and sets ids to 0. No code value is carried,
 * so the outcome is read from isSuccess.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.ConsumptionFreeBean;

import java.util.List;

public class MineShowMoneyBriefResult extends BaseResult {
	/**
	 * The first two booleans are isloadmore and then isSuccess; they are easy to swap, and the
	 * compiler will not flag it.
	 */
	public static MineShowMoneyBriefResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, List<ConsumptionFreeBean> mineShowMoneyListBeans, int ids, String nameStr) {
		return new MineShowMoneyBriefResult(isloadmore, isSuccess, message, mineShowMoneyListBeans, ids, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	/**
	 * The list is stored by reference and is the only field the setter can replace.
	 */
	private List<ConsumptionFreeBean> mineShowMoneyListBeans;
	private final String nameStr;
	private final int ids;

	public MineShowMoneyBriefResult(boolean isloadmore, boolean isSuccess, String message, List<ConsumptionFreeBean> mineShowMoneyListBeans, int ids, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
		this.ids = ids;
		this.nameStr = nameStr;
	}

	/**
	 * On failure getMineShowMoneyListBeans returns null rather than an empty list, and getIds
	 * returns 0.
	 */
	public static MineShowMoneyBriefResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new MineShowMoneyBriefResult(isloadmore, false, message, null, 0, nameStr);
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

	public String getNameStr() {
		return nameStr;
	}

	public int getIds() {
		return ids;
	}

	public List<ConsumptionFreeBean> getMineShowMoneyListBeans() {
		return mineShowMoneyListBeans;
	}

	public void setMineShowMoneyListBeans(List<ConsumptionFreeBean> mineShowMoneyListBeans) {
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
	}
}
