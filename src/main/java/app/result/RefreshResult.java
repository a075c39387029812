/*
 * Holds one final boolean, and isSuccess returns whatever value the constructor was given.
 */
package app.result;

import base.BaseResult;

public class RefreshResult extends BaseResult {
	public static RefreshResult pullSuccess(boolean isRefresh) {
		return new RefreshResult(isRefresh);
	}

	private final boolean isRefresh;
	public RefreshResult(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}


	public boolean isSuccess() {
		return isRefresh;
	}

}
