/*
 * Sells VIP membership tiers and runs the purchase through WeChat Pay or Alipay. On start it loads
 * a banner ad and the fee config, which fills three tier cards and preselects the third tier;
 * onResume refreshes the user header. Pressing pay creates a server order, stores its order_no,
 * then requests pay parameters for the chosen pay_way. WeChat results come back through a locally
 * registered broadcast, and Alipay results come back from a worker thread through mHandler. Both
 * paths end in paySuccess, showUnpayDialog or a toast. All network replies arrive through the
 * HttpCallbackListener methods, which switch on the same ApiReqCode values that doRequest sends.
 */
package com.velrarel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrarel.alipay.PayResult;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.Asingle;
import com.velrarel.model.FlutterSaveModel;
import com.velrarel.model.GradeDateType;
import com.velrarel.model.IndexBannerBean;
import com.velrarel.model.OrderCreatedBean;
import com.velrarel.model.UserInfo;
import com.velrarel.model.VipConfig;
import com.velrarel.model.VipConfigType;
import com.velrarel.model.WXPayDatasBean;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.CommonUtils;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.CommonNormalDialog;
import com.velrarel.zzonline.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each doRequest call passes this activity as the listener, so every response is routed back into
 * onSuccess, onFailure or onError by its request code.
 */
public class VipUpgradeActivity extends BaseActivity implements HttpCallbackListener {

    /**
     * Broadcast action the receiver filters on; wxpay puts the same string into the WeChat
     * request's extData.
     */
    private static final String ACTION_NAME = "com.weixin.pay.vip";
    /**
     * Set true by the Alipay worker thread before payV2 runs, which makes dispatchTouchEvent drop
     * every touch; handleMessage sets it for the paid, cancelled, failed and network-error
     * statuses.
     */
    private boolean isIntercept;

    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_vip_mark)
    ImageView iv_vip_mark;
    @BindView(R.id.tv_vip_date)
    TextView tv_vip_date;

    @BindView(R.id.ll_vip_type1)
    LinearLayout ll_vip_type1;
    @BindView(R.id.tv_vip_price1)
    TextView tv_vip_price1;
    @BindView(R.id.tv_vip_type1)
    TextView tv_vip_type1;
    @BindView(R.id.tv_vip_tip1)
    TextView tv_vip_tip1;
    @BindView(R.id.ll_vip_type2)
    LinearLayout ll_vip_type2;
    @BindView(R.id.tv_vip_price2)
    TextView tv_vip_price2;
    @BindView(R.id.tv_vip_type2)
    TextView tv_vip_type2;
    @BindView(R.id.tv_vip_tip2)
    TextView tv_vip_tip2;
    @BindView(R.id.ll_vip_type3)
    LinearLayout ll_vip_type3;
    @BindView(R.id.tv_vip_price3)
    TextView tv_vip_price3;
    @BindView(R.id.tv_vip_type3)
    TextView tv_vip_type3;
    @BindView(R.id.tv_vip_tip3)
    TextView tv_vip_tip3;

    @BindView(R.id.iv_ad)
    SubsamplingScaleImageView iv_ad;

    @BindView(R.id.iv_wxpay_type)
    ImageView iv_wxpay_type;
    @BindView(R.id.iv_alipay_type)
    ImageView iv_alipay_type;
    @BindView(R.id.iv_clause_type)
    ImageView iv_clause_type;

    @BindView(R.id.tv_pay)
    TextView tv_pay;

    /**
     * Reused by both showUnpayDialog and the back-press dialog; the anonymous listeners dismiss
     * whichever instance was created last.
     */
    private CommonNormalDialog commonNormalDialog;
    /**
     * Null until the first USER_INFO response, so ll_back checks it before reading VIP status.
     */
    private UserInfo mUserinfo;

    /**
     * WeChat API handle created and registered in init, then used by wxpay to hand the PayReq to
     * the WeChat app.
     */
    private IWXAPI msgApi;
    private WXPayDatasBean wxPayDatasBean;

    /**
     * Filled from the SYS_CONFIG response; the tier click handlers and the order request read from
     * it by index 0, 1 and 2.
     */
    private ArrayList<GradeDateType> gradeDateTypes;
    /**
     * Index i of these three lists holds the views of tier card i+1, so the config loop can fill
     * each card by its position.
     */
    private ArrayList<TextView> tvVipPirce = new ArrayList<>();
    private ArrayList<TextView> tvVipType = new ArrayList<>();
    private ArrayList<TextView> tvVipTip = new ArrayList<>();
    /**
     * Currently chosen tier; its date_type is sent when the order is created and its price is
     * shown on the pay button.
     */
    private GradeDateType gradeDateTypSel;

    /**
     * Either "wechat" or "alipay"; it is sent with the order and also picks which pay endpoint is
     * called afterwards.
     */
    private String pay_way = "wechat";
    /**
     * Empty until USER_GRADE_ORDER_CREATE succeeds; the pay requests and the retry from
     * showUnpayDialog reuse this value.
     */
    private String order_no = "";
    private IndexBannerBean adBean;

    @BindView(R.id.view_loading)
    View view_loading;

    /**
     * Message code the Alipay worker thread posts with its result map so handleMessage can
     * recognise it.
     */
    public static final int SDK_PAY_FLAG = 14;
    /**
     * Created with the no-argument constructor during activity construction, so it binds to the
     * main thread's looper and its UI work runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The Alipay result map is wrapped in PayResult, and the branch is chosen only by its
            // status string.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 9000, 8000 and 6004 are all treated as paid
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        isIntercept = true;
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Cancel status clears the touch block and offers a retry dialog instead
                        // of finishing.
                        isIntercept = false;
                        showUnpayDialog();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        isIntercept = false;
                        Toast.makeText(VipUpgradeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        isIntercept = false;

                        Toast.makeText(VipUpgradeActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
            // Runs for every message, closing the progress dialog that alipay opened before
            // starting the worker thread.
            hideProgressDialog();
        }
    };

    /**
     * Shared by the Alipay handler and the WeChat broadcast receiver; it opens the success screen
     * with Business set to false and marks this activity's result as OK for its caller.
     */
    private void paySuccess() {
        Intent intent = new Intent(this, VipUpgradeSuccessActivity.class);
        intent.putExtra("Business",false);
        startActivity(intent);
        setResult(RESULT_OK);
    }

    /**
     * While isIntercept is true, returning false drops every touch, so nothing on the page can be
     * tapped during an Alipay payment.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    /**
     * Retry dialog: the confirm button requests pay parameters again for the existing order_no
     * without creating a new order.
     */
    public void showUnpayDialog() {
        commonNormalDialog = new CommonNormalDialog(this);
        commonNormalDialog.setBtn_Cancel("返回");
        commonNormalDialog.setBtn_ok("继续支付");
        commonNormalDialog.setTv_tip("请确认支付成功");
        commonNormalDialog.setOnChoiceListener(new CommonNormalDialog.onChoiceListener() {
            @Override
            public void onConfirm(View view) {
                commonNormalDialog.dismiss();
                doRequest(pay_way.equals("wechat") ? ApiReqCode.PAY_USER_GRADE_WECHAT_PAY : ApiReqCode.PAY_USER_GRADE_ALIPAY_PAY);
            }
        });
        commonNormalDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_upgrade;
    }

    /**
     * Registers the WeChat receiver, which onDestroy later unregisters, and builds the three
     * index-aligned view lists before any config response can arrive and use them.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        tv_titlebar_title.setText("VIP会员");
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        registerBoradcastReceiver();

        // The order in which views are added decides which config entry each card shows, so it
        // must match the on-screen order of the three cards.
        tvVipPirce.add(tv_vip_price1);
        tvVipPirce.add(tv_vip_price2);
        tvVipPirce.add(tv_vip_price3);

        tvVipType.add(tv_vip_type1);
        tvVipType.add(tv_vip_type2);
        tvVipType.add(tv_vip_type3);

        tvVipTip.add(tv_vip_tip1);
        tvVipTip.add(tv_vip_tip2);
        tvVipTip.add(tv_vip_tip3);

        // Pan and zoom are turned off and the scale is pinned at 1.0, so the ad image stays fixed
        // and behaves as a plain tappable banner.
        iv_ad.setPanEnabled(false);
        iv_ad.setQuickScaleEnabled(false);
        iv_ad.setHorizontalFadingEdgeEnabled(false);
        iv_ad.setZoomEnabled(false);
        iv_ad.setMaxScale(1.0f);
        iv_ad.setMinScale(1.0f);

        // Both requests are sent at once; a SYS_CONFIG failure or a bad config closes the page,
        // while an ad failure is ignored.
        doRequest(ApiReqCode.ADVERT_MALLHOMEPAGE);
        doRequest(ApiReqCode.SYS_CONFIG);
    }

    /**
     * User info is refreshed on every resume, so the header updates after returning from the login
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppSpUtil.isLogin()) {
            doRequest(ApiReqCode.USER_INFO);
        } else {
            iv_avatar.setImageResource(R.mipmap.icon_head_default);
            tv_name.setText("立即登录");
            iv_vip_mark.setVisibility(View.GONE);
            tv_vip_date.setText("VIP会员有更多权益哦");
        }
    }

    /**
     * Tapping the header only matters for logged-out users; logged-in users get no action.
     */
    @OnClick(R.id.ll_user_info_layout)
    void ll_user_info_layout() {
        if (!AppSpUtil.isLogin()) {
            LoginManage.toLogin(this);
        }
    }

    /**
     * Each request code builds its own params map and response class; HttpHelper later calls back
     * with the same code.
     */
    @SuppressWarnings("all")
    @Override
    protected void doRequest(int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        switch (requestCode) {
            case ApiReqCode.ADVERT_MALLHOMEPAGE:
                params.put("advert_type", "zz_app_user_type_1");
                params.put("page_size", 1);
                // The ad request asks for a single item and passes no loading view, so it shows no
                // spinner.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.ADVERT_MALLHOMEPAGE, params, this, null, IndexBannerBean.class, true);
                break;
            case ApiReqCode.USER_INFO:
                HttpHelper.getInstance(this).doPost(requestCode, Apis.USER_INFO, params, this, view_loading, UserInfo.class, false);
                break;
            case ApiReqCode.SYS_CONFIG:
                params.put("name", "user_grade_fee");
                HttpHelper.getInstance(this).doGet(requestCode, Apis.SYS_CONFIG, params, this, view_loading, VipConfig.class, false);
                break;
            case ApiReqCode.USER_GRADE_ORDER_CREATE:
                // Reads gradeDateTypSel, so an order can only be built after SYS_CONFIG has set a
                // tier.
                params.put("date_type", gradeDateTypSel.getDate_type());
                params.put("pay_way", pay_way);
                params.put("vip_type", 1);
                HttpHelper.getInstance(this).doPost(requestCode, Apis.USER_GRADE_ORDER_CREATE, params, this, view_loading, OrderCreatedBean.class, false);
                break;
            case ApiReqCode.PAY_USER_GRADE_WECHAT_PAY:
                params.put("order_no", order_no);
                HttpHelper.getInstance(this).doPost(requestCode, Apis.PAY_USER_GRADE_WECHAT_PAY, params, this, view_loading, WXPayDatasBean.class, false);
                break;
            case ApiReqCode.PAY_USER_GRADE_ALIPAY_PAY:
                params.put("order_no", order_no);
                HttpHelper.getInstance(this).doPost(requestCode, Apis.PAY_USER_GRADE_ALIPAY_PAY, params, this, view_loading, Asingle.class, false);
                break;
        }
    }


    /**
     * Result is already converted to the class passed in doRequest; each case casts it back to
     * that class.
     */
    @Override
    public void onSuccess(int requestCode, Object response, Object result) {
        switch (requestCode) {
            case ApiReqCode.ADVERT_MALLHOMEPAGE:
                // The ad response is cast to a list, and only its first element is used, matching
                // page_size 1.
                List<IndexBannerBean> list = (List<IndexBannerBean>) result;
                if (!CommonUtils.isNullOrEmpty(list)) {
                    adBean = list.get(0);
                    // The image is downloaded to a file, because SubsamplingScaleImageView is
                    // given a file URI instead of a drawable.
                    Glide.with(this)
                            .load(adBean.getImg_url())
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    iv_ad.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                }
                            });
                }
                break;
            case ApiReqCode.USER_INFO:
                // The user is saved to shared preferences first, and a smaller FlutterSaveModel is
                // then saved for the Flutter side.
                mUserinfo = (UserInfo) result;
                AppSpUtil.saveUserDetailInfo(mUserinfo);

                FlutterSaveModel flutterdata = new FlutterSaveModel();
                if (mUserinfo.getProfile()!=null){
                    // The Flutter VIP flag is true for any nonzero is_vip, while the header below
                    // shows VIP only when is_vip is exactly 1.
                    flutterdata.setVip(mUserinfo.getProfile().getIs_vip()!=0);
                }
                if(mUserinfo.getBusiness()!=null){
                    // Concatenating with an empty string turns the business id into a String.
                    flutterdata.setBusinessId(mUserinfo.getBusiness().getBusiness_id()+"");
                }
                AppSpUtil.saveFlutterData(flutterdata);

                tv_name.setText(mUserinfo.getNickname());
                GlideUtils.getInstance().LoadRoundBitmap(this, mUserinfo.getProfile().getAvatar(), iv_avatar);
                // With is_vip 1 the header shows the expiry date followed by the due suffix; any
                // other value shows the upsell line.
                if (mUserinfo.getProfile().getIs_vip() == 1) {
                    iv_vip_mark.setVisibility(View.VISIBLE);
                    tv_vip_date.setText(mUserinfo.getProfile().getVip_expire_date() + "到期");
                } else {
                    iv_vip_mark.setVisibility(View.GONE);
                    tv_vip_date.setText("VIP会员有更多权益哦");
                }
                break;
            case ApiReqCode.SYS_CONFIG:
                // The config value is a JSON string, so it is parsed again with Gson into a map of
                // VipConfigType keyed by name.
                try {
                    VipConfig vipConfig = (VipConfig) result;
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, VipConfigType>>() {
                    }.getType();
                    Map<String, VipConfigType> map = gson.fromJson(vipConfig.getValue(), type);
                    // only the first entry of the config is used
                    for (String key : map.keySet()) {
                        VipConfigType vipConfigType = map.get(key);
                        gradeDateTypes = vipConfigType.getGrade_date_type();
                        // Writes tier i into card i; a list with more than three entries runs past
                        // the view lists and throws, which the catch handles.
                        for (int i = 0; i < gradeDateTypes.size(); i++) {
                            GradeDateType gradeDateType = gradeDateTypes.get(i);
                            tvVipType.get(i).setText(gradeDateType.getDate_type_title());
                            tvVipPirce.get(i).setText(gradeDateType.getPrice_title());
                            tvVipTip.get(i).setText(gradeDateType.getPrice_month_title());
                        }
                        // Preselects the third tier, so the config must hold at least three tiers;
                        // with fewer, get(2) throws and the catch closes the page.
                        gradeDateTypSel = gradeDateTypes.get(2);
                        tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                        break;
                    }
                } catch (Exception ex) {
                    // Any parse or index error logs its message and finishes the activity, since
                    // the page has nothing to sell without a valid config.
                    LogcatUtil.println(ex.getMessage());
                    finish();
                }

                break;
            case ApiReqCode.USER_GRADE_ORDER_CREATE:
                OrderCreatedBean bean = (OrderCreatedBean) result;
                if (bean != null) {
                    // Stores the order number, then moves straight to the pay request; the pay_way
                    // chosen at order time picks the endpoint.
                    order_no = bean.getOrder_no();
                    doRequest(pay_way.equals("wechat") ? ApiReqCode.PAY_USER_GRADE_WECHAT_PAY : ApiReqCode.PAY_USER_GRADE_ALIPAY_PAY);
                }
                break;
            case ApiReqCode.PAY_USER_GRADE_WECHAT_PAY:
                // A null bean skips wxpay, so no WeChat request is sent.
                wxPayDatasBean = (WXPayDatasBean) result;
                if (wxPayDatasBean != null) {
                    wxpay();
                }
                break;
            case ApiReqCode.PAY_USER_GRADE_ALIPAY_PAY:
                // The Alipay response carries the signed order string in its content field, and
                // that string is handed unchanged to alipay.
                Asingle alipayInfo = (Asingle) result;
                alipay(alipayInfo.getContent());
                break;
        }
    }

    /**
     * Only the order-create and config requests react to failure; failures of the other requests
     * produce no message here.
     */
    @Override
    public void onFailure(int requestCode, String msg) {
        switch (requestCode) {
            case ApiReqCode.USER_GRADE_ORDER_CREATE:
                ToastUtil.showToast(msg);
                break;
            // A config failure closes the page as well as showing the message, matching the
            // parse-error path in onSuccess.
            case ApiReqCode.SYS_CONFIG:
                ToastUtil.showToast(msg);
                finish();
                break;
        }
    }

    /**
     * Mirrors onFailure for the same two request codes, showing errMsg instead of msg.
     */
    @Override
    public void onError(int requestCode, Object response, String errMsg) {
        switch (requestCode) {
            case ApiReqCode.USER_GRADE_ORDER_CREATE:
                ToastUtil.showToast(errMsg);
                break;
            case ApiReqCode.SYS_CONFIG:
                ToastUtil.showToast(errMsg);
                finish();
                break;
        }
    }

    /**
     * Copies the server's prepay fields into a PayReq; concatenating with an empty string turns
     * each value into a String for the SDK fields.
     */
    private void wxpay() {
        PayReq req = new PayReq();
        req.appId = "" + wxPayDatasBean.getAppid();
        req.partnerId = "" + wxPayDatasBean.getPartnerid();
        req.prepayId = "" + wxPayDatasBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = "" + wxPayDatasBean.getNoncestr();
        req.timeStamp = "" + wxPayDatasBean.getTimestamp();
        req.sign = "" + wxPayDatasBean.getSign();
        // extData is the same string as ACTION_NAME, linking this request to the broadcast the
        // receiver listens for.
        req.extData = "com.weixin.pay.vip";
        msgApi.sendReq(req);
    }

    /**
     * The progress dialog opened here is closed in handleMessage once the worker posts its result.
     */
    public void alipay(String orderInfo) {
        showProgressDialog();
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Touch blocking starts on the worker thread just before the blocking payV2 call.
                isIntercept = true;
                PayTask aliPay = new PayTask(VipUpgradeActivity.this);
                if (!TextUtils.isEmpty(payInfo)) {
                    // payV2 blocks until the Alipay flow returns, so it must not run on the main
                    // thread; an empty order string skips the call and posts nothing.
                    Map<String, String> result = aliPay.payV2(payInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map is handed to mHandler so that parsing it and changing the UI
                    // happen on the main thread.
                    mHandler.sendMessage(msg);
                }
            }
        };
        // the pay task runs off the main thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Starts true, so paying is allowed until the user unticks the agreement; tv_pay checks it.
     */
    private boolean clauseAgree = true;

    /**
     * Each case highlights one card, dims the other two, and points gradeDateTypSel at the
     * matching index; gradeDateTypes must already be filled by SYS_CONFIG.
     */
    @OnClick({R.id.ll_vip_type1, R.id.ll_vip_type2, R.id.ll_vip_type3})
    void ll_vip_type(View v) {
        switch (v.getId()) {
            case R.id.ll_vip_type1:
                ll_vip_type1.setBackgroundResource(R.drawable.bg_vip_fee_select);
                ll_vip_type2.setBackgroundResource(R.drawable.bg_vip_fee_normal);
                ll_vip_type3.setBackgroundResource(R.drawable.bg_vip_fee_normal);

                // The selected card's price and type text use the highlight colour, and the other
                // cards are reset to the normal colour.
                tv_vip_price1.setTextColor(0xFFDDBF85);
                tv_vip_type1.setTextColor(0xFFDDBF85);
                tv_vip_price2.setTextColor(0xFF333333);
                tv_vip_type2.setTextColor(0xFF333333);
                tv_vip_price3.setTextColor(0xFF333333);
                tv_vip_type3.setTextColor(0xFF333333);

                gradeDateTypSel = gradeDateTypes.get(0);
                tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                break;
            case R.id.ll_vip_type2:
                ll_vip_type2.setBackgroundResource(R.drawable.bg_vip_fee_select);
                ll_vip_type1.setBackgroundResource(R.drawable.bg_vip_fee_normal);
                ll_vip_type3.setBackgroundResource(R.drawable.bg_vip_fee_normal);

                tv_vip_price2.setTextColor(0xFFDDBF85);
                tv_vip_type2.setTextColor(0xFFDDBF85);
                tv_vip_price1.setTextColor(0xFF333333);
                tv_vip_type1.setTextColor(0xFF333333);
                tv_vip_price3.setTextColor(0xFF333333);
                tv_vip_type3.setTextColor(0xFF333333);

                gradeDateTypSel = gradeDateTypes.get(1);
                tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                break;
            case R.id.ll_vip_type3:
                ll_vip_type3.setBackgroundResource(R.drawable.bg_vip_fee_select);
                ll_vip_type1.setBackgroundResource(R.drawable.bg_vip_fee_normal);
                ll_vip_type2.setBackgroundResource(R.drawable.bg_vip_fee_normal);

                tv_vip_price3.setTextColor(0xFFDDBF85);
                tv_vip_type3.setTextColor(0xFFDDBF85);
                tv_vip_price1.setTextColor(0xFF333333);
                tv_vip_type1.setTextColor(0xFF333333);
                tv_vip_price2.setTextColor(0xFF333333);
                tv_vip_type2.setTextColor(0xFF333333);

                gradeDateTypSel = gradeDateTypes.get(2);
                tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                break;
        }
    }

    /**
     * Only switches the pay method and its check icons; the value takes effect at the next order
     * creation.
     */
    @OnClick(R.id.ll_wxpay)
    void ll_wxpay() {
        pay_way = "wechat";
        iv_wxpay_type.setImageResource(R.mipmap.ic_pay_sel);
        iv_alipay_type.setImageResource(R.mipmap.ic_pay_unsel);
    }

    @OnClick(R.id.ll_alipay)
    void ll_alipay() {
        pay_way = "alipay";
        iv_wxpay_type.setImageResource(R.mipmap.ic_pay_unsel);
        iv_alipay_type.setImageResource(R.mipmap.ic_pay_sel);
    }

    /**
     * Both the row and its icon toggle the agreement; the pay button background changes with it.
     */
    @OnClick({R.id.ll_clause_layout, R.id.iv_clause_type})
    void clause_click() {
        clauseAgree = !clauseAgree;
        iv_clause_type.setImageResource(clauseAgree ? R.mipmap.ic_checked : R.mipmap.no_check_it);
        tv_pay.setBackgroundResource(clauseAgree ? R.drawable.gradient_gold : R.drawable.btn_gray_radius5);
    }

    /**
     * Opens the membership agreement page in the Flutter web view, with its URL built by
     * CommonUtils.assembleURL.
     */
    @OnClick(R.id.tv_vip_clause)
    void tv_vip_clause() {
        Intent intent = new Intent(this, FlutterWebViewActivity.class);
        intent.putExtra("url", CommonUtils.assembleURL(this, Apis.VELRAREL_AGREEMENTS_USER));
        intent.putExtra("title", "会员用户协议");
        startActivity(intent);
    }

    /**
     * Does nothing until an ad has loaded and has a non-empty link.
     */
    @OnClick(R.id.iv_ad)
    void iv_ad() {
        if (adBean == null || TextUtils.isEmpty(adBean.getUrl())) {
            return;
        }
        Intent adIntent = new Intent(this, FlutterWebViewActivity.class);
        adIntent.putExtra("url", CommonUtils.assembleURL(this, adBean.getUrl()));
        adIntent.putExtra("title", adBean.getDescrip_one());
        startActivity(adIntent);
    }

    /**
     * Checks run in this order: the agreement must be ticked, then the user must be logged in, and
     * only then is the order created.
     */
    @OnClick(R.id.tv_pay)
    void tv_pay() {
        if (!clauseAgree) {
            return;
        }
        if (!AppSpUtil.isLogin()) {
            ToastUtil.showToast("请先登录账号后付款");
            LoginManage.toLogin(this);
            return;
        }
        doRequest(ApiReqCode.USER_GRADE_ORDER_CREATE);
    }

    /**
     * A logged-in non-VIP user gets a one-time retention dialog; every other case finishes at
     * once.
     */
    @OnClick(R.id.ll_back)
    void ll_back() {
        if (AppSpUtil.isLogin()) {
            if (mUserinfo != null && mUserinfo.getProfile().getIs_vip() != 1 && AppSpUtil.getOnlyOne()) {
                // The flag is cleared before the dialog is shown, so later back presses skip the
                // dialog and finish directly.
                AppSpUtil.setOnlyOne(false);
                commonNormalDialog = new CommonNormalDialog(this);
                commonNormalDialog.setTv_title("狠心拒绝");
                commonNormalDialog.setBtn_Cancel("返回");
                commonNormalDialog.setBtn_ok("继续开通");
                commonNormalDialog.setTv_tip("升级成为VIP会员购买图纸有优惠哦~");
                // Confirm only dismisses the dialog and keeps the user on this page.
                commonNormalDialog.setOnChoiceListener(new CommonNormalDialog.onChoiceListener() {
                    @Override
                    public void onConfirm(View view) {
                        commonNormalDialog.dismiss();
                    }
                });
                // The lose callback both dismisses the dialog and closes the activity.
                commonNormalDialog.setOnLoseListener(new CommonNormalDialog.onLoseListener() {
                    @Override
                    public void onLose(View view) {
                        commonNormalDialog.dismiss();
                        finish();
                    }
                });
                commonNormalDialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so broadcasts from other
     * apps are not delivered to it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Handles the WeChat pay result that arrives as a broadcast with the ACTION_NAME action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //action与接受规则一致，则进行数据处理
            if (intent.getAction().equals(ACTION_NAME)) {
                // A missing extra defaults to -1, so it falls through to the generic failure
                // toast.
                int weixinpaycode = intent.getIntExtra("weixinpaycode", -1);
                // Code 0 counts as paid and -2 opens the retry dialog; every other code only shows
                // a failure toast.
                if (weixinpaycode == 0) {
                    //支付成功
                    paySuccess();
                } else if (weixinpaycode == -2) {
                    //取消支付
                    showUnpayDialog();
                } else {
                    ToastUtil.showToast("支付失败，请重试");
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in init, so the receiver does not outlive the activity.
        unregisterReceiver(mBroadcastReceiver);
    }
}
