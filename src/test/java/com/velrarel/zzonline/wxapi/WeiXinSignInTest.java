/*
 * Imitates WeChat handing a granted sign-in code to WXEntryActivity, then checks each outcome. A
 * code the stub server accepts signs a new user in and sends LOGIN_SUCCESS true, a code it refuses
 * shows a failure toast, and a sign-in the server refuses sends false. Each test first signs out
 * with AppSpUtil.cleanUser.
 */
package com.velrarel.zzonline.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velrarel.TestUtil;
import com.velrarel.activity.FreePaperActivity;
import com.velrarel.activity.VipUpgradeTest;
import com.velrarel.utils.ActionUtil;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.RxManager;
import com.velrarel.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeiXinSignInTest {

    /** What the WeChat app hands to WXEntryActivity after the user allows the sign-in. */
    private static WXEntryActivity signInWith(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response goes into the intent's extras in the form the WeChat SDK reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int version = 638058496;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, version, "com.tencent.mm"));
        // setup() runs the activity's lifecycle, during which it handles the intent.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aCodeSignsTheUserInAndSendsTheSignInBroadcast() {
        AppSpUtil.cleanUser();
        List<Boolean> heard = new ArrayList<>();
        RxManager listener = new RxManager();
        // LOGIN_SUCCESS carries a Boolean: true when the sign-in ended with a user, false when the
        // server refused it.
        listener.<Boolean>on("LOGIN_SUCCESS", heard::add);
        WXEntryActivity screen = signInWith("wx-code-1");
        TestUtil.await(() -> !heard.isEmpty());
        listener.clear();
        assertTrue(heard.get(0));
        String uid = AppSpUtil.getUser().getUid();
        // The user row made for code wx-code-1 must hold its union id and the default nickname;
        // the open id is kept in SharedPreUtils.
        assertEquals("u-wx-1", StubServer.start().find("users", "uid", uid).optString("weixin_union_id"));
        assertEquals("微信用户", StubServer.start().find("users", "uid", uid).optString("nickname"));
        assertEquals("o-wx-1", SharedPreUtils.getInstance(screen).getValue("weixin_open_id", ""));
        // The entry screen closes itself once done, on success and on failure alike.
        assertTrue(screen.isFinishing());
        // A user made by the sign-in is unpaid: the free drawings gate them.
        Robolectric.buildActivity(FreePaperActivity.class).setup();
        TestUtil.await(() -> VipUpgradeTest.dialogText().contains("您还不是VIP会员"));
    }

    @Test
    public void aCodeWeChatRefusesReachesFaild() {
        AppSpUtil.cleanUser();
        WXEntryActivity screen = signInWith("expired-code");
        TestUtil.await(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertFalse(AppSpUtil.isLogin());
    }

    @Test
    public void aSignInTheServerRefusesSendsTheBroadcastWithFalse() {
        AppSpUtil.cleanUser();
        List<Boolean> heard = new ArrayList<>();
        RxManager listener = new RxManager();
        listener.<Boolean>on("LOGIN_SUCCESS", heard::add);
        // Skips WeChat and calls the server step directly with open id o-wx-2 and an empty union
        // id, which the server is expected to refuse.
        ActionUtil.getInstance().validWeiXinLogin("o-wx-2", "", "微信用户", "1", "");
        TestUtil.await(() -> !heard.isEmpty());
        listener.clear();
        assertFalse(heard.get(0));
        assertFalse(AppSpUtil.isLogin());
    }
}
