/*
 * Pairs a boolean with an int number. isSuccess returns the isRefresh value stored by the
 * constructor, and both values are final.
 */
package app.result;

import base.BaseResult;

public class NumberRefreshResult extends BaseResult {

	/**
	 * Four public static ints holding 0 to 3. No member of this class reads them.
	 */
	public static int ZERO = 0;
	public static int ONE = 1;
	public static int TWO = 2;
	public static int THREE = 3;
	public static NumberRefreshResult pullSuccess(boolean isRefresh, int number) {
		return new NumberRefreshResult(isRefresh,number);
	}

	private final boolean isRefresh;
	private final int number;
	public NumberRefreshResult(boolean isRefresh,int number) {
		this.isRefresh = isRefresh;
		this.number = number;
	}


	/**
	 * This returns the isRefresh argument given at construction.
	 */
	public boolean isSuccess() {
		return isRefresh;
	}


	public int getNumber() {
		return number;
	}
}
