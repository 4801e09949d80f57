/*
 * Receives WeChat's payment result and rebroadcasts it: the broadcast's action is the extData the
 * paying page put on its request, and the weixinpaycode extra carries the SDK's errCode. Only a
 * receiver registered for that action sees the result.
 */
package com.velrarel.zzonline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把支付结果以广播发给发起支付的页面（action 为请求的 extData）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        // The page has no screen of its own and closes right after handing the intent to the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Non-payment responses are dropped. This cast holds only because the type check above
            // limits it to pay responses.
            Intent intent = new Intent(((PayResp) resp).extData);
            intent.putExtra("weixinpaycode", resp.errCode);
            sendBroadcast(intent);
        }
    }
}
