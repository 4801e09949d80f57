/*
 * Robolectric tests of VipUpgradeActivity's plan choice and payment against StubServer and
 * WeChatApp. The helpers here are also used by other tests: click runs the main looper on both
 * sides of a tap, dialogText gathers all text of the latest showing dialog, and orders reads the
 * grade_orders table. Paying needs the agreement and a signed-in user. A WeChat order is answered
 * by opening WXPayEntryActivity with codes -2, -1 and 0, and each code leads to its own result.
 */
package com.velrarel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velrarel.TestUtil;
import com.velrarel.zzonline.R;
import com.velrarel.zzonline.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipUpgradeTest {
    /**
     * Action string sent with every answer that WeChatApp builds for WXPayEntryActivity.
     */
    static final String ACTION = "com.weixin.pay.vip";

    /**
     * Running the looper first clears pending posts so the tap is taken, and running it after lets
     * the tap's posted work finish.
     */
    static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JSONArray orders() {
        return StubServer.start().table("grade_orders");
    }

    /**
     * A null uid opens the screen signed out. The wait ends once the pay button shows a price and,
     * when signed in, the user's name is shown.
     */
    private static VipUpgradeActivity open(String uid) throws Exception {
        if (uid != null) TestUtil.signIn(uid);
        VipUpgradeActivity screen = Robolectric.buildActivity(VipUpgradeActivity.class).setup().get();
        await(() -> text(screen, R.id.tv_pay).startsWith("确认支付￥") && (uid == null || text(screen, R.id.tv_name).equals("张工")));
        return screen;
    }

    /**
     * Returns an empty string when no dialog is showing, so callers can assert there is none.
     */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Walks the view tree depth first, adding one line for each TextView.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void showsTheUserTheAdvertAndThreePlansWithTheThirdChosen() throws Exception {
        VipUpgradeActivity screen = open("1001");
        String text = screenText(screen);
        // The third plan starts chosen, so the pay button shows its price of 258.00.
        for (String shown : new String[]{"张工", "VIP会员有更多权益哦", "月度会员", "￥30", "季度会员", "￥26/月", "年度会员", "￥258", "确认支付￥258.00"}) {
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.iv_vip_mark).getVisibility());
        SubsamplingScaleImageView advert = screen.findViewById(R.id.iv_ad);
        await(advert::hasImage);
        // Choosing the first plan changes the pay button to its 30.00 price.
        click(screen, R.id.ll_vip_type1);
        assertEquals("确认支付￥30.00", text(screen, R.id.tv_pay));
    }

    @Test
    public void payingNeedsTheAgreementAndASignedInUser() throws Exception {
        VipUpgradeActivity screen = open(null);
        int before = orders().length();
        // After the first tap on the agreement toggle, paying starts nothing.
        click(screen, R.id.iv_clause_type);
        click(screen, R.id.tv_pay);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Once the agreement is accepted, a signed-out user gets a toast and the login screen, and
        // no order is written.
        click(screen, R.id.tv_clause_agree);
        click(screen, R.id.tv_pay);
        assertEquals("请先登录账号后付款", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFlutterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, orders().length());
    }

    @Test
    public void weChatPayOrdersAsksWeChatAndFollowsItsAnswer() throws Exception {
        WeChatApp.install();
        VipUpgradeActivity screen = open("1001");
        click(screen, R.id.tv_pay);
        Intent[] request = new Intent[1];
        // A one-element array lets the lambda hand the captured request back to the test.
        await(() -> (request[0] = WeChatApp.lastRequest()) != null);
        JSONObject order = orders().getJSONObject(orders().length() - 1);
        assertEquals("1001", order.getString("uid"));
        assertEquals("30", order.getString("date_type"));
        assertEquals("258.00", order.getString("amount"));
        assertEquals("wechat", order.getString("pay_way"));
        // The order row's prepayid must reach WeChat inside the pay request.
        assertEquals(order.getString("prepayid"), request[0].getStringExtra("_wxapi_payreq_prepayid"));

        // Code -2 asks the user to confirm payment, code -1 gives a failure toast, and the order
        // stays unpaid after both.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(ACTION, -2)).setup();
        await(() -> dialogText().contains("请确认支付成功"));
        ShadowDialog.getLatestDialog().dismiss();
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(ACTION, -1)).setup();
        await(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", order.getString("status"));

        // Code 0 starts the success screen from the application context with Business set to
        // false.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(ACTION, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipUpgradeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertFalse(success.getBooleanExtra("Business", true));
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        VipUpgradeActivity screen = open("1001");
        // Switching to Alipay makes an unpaid alipay order and shows the confirm-payment dialog.
        click(screen, R.id.ll_alipay);
        click(screen, R.id.tv_pay);
        await(() -> dialogText().contains("请确认支付成功"));
        JSONObject order = orders().getJSONObject(orders().length() - 1);
        assertEquals("alipay", order.getString("pay_way"));
        assertEquals("unpaid", order.getString("status"));
    }

    @Test
    public void theFirstBackOfANonVipShowsTheKeepYouDialogTheSecondLeaves() throws Exception {
        VipUpgradeActivity screen = open("1001");
        click(screen, R.id.ll_back);
        // A non-VIP user's first back shows the keep-you dialog; once it is dismissed, a second
        // back finishes the screen.
        assertTrue(dialogText().contains("升级成为VIP会员购买图纸有优惠哦~"));
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.ll_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutItsFeeConfigTheScreenSaysSoAndCloses() throws Exception {
        // Removes the fee config row and puts it back in finally, because the table is shared by
        // the other tests.
        JSONObject config = StubServer.start().remove("sys_config", "name", "user_grade_fee");
        try {
            VipUpgradeActivity screen = Robolectric.buildActivity(VipUpgradeActivity.class).setup().get();
            await(screen::isFinishing);
            assertEquals("配置不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start().table("sys_config").put(config);
        }
    }
}
