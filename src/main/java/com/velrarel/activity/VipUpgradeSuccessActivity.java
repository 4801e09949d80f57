/*
 * Confirms a successful VIP payment. init sets the title and posts LOGIN_SUCCESS through
 * mRxManager. The "Business" extra decides which upgrade screen the buttons close and which event
 * the view button sends.
 */
package com.velrarel.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.utils.ActivityManager;
import com.velrarel.zzonline.R;
import com.velrarel.zzonline.wxpay.Constant;

public class VipUpgradeSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    boolean business=false;
    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_upgrade_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Defaults to false, meaning the ordinary upgrade flow.
        business=getIntent().getBooleanExtra("Business",false);
        tv_titlebar_title.setText("支付成功");
        if(mRxManager!=null){
            mRxManager.post("LOGIN_SUCCESS",true);
        }
    }

    @Override
    protected void doRequest(int requestType) {

    }

    @OnClick(R.id.tv_vip_see)
    void tv_vip_see() {
        if(business){
            mRxManager.post("refresh",true);
            ActivityManager.newInstance().destoryActivity(BusinessVipUpgradeActivity.class);
        }else{
            //普通会员返回用户界面
            Constant.eventSinks.success("home:mine");
            ActivityManager.newInstance().destoryActivity(VipUpgradeActivity.class);
        }
        finish();
    }

    @OnClick(R.id.tv_to_index)
    void tv_to_index() {
        Constant.eventSinks.success("home:index");
        // Both buttons close the matching upgrade activity and then finish this one.
        if(business){
            ActivityManager.newInstance().destoryActivity(BusinessVipUpgradeActivity.class);
        }else{
            ActivityManager.newInstance().destoryActivity(VipUpgradeActivity.class);
        }
        finish();
    }

    @OnClick(R.id.ll_back)
    void ll_back() {
        finish();
    }
}
