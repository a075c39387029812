/*
 * Screen for buying a comic chapter. It shows the chapter's sequence, name and diamond price from
 * a ChapterInfo extra, the user's diamond balance, and a grid of recharge packages fetched from
 * the server. The recommended package is preselected, and a tap on the grid changes selectedItem.
 * The login button checks whether the user is online and then starts PayingDialogActivity with the
 * chosen package, or sends the user to the login or pay dialog. The screen registers with EventBus
 * in onCreate and unregisters in free. A successful ResultEvent or RechargeResultEvent closes it,
 * and every close path slides it out to the bottom.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarTwoBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.mine.PayingDialogActivity;
import com.ellara.light.mainpage.adapter.CartoonBuyAdapter;
import com.ellara.light.mainpage.bean.CartoonBuyItem;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.view.MyGridView;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.LoginCheckUtils;
import com.ellara.light.publicutils.NotchUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bus.EventBusHelper;
import events.RechargeResultEvent;
import event.ResultEvent;

public class CartoonBuyListDialogActivity extends StepNoSetBarTwoBgActivity {
    /**
     * Intent extra keys: the chapter object, and a status value that is passed on to
     * PayingDialogActivity.
     */
    public static final String CARTOONREADBEAN = "CartoonReadBean";
    public static final String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";
    TextView loginText;
    TextView diamondCountText;
    TextView nameText;
    TextView numberText;
    TextView diamondLabelText;
    MyGridView rechargeGrid;
    ChapterInfo cartoonReadBean;
    private CartoonBuyAdapter adapter;
    private CartoonBuyItem selectedItem;
    private List<CartoonBuyItem> items = new LinkedList<>();
    /**
     * Defaults to 1 when the extra is absent and is forwarded unchanged as a payment extra.
     */
    int readBeanStatus = 1;
    int diamond=0;
    String chapterId="0";
    boolean firstCharge=false;
    /**
     * Position of the first recommended package; stays 0 when none is flagged.
     */
    int recommendIndex=0;
    @Override
    protected void onStepMessage(android.os.Message message) {

    }

    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        setEnableSliding(false);
        super.onCreate(bundle);
        try {
            // The full-screen flag is set only when neither notch check reports a notch, while
            // fullScreen below runs in every case.
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        // Needed for the two @Subscribe handlers; it is paired with the unregister in free.
        EventBusHelper.register(this);
    }


    @Override
    protected void onSetContentView() {
        setContentView(R.layout.dialog_cartoon_buy_list);
    }

    @Override
    protected void onFindViews() {
        diamondLabelText = (TextView) generateFindViewById(R.id.tv_two_to_number);
        diamondCountText = (TextView) generateFindViewById(R.id.tv_two_to_number_number);
        loginText = (TextView) generateFindViewById(R.id.tv_login);
        rechargeGrid = (MyGridView) generateFindViewById(R.id.gv_recharge);
        nameText = (TextView) generateFindViewById(R.id.tv_two_name);
        numberText = (TextView) generateFindViewById(R.id.tv_two_number);
        CommonUtils.setTextViewSize(nameText);
        CommonUtils.setTextViewSize(loginText);
        CommonUtils.setTextViewSize(diamondLabelText);
        rechargeGrid.setOverScrollMode(ListView.OVER_SCROLL_NEVER);//顶部底部发光去掉
        rechargeGrid.setVerticalScrollBarEnabled(false);//右侧滚动条去掉
        rechargeGrid.setFastScrollEnabled(false);//也是取掉滚动条

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onInitData() {
        // The chapter extra is required, because the next lines dereference it without a null
        // check.
        cartoonReadBean = (ChapterInfo) getIntent().getSerializableExtra(CARTOONREADBEAN);
        readBeanStatus = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);
        nameText.setText(cartoonReadBean.getSequence() + " " + cartoonReadBean.getName());
        numberText.setText(cartoonReadBean.getPrice() + "钻石");
        loadRechargeData();
        // The starting balance comes from the chapter's assets, or 0 if it has none. The server
        // balance replaces it once the recharge request succeeds.
        int number=0;
        if(cartoonReadBean.getAssets()!=null){
            number = cartoonReadBean.getAssets().getDiamond();
        }
        diamondCountText.setText(number + "钻石");
    }

    @Override
    protected void onBindListeners() {
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginCheckUtils.checkIfUserOnLine(getActivity(), new LoginCheckUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean bean) {
                        // Payment starts only when a package is selected and the user is not a
                        // guest (is_guest not "1"). A signed-in user who has selected nothing is
                        // also sent to the login dialog.
                        if (selectedItem != null && !"1".equals(bean.getIs_guest())) {
                            Intent intent = new Intent(getActivity(), PayingDialogActivity.class);
                            // Builds the purchase label from the package's diamond count; for
                            // example, 600 gives "购买600钻".
                            intent.putExtra("pay_money","购买"+selectedItem.getDiamond() + "钻");
                            intent.putExtra("show_money",selectedItem.getRmb());
                            intent.putExtra("show_id", selectedItem.getId());
                            intent.putExtra("chapter_id", chapterId);
                            intent.putExtra(CARTOONREADBEAN_STATUS, readBeanStatus);
                            startActivity(intent);
                        } else {
                            CommonUtils.toLoginDialogActivity(getActivity(),true);
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        // An offline user is sent to the pay dialog instead.
                        CommonUtils.toPayDialogActivity(getActivity());
                    }
                });

            }
        });


    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Reads the body on the HTTP callback thread and continues only when code is 0; a missing code
     * counts as -1 and is ignored. View updates are posted to the UI thread. Network failures are
     * ignored, which leaves the grid empty.
     */
    private void loadRechargeData() {
        LoginPageManager.getInstance().doGetRecharge(getActivity(), new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, final Response response) throws IOException {
                try {
                    final String json = response.body().string();
                    final JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("code", -1) == 0) {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = jsonObject.optJSONObject("data");
                                diamond=data.optInt("diamond",0);
                                firstCharge=data.optBoolean("first_charge",false);
                                diamondCountText.setText(diamond+ "钻石");
                                // items starts as an empty list, so the first successful load
                                // builds the adapter and preselects a package. Later loads keep
                                // the existing list and only refresh the first-charge flag.
                                if(items==null || items.size()==0){
                                    try {
                                        JSONArray jsonArray = data.optJSONArray("items");
                                        items = JsonUtils.convertList(jsonArray, CartoonBuyItem.class);
                                        adapter = new CartoonBuyAdapter(getActivity(), items);
                                        adapter.setFirst(firstCharge);
                                        adapter.setItemListner(itemClickListener);
                                        rechargeGrid.setAdapter(adapter);
                                        selectRecommendItem();
                                    } catch (Exception e1) {
                                        CommonUtils.getException(e1);
                                    }
                                }else{
                                    adapter.setFirst(firstCharge);
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        });
                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void failed(Call call, final IOException e) {

            }

            @Override
            public void onFailed(Call call, int errorType) throws IOException {

            }
        });
    }

    /**
     * A successful result from the payment flow closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent result) {
        if (result != null && result.isSuccess()) {
            closeOpration();
        }
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Runs after the base close, so this screen leaves by sliding out to the bottom with no
        // enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View v) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed on key-up and goes through the same animated close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    CartoonBuyAdapter.ItemClickListener itemClickListener = new CartoonBuyAdapter.ItemClickListener() {
        @Override
        public void Click(CartoonBuyItem item, int position) {
            // The adapter redraws the selection with the current first-charge flag, and
            // selectedItem keeps its old value if the tapped item is null.
            adapter.changeState(position,firstCharge);
            if (item != null) {
                selectedItem = item;
            }
        }
    };

    /**
     * Picks the first package flagged is_recommend == 1; for example, flags [0,0,1,0] give index
     * 2. It preselects only when at least three packages exist. With fewer, nothing is selected
     * until the user taps one.
     */
    private void selectRecommendItem() {
        if(items!=null && items.size()>0){
            for (int i = 0; i<items.size(); i++) {
                if(items.get(i)!=null){
                    if(items.get(i).getIs_recommend()==1){
                        recommendIndex=i;
                        break;
                    }
                }
            }
        }
        if(items!=null && items.size()>=3){
            selectedItem = items.get(recommendIndex);
            adapter.changeState(recommendIndex,firstCharge);
        }
    }


    /**
     * With priority 4, greenrobot EventBus delivers this event to this handler before
     * lower-priority subscribers on the same thread mode.
     */
    @Subscribe(priority = 4,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeResultEvent eventBus) {
        if (eventBus != null && eventBus.isSuccess()) {
            closeOpration();
        }
    }
}
