/*
 * Holds one page of SearchBean results with an isMore flag, a success flag, a message and nameStr.
 * pullSuccess forwards its arguments unchanged. pullFale sets both isMore and isSuccess to false
 * and the list to null, so a failed search never signals more pages. Only the list can be replaced
 * after construction.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.SearchBean;

import java.util.List;

public class SearchResult extends BaseResult {
	/**
	 * ismore comes before isSuccess; because both are booleans, swapping them at a call site will
	 * not cause a compile error.
	 */
	public static SearchResult pullSuccess(boolean ismore,boolean isSuccess, String message, List<SearchBean> searchBeanList, String nameStr) {
		return new SearchResult(ismore,isSuccess, message, searchBeanList, nameStr);
	}

	private final boolean isSuccess;
	private final String message;
	private final String nameStr;
	private final boolean isMore;
	private List<SearchBean> searchBeanList;

	public SearchResult(boolean ismore,boolean isSuccess, String message, List<SearchBean> searchBeanList, String nameStr) {
		this.isSuccess = isSuccess;
		this.isMore = ismore;
		this.message = message;
		this.searchBeanList = searchBeanList;
		this.nameStr = nameStr;
	}

	/**
	 * A failed result reports isMore false and a null list, so paging logic that checks isMore
	 * stops here.
	 */
	public static SearchResult pullFale(String message, String nameStr) {
		return new SearchResult(false,false, message, null, nameStr);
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

	public List<SearchBean> getSearchBeanList() {
		return searchBeanList;
	}

	public void setSearchBeanList(List<SearchBean> searchBeanList) {
		this.searchBeanList = searchBeanList;
	}

	public boolean isMore() {
		return isMore;
	}
}
