/*
 * Delivers one page of CoinRecord entries along with a coin amount, an int ids, a load-more flag,
 * a success flag, a message and nameStr. pullSuccess passes every argument straight to the
 * constructor and has no code field. pullFale keeps the caller's isLoadmore but sets the list to
 * null and both ids and coin to 0. Only the list can be replaced after construction.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.CoinRecord;

import java.util.List;

public class MineCoinShowMoneyResult extends BaseResult {
	/**
	 * Parameter order is isloadmore first, then isSuccess. Swapping these two booleans still
	 * compiles, so check call sites against this order.
	 */
	public static MineCoinShowMoneyResult pullSuccess(boolean isloadmore, boolean isSuccess, String message, List<CoinRecord> mineShowMoneyListBeans, int ids, String nameStr,int coin) {
		return new MineCoinShowMoneyResult(isloadmore, isSuccess, message, mineShowMoneyListBeans, ids, nameStr,coin);
	}

	private final boolean isSuccess;
	private final String message;
	private final boolean isLoadmore;
	/**
	 * This is the one non-final field, and its setter can swap the page. The reference is stored
	 * as given, so the caller and this object share the same list.
	 */
	private List<CoinRecord> mineShowMoneyListBeans;
	private final String nameStr;
	private final int ids;
	private final int coin;
	public MineCoinShowMoneyResult(boolean isloadmore, boolean isSuccess, String message, List<CoinRecord> mineShowMoneyListBeans, int ids, String nameStr,int coin) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.isLoadmore = isloadmore;
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
		this.ids = ids;
		this.coin = coin;
		this.nameStr = nameStr;
	}

	/**
	 * On failure the numeric fields read as 0, so a coin of 0 cannot by itself tell failure apart
	 * from an empty balance; check isSuccess first.
	 */
	public static MineCoinShowMoneyResult pullFale(boolean isloadmore, String message, String nameStr) {
		return new MineCoinShowMoneyResult(isloadmore, false, message, null, 0, nameStr,0);
	}

	public int getCoin() {
		return coin;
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

	public List<CoinRecord> getMineShowMoneyListBeans() {
		return mineShowMoneyListBeans;
	}

	public void setMineShowMoneyListBeans(List<CoinRecord> mineShowMoneyListBeans) {
		this.mineShowMoneyListBeans = mineShowMoneyListBeans;
	}
}
