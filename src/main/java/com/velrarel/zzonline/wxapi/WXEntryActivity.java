/*
 * Receives WeChat's callback after a login authorization: the SDK's handleIntent routes each
 * incoming intent to onReq or onResp. A successful SendAuth response registers a login listener on
 * ActionUtil's shared instance and then passes the response's code to getAccess_token. The
 * listener's success hands the user's fields to validWeiXinLogin, while faild shows a toast; both
 * then close the page.
 */
package com.velrarel.zzonline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrarel.model.WeiXinUserInfoModel;
import com.velrarel.utils.ActionUtil;
import com.velrarel.utils.ToastUtil;

/**
 * 微信回调页：微信登录授权后带回 code，换取用户信息并登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Declared inside this class so that the anonymous listener in onResp can be written against a
     * local name.
     */
    public interface interWeiXinLogin extends ActionUtil.interWeiXinLogin {
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When the intent holds nothing the SDK can dispatch, the page closes at once instead of
        // waiting for a callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch when this activity is reused
        // while still open.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization carries a code worth exchanging; any other response type
        // or error code just closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ActionUtil.getInstance().setWeiXinLogin(new interWeiXinLogin() {
                @Override
                public void success(WeiXinUserInfoModel model) {
                    ActionUtil.getInstance().validWeiXinLogin(model.openid, model.unionid, model.nickname, String.valueOf(model.sex), model.headimgurl);
                    finish();
                }

                @Override
                public void faild() {
                    ToastUtil.showToast("微信登录失败");
                    finish();
                }
            });
            // The cast holds because the type check above proved this is a SendAuth response. The
            // listener must already be set before this call, and the page stays open until one of
            // its callbacks finishes it.
            ActionUtil.getInstance().getAccess_token(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }
}
