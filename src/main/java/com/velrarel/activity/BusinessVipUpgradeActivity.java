/*
 * Shows a merchant VIP purchase screen. It loads the fee configuration, the logged-in user's
 * merchant profile and a banner ad, lets the user pick one of two tiers and a payment channel,
 * then pays. Every network call goes through doRequest, which tags the request with an int code,
 * and through onSuccess, onFailure and onError, which switch on that same code. Payment is a
 * chain: 81 creates an order and stores order_no, then 82 (WeChat) or 83 (Alipay) fetches pay
 * parameters for that order and hands them to the SDK. Alipay results return through mHandler and
 * WeChat results through a receiver registered in init and removed in onDestroy; both lead to
 * paySuccess or showUnpayDialog.
 */
package com.velrarel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrarel.alipay.PayResult;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.Asingle;
import com.velrarel.model.BusinessInfo;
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
import com.velrarel.utils.ScreenUtils;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.VipCustomPopup;
import com.velrarel.zzonline.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家会员图文订单
 */
public class BusinessVipUpgradeActivity extends BaseActivity implements HttpCallbackListener {
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.business_iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.business_tv_name)
    TextView tv_name;
    @BindView(R.id.business_iv_vip_mark)
    ImageView iv_vip_mark;
    @BindView(R.id.business_tv_vip_date)
    TextView tv_vip_date;

    /**
     * The two tier cards are crossed with the config keys: card 1 shows config "20" and sets
     * vip_type 20, while card 2 shows config "10" and sets vip_type 10.
     */
    @BindView(R.id.business_ll_vip_type1)
    LinearLayout ll_vip_type1;
    @BindView(R.id.business_ll_vip_type2)
    LinearLayout ll_vip_type2;
    //会员图文价格、月数
    @BindView(R.id.business_tv_vip_price1)
    TextView tv_vip_price1;
    @BindView(R.id.business_tv_vip_tip1)
    TextView tv_vip_tip1;
    @BindView(R.id.business_tv_vip_price2)
    TextView tv_vip_price2;
    @BindView(R.id.business_tv_vip_tip2)
    TextView tv_vip_tip2;
    //会员图文、文字描述
    @BindView(R.id.business_tv_vip_type1)
    TextView tv_vip_type1;
    @BindView(R.id.business_tv_vip_type2)
    TextView tv_vip_type2;
    //支付方式
    @BindView(R.id.business_iv_wxpay_type)
    ImageView iv_wxpay_type;
    @BindView(R.id.business_iv_alipay_type)
    ImageView iv_alipay_type;
    //协议已同意
    @BindView(R.id.business_iv_clause_type)
    ImageView iv_clause_type;
    //确认支付
    @BindView(R.id.business_tv_pay)
    TextView tv_pay;
    @BindView(R.id.business_iv_ad)
    ImageView iv_ad;

    @BindView(R.id.business_view_loading)
    View view_loading;
    //用户信息
    private BusinessInfo mUserinfo;
    //广告
    private IndexBannerBean adBean;

    /**
     * Index 0 holds card 1's view and index 1 holds card 2's, because init adds them in that
     * order; the SYS_CONFIG handler relies on this order.
     */
    private ArrayList<TextView> tvVipPirce = new ArrayList<>();
    private ArrayList<TextView> tvVipType = new ArrayList<>();
    private ArrayList<TextView> tvVipTip = new ArrayList<>();
    /**
     * gradeDateTypes comes from config key "10" and gradeDateTypes2 from key "20". Both stay null
     * until SYS_CONFIG succeeds, and only element 0 of each is read.
     */
    private ArrayList<GradeDateType> gradeDateTypes;
    private ArrayList<GradeDateType> gradeDateTypes2;
    /**
     * Either "wechat" or "alipay". It is sent with order creation and picks request 82 or 83 after
     * an order is created and on every retry.
     */
    private String pay_way = "wechat";
    /**
     * Set from the USER_INFO response, or 0 when the user has no merchant; sent with order
     * creation and BUSINESS_INFO.
     */
    private int business_id;
    /**
     * Empty until request 81 succeeds. Both retry dialogs reuse this value rather than creating a
     * new order.
     */
    private String order_no = "";
    /**
     * Used only for the price text on the pay button.
     */
    private GradeDateType gradeDateTypSel;
    /**
     * Starts at 20 to match the default selection made in the SYS_CONFIG handler (gradeDateTypes2,
     * card 1).
     */
    private int vip_type = 20;
    /**
     * From USER_INFO; a value of 1 makes tv_pay show a contact popup instead of creating an order.
     * It keeps its previous value when the user has no merchant.
     */
    private int businessVip = 0;

    //阿里支付
    public static final int SDK_PAY_FLAG = 14;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Three statuses go to paySuccess and keep touches blocked. 6001 opens the
                    // retry dialog. 4000 and 6002 unblock touches and show a toast. Any other
                    // status only reaches the hideProgressDialog call below.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        isIntercept = true;
                        paySuccess();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            isIntercept = false;
                            showUnpayDialog();
                        } else {
                            if (TextUtils.equals(resultStatus, "4000")) {
                                isIntercept = false;
                                Toast.makeText(BusinessVipUpgradeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                isIntercept = false;
                                Toast.makeText(BusinessVipUpgradeActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Hides the progress dialog that alipay() showed, for every message this handler
            // receives.
            hideProgressDialog();
        }
    };
    /**
     * When false, tv_pay returns at once; clause_click toggles it.
     */
    private boolean clauseAgree = true;

    /**
     * While true, dispatchTouchEvent drops every touch. The Alipay thread sets it before the SDK
     * opens; only the 6001, 4000 and 6002 results clear it.
     */
    private boolean isIntercept;

    /**
     * Highlights the tapped card and selects element 0 of its tier list. It sets vip_type for the
     * next order and reloads the banner for that tier (85 for tier 20, 84 for tier 10). SYS_CONFIG
     * must already have succeeded, because the tier lists are null before that.
     */
    @OnClick({R.id.business_ll_vip_type1, R.id.business_ll_vip_type2})
    void ll_vip_type(View view) {
        switch (view.getId()) {
            case R.id.business_ll_vip_type1:
                ll_vip_type1.setBackgroundResource(R.drawable.bg_vip_fee_select);
                ll_vip_type2.setBackgroundResource(R.drawable.bg_vip_fee_normal);

                tv_vip_price1.setTextColor(0xffdbb475);
                tv_vip_type1.setTextColor(0xffdbb475);
                tv_vip_price2.setTextColor(0xff333333);
                tv_vip_type2.setTextColor(0xff333333);

                gradeDateTypSel = gradeDateTypes2.get(0);
                vip_type = 20;
                tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                doRequest(85);
                break;
            case R.id.business_ll_vip_type2:
                ll_vip_type2.setBackgroundResource(R.drawable.bg_vip_fee_select);
                ll_vip_type1.setBackgroundResource(R.drawable.bg_vip_fee_normal);

                tv_vip_price2.setTextColor(0xffdbb475);
                tv_vip_type2.setTextColor(0xffdbb475);
                tv_vip_price1.setTextColor(0xff333333);
                tv_vip_type1.setTextColor(0xff333333);

                gradeDateTypSel = gradeDateTypes.get(0);
                vip_type = 10;
                tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                doRequest(84);
                break;
        }
    }

    /**
     * Changes only the channel used by the next order creation or retry.
     */
    @OnClick(R.id.business_ll_wxpay)
    void ll_wxpay() {
        pay_way = "wechat";
        iv_wxpay_type.setImageResource(R.mipmap.ic_pay_sel);
        iv_alipay_type.setImageResource(R.mipmap.ic_pay_unsel);
    }

    @OnClick(R.id.business_ll_alipay)
    void ll_alipay() {
        pay_way = "alipay";
        iv_wxpay_type.setImageResource(R.mipmap.ic_pay_unsel);
        iv_alipay_type.setImageResource(R.mipmap.ic_pay_sel);
    }

    /**
     * Unchecking greys the pay button and makes tv_pay ignore taps.
     */
    @OnClick({R.id.business_iv_clause_type, R.id.business_tv_clause_type})
    void clause_click() {
        clauseAgree = !clauseAgree;
        iv_clause_type.setImageResource(clauseAgree ? R.mipmap.ic_checked : R.mipmap.no_check_it);
        tv_pay.setBackgroundResource(clauseAgree?R.drawable.gradient_gold:R.drawable.btn_gray_radius5);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_titlebar_title.setText("商家会员");

        //微信支付注册
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        registerBoradcastReceiver();

        tvVipPirce.add(tv_vip_price1);
        tvVipPirce.add(tv_vip_price2);
        tvVipType.add(tv_vip_type1);
        tvVipType.add(tv_vip_type2);
        tvVipTip.add(tv_vip_tip1);
        tvVipTip.add(tv_vip_tip2);
        doRequest(85);
        doRequest(ApiReqCode.SYS_CONFIG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_vip_upgrade;
    }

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

    @OnClick(R.id.business_ll_user_info_layout)
    void ll_user_info_layout() {
        if (!AppSpUtil.isLogin()) {
            LoginManage.toLogin(BusinessVipUpgradeActivity.this);
        }
    }

    @Override
    protected void doRequest(int type) {
        HashMap<String, Object> params = new HashMap<>();
        switch (type) {
            case ApiReqCode.USER_INFO://用户信息
                params.clear();
                HttpHelper.getInstance(this).doPost(type, Apis.USER_INFO, params, this, null, UserInfo.class, false);
                break;
            case ApiReqCode.SYS_CONFIG:
                params.clear();
                params.put("name", "business_grade_fee");
                HttpHelper.getInstance(this).doGet(type, Apis.SYS_CONFIG, params, this, view_loading, VipConfig.class, false);
                break;
            case 81://图文订单创建
                params.clear();
                params.put("business_id", business_id);
                // date_type is always 10; the tier comes from vip_type.
                params.put("date_type", 10);
                params.put("pay_way", pay_way);
                params.put("vip_type", vip_type);
                HttpHelper.getInstance(this).doPost(type, Apis.BUSINESS_GRADE_ORDER_CREATE, params, this, view_loading, OrderCreatedBean.class, false);
                break;
            case 82://微信支付
                params.clear();
                // Pays for the order_no returned by the most recent request 81.
                params.put("order_no", order_no);
                HttpHelper.getInstance(this).doPost(type, Apis.PAY_BUSINESS_GRADE_WECHAT_PAY, params, this, view_loading, WXPayDatasBean.class, false);
                break;
            case 83://支付宝支付
                params.clear();
                params.put("order_no", order_no);
                HttpHelper.getInstance(this).doPost(type, Apis.PAY_BUSINESS_GRADE_ALIPAY_PAY, params, this, view_loading, Asingle.class, false);
                break;
            case 84://图文广告
                params.clear();
                params.put("advert_type", "zz_app_bussiness_type_10");
                params.put("page_size", 1);
                HttpHelper.getInstance(this).doGet(type, Apis.ADVERT_MALLHOMEPAGE, params, this, null, IndexBannerBean.class, true);
                break;
            case 85://会员广告
                params.clear();
                params.put("advert_type", "zz_app_bussiness_type_20");
                params.put("page_size", 1);
                HttpHelper.getInstance(this).doGet(type, Apis.ADVERT_MALLHOMEPAGE, params, this, null, IndexBannerBean.class, true);
                break;
            case ApiReqCode.BUSINESS_INFO:
                params.clear();
                params.put("business_id", business_id);
                params.put("is_simple", 1);
                HttpHelper.getInstance(this).doGet(type, Apis.BUSINESS_INFO, params, this, view_loading, BusinessInfo.class, false);
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object response, Object data) {
        switch (type) {
            case ApiReqCode.USER_INFO:
                UserInfo userInfo = (UserInfo) data;
                // When the user has no merchant or its id is 0, business_id becomes 0.
                // BUSINESS_INFO is requested in both cases.
                if(userInfo != null && userInfo.getBusiness() != null && userInfo.getBusiness().getBusiness_id() != 0){
                    business_id = userInfo.getBusiness().getBusiness_id();
                    businessVip = userInfo.getBusiness().getIs_vip();
                } else {
                    business_id = 0;//无效用户
                }
                doRequest(ApiReqCode.BUSINESS_INFO);
                break;
            case ApiReqCode.SYS_CONFIG:
                try {
                    VipConfig vipConfig = (VipConfig) data;
                    // The config value is a JSON string that maps tier keys to VipConfigType; the
                    // TypeToken keeps the generic Map type for Gson. Bad JSON, a missing key or an
                    // empty tier list throws, and the catch logs it and closes the screen.
                    Type typeHashMap = new TypeToken<Map<String, VipConfigType>>() {
                    }.getType();
                    Map<String, VipConfigType> stringMap = new Gson().fromJson(vipConfig.getValue(), typeHashMap);
                    VipConfigType configType1 = stringMap.get("10");

                    VipConfigType configType2 = stringMap.get("20");

                    // Tier "10" fills the second card (index 1), and tier "20" fills the first
                    // card (index 0).
                    tvVipType.get(1).setText(configType1.getGrade_date_type().get(0).getDate_type_title());
                    tvVipPirce.get(1).setText(configType1.getGrade_date_type().get(0).getPrice_title());
                    tvVipTip.get(1).setText(configType1.getGrade_date_type().get(0).getPrice_month_title());
                    tvVipType.get(0).setText(configType2.getGrade_date_type().get(0).getDate_type_title());
                    tvVipPirce.get(0).setText(configType2.getGrade_date_type().get(0).getPrice_title());
                    tvVipTip.get(0).setText(configType2.getGrade_date_type().get(0).getPrice_month_title());

                    gradeDateTypes = configType1.getGrade_date_type();
                    gradeDateTypes2 = configType2.getGrade_date_type();
                    // The default selection is tier 20 element 0, which agrees with the initial
                    // vip_type of 20.
                    gradeDateTypSel = gradeDateTypes2.get(0);

                    tv_pay.setText("确认支付￥" + gradeDateTypSel.getPrice());
                } catch (Exception e) {
                    LogcatUtil.println(e.getMessage());
                    finish();
                }
                break;
            case 81:
                OrderCreatedBean orderCreatedBean = (OrderCreatedBean) data;
                if (orderCreatedBean != null) {
                    order_no = orderCreatedBean.getOrder_no();
                    // Moves straight on to the pay step for the chosen channel. A null bean ends
                    // the chain silently.
                    doRequest(pay_way.equals("wechat") ? 82 : 83);
                }
                break;
            case 82:
                wxPayDatasBean = (WXPayDatasBean) data;
                if (wxPayDatasBean != null) {
                    wxpay();
                }
                break;
            case 83:
                Asingle asingle = (Asingle) data;
                // The content is the order string passed to the Alipay SDK; alipay() skips the SDK
                // call when it is empty.
                alipay(asingle.getContent());
                break;
            case 84:
                // Handled the same way as 85. Both overwrite adBean, so a banner tap follows
                // whichever banner loaded last.
                List<IndexBannerBean> adlist = (List<IndexBannerBean>) data;
                if (!CommonUtils.isNullOrEmpty(adlist)) {
                    adBean = adlist.get(0);
                    GlideUtils.getInstance().LoadBitmapCenterCrop(BusinessVipUpgradeActivity.this, adBean.getImg_url(), iv_ad);
                }
                break;
            case 85:
                List<IndexBannerBean> adlist1 = (List<IndexBannerBean>) data;
                if (!CommonUtils.isNullOrEmpty(adlist1)) {
                    adBean = adlist1.get(0);
                    GlideUtils.getInstance().LoadBitmapCenterCrop(BusinessVipUpgradeActivity.this, adBean.getImg_url(), iv_ad);
                }
                break;
            case ApiReqCode.BUSINESS_INFO:
                // Fills the header. is_vip 1 shows the mark and the expiry date; any other value
                // shows the upsell text.
                mUserinfo = (BusinessInfo) data;
                tv_name.setText(mUserinfo.getRealname());
                GlideUtils.getInstance().LoadRoundBitmap(this, mUserinfo.getLogo_url(), iv_avatar);
                if (mUserinfo.getIs_vip() == 1) {
                    iv_vip_mark.setVisibility(View.VISIBLE);
                    tv_vip_date.setText("认证期限:" + mUserinfo.getVip_expire_date() + "到期");
                } else {
                    iv_vip_mark.setVisibility(View.GONE);
                    tv_vip_date.setText("认证商家有更多权益");
                }
                break;
        }
    }

    @Override
    public void onFailure(int type, String msg) {
        switch (type) {
            case ApiReqCode.SYS_CONFIG:
                ToastUtil.showToast(msg);
                finish();
                break;
            case 81:
                ToastUtil.showToast(msg);
                break;
        }
    }

    @Override
    public void onError(int type, Object object, String msg) {
        // Handled the same way as onFailure.
        switch (type) {
            case ApiReqCode.SYS_CONFIG:
                ToastUtil.showToast(msg);
                finish();
                break;
            case 81:
                ToastUtil.showToast(msg);
                break;
        }
    }


    /**
     * Returning false without calling super stops the event from reaching any view, so the screen
     * ignores taps during an Alipay payment.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            return false;// 支付进行中时屏蔽触摸
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @OnClick(R.id.business_tv_vip_clause)
    void tv_vip_clause() {
        Intent intent = new Intent(BusinessVipUpgradeActivity.this, FlutterWebViewActivity.class);
        intent.putExtra("url", CommonUtils.assembleURL(BusinessVipUpgradeActivity.this, Apis.VELRAREL_AGREEMENTS_USER));
        intent.putExtra("title", "会员用户协议");
        startActivity(intent);
    }


    @OnClick(R.id.business_iv_ad)
    void iv_ad() {
        if (adBean == null || TextUtils.isEmpty(adBean.getUrl())) {
            return;
        }
        Intent intent = new Intent(BusinessVipUpgradeActivity.this, FlutterWebViewActivity.class);
        intent.putExtra("url", CommonUtils.assembleURL(BusinessVipUpgradeActivity.this, adBean.getUrl()));
        intent.putExtra("title", adBean.getDescrip_one());
        startActivity(intent);
    }

    @OnClick(R.id.business_tv_pay)
    void tv_pay() {
        if (!clauseAgree){
            return;
        }
        if (!AppSpUtil.isLogin()) {
            ToastUtil.showToast("请先登录账号后付款");
            LoginManage.toLogin(BusinessVipUpgradeActivity.this);
            return;
        }

        if(businessVip == 1) {
            XPopup.Builder builder = new XPopup.Builder(this)
                    .dismissOnBackPressed(true) //是否按返回键关闭
                    .dismissOnTouchOutside(true) //是否点击边缘关闭
                    .maxWidth(ScreenUtils.getScreenWidth() * 3 / 5);//设置弹窗宽度
            VipCustomPopup customPopup = new VipCustomPopup(BusinessVipUpgradeActivity.this, new VipCustomPopup.PopClickListener() {
                @Override
                public void onNotClick() {
                }

                @Override
                public void onDoneClick() {
                    CommonUtils.gotoDial(BusinessVipUpgradeActivity.this, "4001234567");
                }
            }, getString(R.string.business_expire_dialog_content),"取消","确认");
            builder.asCustom(customPopup).show();
        }
        else {
            doRequest(81);
        }
    }

    @OnClick(R.id.ll_back)
    void ll_back() {
        //会员退出拦截
        if (AppSpUtil.isLogin() && mUserinfo != null && mUserinfo.getIs_vip()!=1 && AppSpUtil.getOnlyOne()) {
            AppSpUtil.setOnlyOne(false);
            XPopup.Builder builder = new XPopup.Builder(this)
                    .dismissOnBackPressed(true) //是否按返回键关闭
                    .dismissOnTouchOutside(true) //是否点击边缘关闭
                    .maxWidth(ScreenUtils.getScreenWidth() * 3 / 5);//设置弹窗宽度
            VipCustomPopup customPopup = new VipCustomPopup(BusinessVipUpgradeActivity.this, new VipCustomPopup.PopClickListener() {
                @Override
                public void onNotClick() {
                    finish();
                }

                @Override
                public void onDoneClick() {
                    doRequest(pay_way.equals("wechat") ? 82 : 83);
                }
            }, getString(R.string.business_dialog_content),"返回","继续付款");
            builder.asCustom(customPopup).show();
        } else {
            finish();
        }
    }

    //微信订单相关
    private IWXAPI msgApi;
    private WXPayDatasBean wxPayDatasBean;
    private static final String ACTION_NAME = "com.weixin.pay.vip";
    /**
     * Copies the prepay fields from the 82 response into a PayReq. Concatenating with "" turns
     * each value into a String. extData carries the same string the receiver filters on.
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
        req.extData = ACTION_NAME;
        msgApi.sendReq(req);
    }

    /**
     * payV2 blocks, so it runs on a new thread, and its result map is posted to mHandler to be
     * handled on the main thread. When orderInfo is empty, no message is posted.
     */
    public void alipay(final String orderInfo) {
        showProgressDialog();
        // 必须异步调用
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread, before the Alipay UI opens.
                isIntercept = true;
                PayTask alipay = new PayTask(BusinessVipUpgradeActivity.this);
                if (!TextUtils.isEmpty(orderInfo)) {
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only ACTION_NAME broadcasts are handled. Code 0 goes to paySuccess and -2 opens the retry
     * dialog. Any other value, including the -1 default used when the extra is missing, shows a
     * retry toast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                int wxCode = intent.getIntExtra("weixinpaycode", -1);
                if (wxCode == 0) {
                    paySuccess();
                } else {
                    if (wxCode == -2) {
                        showUnpayDialog();
                    } else {
                        ToastUtil.showToast("支付失败，请重试");
                    }
                }

            }
        }
    };

    /**
     * On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app;
     * older versions use the two-argument overload.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Opens the success screen with the Business flag and sets RESULT_OK for whoever started this
     * screen. This activity itself stays open.
     */
    private void paySuccess() {
        Intent intent = new Intent(BusinessVipUpgradeActivity.this, VipUpgradeSuccessActivity.class);
        intent.putExtra("Business", true);
        startActivity(intent);
        setResult(RESULT_OK);
    }

    /**
     * "返回" closes the screen, while "继续付款" repeats request 82 or 83 for the same order_no.
     */
    public void showUnpayDialog() {
        XPopup.Builder builder = new XPopup.Builder(BusinessVipUpgradeActivity.this)
                .dismissOnBackPressed(true) //是否按返回键关闭
                .dismissOnTouchOutside(true) //是否点击边缘关闭
                .maxWidth(ScreenUtils.getScreenWidth() * 3 / 5);//设置弹窗宽度
        VipCustomPopup customPopup = new VipCustomPopup(BusinessVipUpgradeActivity.this, new VipCustomPopup.PopClickListener() {
            @Override
            public void onNotClick() {
                finish();
            }

            @Override
            public void onDoneClick() {
                doRequest(pay_way.equals("wechat") ? 82 : 83);
            }
        }, getString(R.string.business_dialog_content),"返回","继续付款");
        builder.asCustom(customPopup).show();
    }
}
