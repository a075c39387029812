/*
 * Search screen with two layers: hot tags plus saved history, and a result list held in the
 * refresh container. Typing schedules a short-delay live lookup. Enter, a history tap or a keyword
 * extra runs searchKeyword instead, which pins the input text and asks SearchManager for a page of
 * results. Both answers, and the hot list, return as EventBus events on the main thread; every
 * SearchResult is handled the same way, replacing the result items and switching to the result
 * layer. Opening a result saves the keyword in SearchKeywordStore, which feeds the history list,
 * and the back key returns from results to the hot layer.
 */
package com.ellara.light.mainpage.activity.search;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.SearchHistoryAdapter;
import com.ellara.light.mainpage.adapter.SearchResultAdapter;
import com.ellara.light.mainpage.bean.SearchBean;
import com.ellara.light.mainpage.bean.SearchHeadBean;
import com.ellara.light.mainpage.bean.SearchKeywordBean;
import com.ellara.light.mainpage.manager.SearchManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.HintManager;
import com.ellara.light.publicviews.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.input.TimeUtils;
import app.result.SearchHotResult;
import app.result.SearchResult;

import x.SearchKeywordStore;

public class SearchActivity extends StepActivity implements View.OnClickListener {
	public static final String TAG = "SearchActivity";
	public static final String INTENT_EXTRA_KEYWORD = "intent_extra_keyword";
	public static final String INTENT_EXTRA_SEARCHBEANS = "intent_extra_searchbeans";
	public static final String INTENT_EXTRA_SEARCHBEANS_KEY = "intent_extra_searchbeans_key";
	
	private FlowLayout flowLayout;
	private EditText searchInput;
	private ImageView clearHistoryButton;
	private TextView hotRefreshView;
	private SmartRefreshLayout refreshLayout;
	private ListView introListView, historyListView;
	private SearchResultAdapter introAdapter;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * The last hot list received. It is kept so that an empty search result can show these items
	 * after a header.
	 */
	private List<SearchBean> hotList = new ArrayList<>();
	private List<SearchBean> searchBeans = new ArrayList<>();
	/**
	 * Items handed to the result adapter: either SearchBean rows, or a SearchHeadBean followed by
	 * the hot items when a search finds nothing.
	 */
	private List<Object> adapterItems = new ArrayList<>();
	/**
	 * The pending live-search task on the default handler. It is replaced on each edit and removed
	 * before an explicit search, so only one of the two requests goes out.
	 */
	private Runnable searchRunnable;
	/**
	 * While true, the text watcher ignores edits, so text set by searchKeyword or initData does
	 * not start a live search. Only the back key from the result layer resets it.
	 */
	private boolean fromHistory = false;
	/**
	 * Page index sent by searchMore. searchKeyword resets it to 0, and each result event moves it.
	 */
	private int page = 0;
	private int searchType = -1;
	/**
	 * The current search term. The live path stores the raw text, while searchKeyword stores it
	 * with spaces turned into %20.
	 */
	private String keyword = "";
	SearchResultAdapter.SearchResultClickListener introListener = new SearchResultAdapter.SearchResultClickListener() {

        @Override
        public void Click(SearchBean searchBean) {
            if (searchBean != null) {
                try {
                    AppUiHelper.toCartoonDetailActivity(getActivity(), searchBean.getId(), false);
                    SearchKeywordBean keywordBean = new SearchKeywordBean();
                    // Opening a result also saves the keyword to history with the current time in
                    // seconds. Spaces are restored first so the saved entry reads as typed.
                    keywordBean.setKeyword(decodeSpaces(decodeSpaces(keyword)));
                    keywordBean.setType(searchType);
                    keywordBean.setSearchTime(TimeUtils.getSecondTime());
                    SearchKeywordStore.insertSearchBean(keywordBean);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }


            }
        }

        @Override
        public void toReadImgActitivy(SearchBean response) {
            if (response != null) {


                try {
                    AppUiHelper.toCartoonDetailActivity(getActivity(), response.getId(), false);
                    SearchKeywordBean keywordBean = new SearchKeywordBean();
                    keywordBean.setKeyword(decodeSpaces(decodeSpaces(keyword)));
                    keywordBean.setType(searchType);
                    keywordBean.setSearchTime(TimeUtils.getSecondTime());
                    SearchKeywordStore.insertSearchBean(keywordBean);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }

            }
        }
    };
	SearchHistoryAdapter.SearchHistoryClickListener historyListener = new SearchHistoryAdapter.SearchHistoryClickListener() {

        @Override
        public void Click(SearchKeywordBean searchBean) {
            if (searchBean != null) {
                try {
                    // Tapping a history entry reruns it as an explicit search.
                    searchKeyword(searchBean.getKeyword());
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        }

        @Override
        public void toReadImgActitivy(SearchKeywordBean response) {
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		setEnabledefault_keyevent(false);
		flowLayout = (FlowLayout) generateFindViewById(R.id.layout_autowrap);
		searchInput = (EditText) generateFindViewById(R.id.edit_search_inputer);
		clearHistoryButton = (ImageView) generateFindViewById(R.id.txtbtn_clearhistory);
		hotRefreshView = (TextView) generateFindViewById(R.id.tv_hot_list_refresh);
		refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.layout_introductions);
		refreshLayout.setEnableOverScrollDrag(false);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(false);

		introListView = (ListView) generateFindViewById(R.id.list_introductions);
		introListView.setVerticalScrollBarEnabled(false);
		introListView.setFastScrollEnabled(false);

		historyListView = (ListView) generateFindViewById(R.id.list_search_historys);
		adjustListHeight(historyListView);
	}

	/**
	 * Sets the list height to the sum of every row's measured height plus the dividers between
	 * rows, so all rows show without the list scrolling itself. Example: three 40px rows and a 1px
	 * divider give 120 + 2 = 122. With no adapter attached it returns unchanged.
	 */
	private void adjustListHeight(ListView listView) {
		if (listView == null) {
			return;
		}
		try {
			// 获取listview的adapter
			ListAdapter adapter = listView.getAdapter();
			if (adapter == null) {
				return;
			}
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each row is built without a recycled view and measured with unspecified specs,
				// so it reports its natural height.
				View listItem = adapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 计算所有子项的高度
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			listView.setLayoutParams(params);
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	@Override
	protected void initListener() {
		clearHistoryButton.setOnClickListener(this);
		hotRefreshView.setOnClickListener(this);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent key) {
				// Enter on key release cancels any pending live search and runs a full search.
				// Returning false lets the EditText still handle the key.
				if (key.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					getDefaultHandler().removeCallbacks(searchRunnable);
					searchKeyword(searchInput.getText().toString());
				}
				return false;
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				if (fromHistory) {
					return;
				}
				// Clearing the field drops the results and goes back to the hot layer, which also
				// reloads history.
				if (s.length() == 0) {
					searchBeans.clear();
					adapterItems.clear();
					switchLayer(LayerType.LAYER_HOT);
					return;
				}
				// Each edit replaces the pending runnable and posts a new one after 100 ms.
				getDefaultHandler().removeCallbacks(searchRunnable);
				// Example: typing "a" then "b" within 100 ms removes the first task, so one
				// request for "ab" is sent. keyword is only updated when the task runs.
				searchRunnable = new Runnable() {
					@Override
					public void run() {
						keyword = s.toString();
						searchRemote(s.toString());
					}
				};
				getDefaultHandler().postDelayed(searchRunnable, 100);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void free() {
		EventBusHelper.unregister(this);
	}

	@Override
	public void onAction(View v) {
		closeOpration();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		closeOpration();
	}

	@Override
	protected void initData() {
		introAdapter = new SearchResultAdapter(getActivity());
		introAdapter.setItemListner(introListener);
		introListView.setAdapter(introAdapter);

		historyAdapter = new SearchHistoryAdapter(getActivity());
		historyAdapter.setItemListner(historyListener);
		historyListView.setAdapter(historyAdapter);

		loadHotSearch();
		loadHistory();
		// There are two launch modes. Prefilled results with their keyword are shown at once
		// without a request, while a plain keyword extra hides the keyboard and searches for it.
		if (getIntent().hasExtra(INTENT_EXTRA_SEARCHBEANS) && getIntent().hasExtra(INTENT_EXTRA_SEARCHBEANS_KEY)) {
			searchBeans = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_SEARCHBEANS);
			adapterItems.addAll(searchBeans);
			// The flag is set before setText so the watcher does not schedule a live search for
			// the prefilled text.
			fromHistory = true;
			searchInput.setText(getIntent().getStringExtra(INTENT_EXTRA_SEARCHBEANS_KEY));
			showResults(false);
		} else if (getIntent().hasExtra(INTENT_EXTRA_KEYWORD)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			String keyword = getIntent().getStringExtra(INTENT_EXTRA_KEYWORD);
			// A missing or empty keyword starts no search.
			if (null != keyword && keyword.length() > 0) {
				searchKeyword(keyword);
			}
		}

	}

	private void loadHistory() {
		List<SearchKeywordBean> searchKeywordBeans = SearchKeywordStore.querySearchBean();
		// An empty store returns early and leaves the adapter as it was; clearHistory empties the
		// adapter itself.
		if (searchKeywordBeans == null || searchKeywordBeans.size() == 0) {
			return;
		}
		historyAdapter.reLoad(searchKeywordBeans);
		historyAdapter.notifyDataSetInvalidated();
		adjustListHeight(historyListView);
	}

	/**
	 * @descrpiton 加载热门搜索列表
	 */
	private void loadHotSearch() {
		SearchManager.getInstance().doGetHotSearchList(getActivity(), TAG);
	}


	/**
	 * @param keyword
	 *            进行请求
	 */
	private void searchRemote(String keyword) {
		try {
			// urlEncode swallows its own exceptions, so this catch covers the request call and
			// shows the special-character notice.
			String newKeyword = urlEncode(keyword);
			SearchManager.getInstance().doGetSearchList(getActivity(), false, newKeyword, 3, 0, TAG);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, e.getClass().getName() + ":" + e.getMessage());
			String notice = getString(R.string.search_contains_special_charactor);
			HintManager.getInstance().showHint(getActivity(), HintManager.HintType.HT_SUCCESS, notice);
		}
	}

	private void searchKeyword(String keyword) {
		String encodedKeyword = encodeSpaces(keyword);
		if (encodedKeyword.trim().length() == 0) {
			return;
		}
		// fromHistory is set before setText so the watcher skips this change, and the cursor is
		// then moved to the end of the text.
		fromHistory = true;
		searchInput.setText(keyword);
		searchInput.setSelection(keyword.length());
		this.keyword = encodedKeyword;
		// Page is reset so a new keyword starts from the first page.
		page = 0;
		searchMore(false);
	}

	private void searchMore(boolean isMore) {
		try {
			String newKeyword = urlEncode(this.keyword);
			if (this.keyword.trim().length() == 0) {
				return;
			}
			// Sent under TAG + "more". onEventMainThread(SearchResult) does not compare names, so
			// it handles this answer and the live one alike.
			SearchManager.getInstance().doGetSearchList(getActivity(), isMore, newKeyword, 15, page, TAG + "more");
		} catch (IllegalArgumentException e) {
			Log.d(TAG, e.getClass().getName() + ":" + e.getMessage());
			String notice = getString(R.string.search_contains_special_charactor);
			HintManager.getInstance().showHint(getActivity(), HintManager.HintType.HT_SUCCESS, notice);
		}
	}

	private void showResults(boolean isMore) {
		// The result layer is shown first. A fresh result invalidates the adapter, while a result
		// flagged as more only notifies a change.
		switchLayer(LayerType.LAYER_INFO);
		introAdapter.reLoad(adapterItems);
		if (isMore) {
			introAdapter.notifyDataSetChanged();
		} else {
			introAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * @param origin
	 *            将空格转换成UTF-8编码可识别的%20
	 */
	private String encodeSpaces(String origin) {
		// replaceAll takes a regex, but a single space matches only itself. Example: "one piece"
		// becomes "one%20piece".
		return origin.replaceAll(" ", "%20");
	}

	/**
	 * Returns an empty string if encoding fails for any reason.
	 */
	private String urlEncode(String keyword) {
		try {
			return URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AppUiHelper.getException(e);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * @param origin
	 *            解码空格
	 */
	private String decodeSpaces(String origin) {
		// Inverse of encodeSpaces. Example: "one%20piece" becomes "one piece".
		return origin.replaceAll("%20", " ");
	}

	/**
	 * @param beans
	 *            显示热门标签
	 */
	private void showHotTags(List<SearchBean> beans) {
		// A null or empty list keeps the tags already shown; otherwise all tags are rebuilt.
		if (beans == null || beans.size() == 0) return;
		flowLayout.removeAllViews();

		flowLayout.setVerticalSpacing(dip2px(15));
		flowLayout.setHorizontalSpacing(dip2px(10));

		for (int i = 0; i < beans.size(); i++) {
			TextView tag = new TextView(getActivity());
			// The id is captured per tag so each click opens its own item.
			final String itemId = beans.get(i).getId();
			tag.setBackgroundResource(R.drawable.shape_update_button_bg);
			tag.setPadding(dip2px(16), dip2px(4), dip2px(16), dip2px(4));
			tag.setGravity(Gravity.CENTER);
			tag.setText(beans.get(i).getName());
			tag.setClickable(true);
			tag.setSingleLine(true);
			tag.setTextColor(getResources().getColor(R.color.bg_333333));
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_twelve));
			tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUiHelper.toCartoonDetailActivity(getActivity(), itemId, false);
				}
			});
			// Tags wrap their text width at a fixed 35dp height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(35));
			flowLayout.addView(tag, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtbtn_clearhistory:
			clearHistory();
			break;
		case R.id.tv_hot_list_refresh:
			refreshHot();
			break;
		default:
			break;
		}

	}

	/**
	 * 重新刷新热门搜索列表
	 */
	private void refreshHot() {
		loadHotSearch();
	}

	/**
	 * 清空搜索历史
	 */
	private void clearHistory() {
		// The store is cleared first, then the adapter is emptied and the list height recomputed
		// for no rows.
		SearchKeywordStore.deleteSearchAllBean();
		if (historyAdapter != null) {
			historyAdapter.reLoad(null);
			historyAdapter.notifyDataSetInvalidated();
			adjustListHeight(historyListView);
		}
	}

	/**
	 * 用来处理切换热门搜索和搜索结果
	 */
	private void switchLayer(LayerType switchTo) {
		// Only the result container changes visibility. Going to the hot layer also reloads
		// history, so entries saved while viewing results appear.
		switch (switchTo) {
		case LAYER_HOT:
			loadHistory();
			refreshLayout.setVisibility(View.GONE);
			break;
		case LAYER_INFO:
			refreshLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			// Back while results are visible returns to the hot layer instead of leaving. The text
			// is cleared while fromHistory is still true, so the watcher ignores it. The flag is
			// reset afterward, so typing starts live searches again.
			if (refreshLayout.getVisibility() == View.VISIBLE) {
				switchLayer(LayerType.LAYER_HOT);
				searchInput.setText("");
				fromHistory = false;
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchHotResult result) {
		// Loading is dismissed on every answer, even a null or failed one.
		dismissLoading();
		if (result == null) {
			return;
		}
		// A successful answer replaces the stored hot list and rebuilds the tags; a failure keeps
		// the current ones.
		if (result.isSuccess()) {
			hotList.clear();
			hotList.addAll(result.getSearchHotList());
			showHotTags(hotList);
		} else if (!result.isSuccess()) {
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchResult result) {
		dismissLoading();
		if (result == null) {
			return;
		}
		if (result.isSuccess()) {
			// Each successful answer replaces the result items rather than appending to them.
			searchBeans.clear();
			adapterItems.clear();
			if (result.getSearchBeanList() != null && result.getSearchBeanList().size() > 0) {
				// Page advances only when the answer has items and is flagged as more. Example:
				// page 2 with more becomes 3, and without more it goes back to 0. An empty answer
				// leaves page unchanged.
				page = result.isMore() ? (page + 1) : 0;
				searchBeans.addAll(result.getSearchBeanList());
			}
			if (adapterItems != null && searchBeans.size() > 0) {
				adapterItems.addAll(searchBeans);
			} else {
				// With no matches, a header carrying the keyword is followed by the stored hot
				// items.
				SearchHeadBean headBean = new SearchHeadBean();
				headBean.setName(keyword);
				adapterItems.add(headBean);
				adapterItems.addAll(hotList);
			}

			showResults(result.isMore());
		} else if (!result.isSuccess()) {
			return;
		}
	}

	@Override
	protected void handleMessage(Message paramMessage) {

	}

	/**
	 * The two layers switchLayer moves between: hot tags with history, and the search results.
	 */
	public enum LayerType {
		LAYER_HOT, LAYER_INFO
	}

}
