/*
 * Returns a list of SearchBean items with a success flag, a message and nameStr. pullSuccess
 * stores the given values unchanged. pullFale sets isSuccess to false and the list to null. The
 * list stays replaceable through its setter, while the other three fields are final.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.SearchBean;

import java.util.List;

public class SearchHotResult extends BaseResult {
	/**
	 * The factory's searchBeanList argument becomes the searchHotList field; the list reference is
	 * kept, not copied.
	 */
	public static SearchHotResult pullSuccess(boolean isSuccess, String message, List<SearchBean> searchBeanList, String nameStr) {
		return new SearchHotResult(isSuccess, message, searchBeanList, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final String nameStr;
	private List<SearchBean> searchHotList;

	public SearchHotResult(boolean isSuccess, String message, List<SearchBean> searchHotList, String nameStr) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.searchHotList = searchHotList;
		this.nameStr = nameStr;
	}

	/**
	 * On failure getSearchHotList returns null, so callers must check before iterating.
	 */
	public static SearchHotResult pullFale(String message, String nameStr) {
		return new SearchHotResult(false, message, null, nameStr);
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMessage() {
		return message;
	}

	public String getNameStr() {
		return nameStr;
	}

	public List<SearchBean> getSearchHotList() {
		return searchHotList;
	}

	public void setSearchHotList(List<SearchBean> searchHotList) {
		this.searchHotList = searchHotList;
	}
}
