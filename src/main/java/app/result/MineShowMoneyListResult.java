/*
 * Carries one page of ConsumptionBean records with an int ids, a load-more flag, a success flag, a
 * message and nameStr. pullSuccess hands every argument to the constructor as is. pullFale
 * preserves isLoadmore, forces isSuccess to false, leaves the list null and sets ids to 0. The
 * list can be swapped later; everything else is final.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.ConsumptionBean;

import java.util.List;

public class MineShowMoneyListResult extends BaseResult {
	/**
	 * isloadmore comes before isSuccess in the parameter list; a swap of these two booleans
	 * compiles without complaint.
	 */
	public static MineShowMoneyListResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, List<ConsumptionBean> mineShowMoneyListBeans, int ids, String nameStr) {
		return new MineShowMoneyListResult(isloadmore, isSuccess, message, mineShowMoneyListBeans, ids, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	/**
	 * The caller's list reference is kept directly, not copied, and the setter may replace it.
	 */
	private List<ConsumptionBean> mineShowMoneyListBeans;
	private final String nameStr;
	private final int ids;

	public MineShowMoneyListResult(boolean isloadmore, boolean isSuccess, String message, List<ConsumptionBean> mineShowMoneyListBeans, int ids, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
		this.ids = ids;
		this.nameStr = nameStr;
	}

	/**
	 * Callers reading the list after a failure get null, so guard with isSuccess before iterating.
	 */
	public static MineShowMoneyListResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new MineShowMoneyListResult(isloadmore, false, message, null, 0, nameStr);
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

	public List<ConsumptionBean> getMineShowMoneyListBeans() {
		return mineShowMoneyListBeans;
	}

	public void setMineShowMoneyListBeans(List<ConsumptionBean> mineShowMoneyListBeans) {
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
	}
}
