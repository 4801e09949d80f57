/*
 * Tests the business membership upgrade screen against StubServer's data. open signs in as user
 * 1002, builds the activity and waits until the price and the business name have loaded. The tests
 * then click plans, payment ways and the pay button, and check the orders the server recorded
 * along with dialogs, toasts and started activities. Payment results are fed in by building
 * WXPayEntryActivity with WeChatApp's answer intents for the shared ACTION.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.velrarel.TestUtil;
import com.velrarel.zzonline.R;
import com.velrarel.zzonline.wxapi.WXPayEntryActivity;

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
import static com.velrarel.activity.VipUpgradeTest.ACTION;
import static com.velrarel.activity.VipUpgradeTest.click;
import static com.velrarel.activity.VipUpgradeTest.dialogText;
import static com.velrarel.activity.VipUpgradeTest.orders;
import static com.velrarel.activity.VipUpgradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessVipUpgradeTest {
    /**
     * The text of the dialog that tries to keep the user, shown after an unpaid payment and on the
     * first back press.
     */
    private static final String KEEP = "开通商家会员，让更多客户找到你";

    private static BusinessVipUpgradeActivity open() throws Exception {
        TestUtil.signIn("1002");
        BusinessVipUpgradeActivity screen = Robolectric.buildActivity(BusinessVipUpgradeActivity.class).setup().get();
        // The screen counts as ready only when the pay label shows a ￥ amount and the business
        // name is filled in; clicking earlier would act on plans that have not loaded.
        await(() -> text(screen, R.id.business_tv_pay).startsWith("确认支付￥") && text(screen, R.id.business_tv_name).equals("李娜"));
        return screen;
    }

    @Test
    public void showsTheBusinessTheAdvertAndTwoPlansWithTheFirstChosen() throws Exception {
        BusinessVipUpgradeActivity screen = open();
        String text = screenText(screen);
        // The first plan is chosen at start, so the pay button shows its 1998 price with two
        // decimals.
        for (String shown : new String[]{"认证商家有更多权益", "认证商家", "￥1998", "图文推广", "￥998", "确认支付￥1998.00"}) {
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        // The advert image loads asynchronously, so it is awaited apart from the texts.
        await(() -> ((ImageView) screen.findViewById(R.id.business_iv_ad)).getDrawable() != null);
        // Picking the second plan changes the pay amount to 998.00.
        click(screen, R.id.business_ll_vip_type2);
        assertEquals("确认支付￥998.00", text(screen, R.id.business_tv_pay));
    }

    @Test
    public void weChatPayOrdersForTheBusinessAndFollowsWeChatsAnswer() throws Exception {
        WeChatApp.install();
        BusinessVipUpgradeActivity screen = open();
        click(screen, R.id.business_tv_pay);
        Intent[] request = new Intent[1];
        // A lambda cannot assign to a local variable, so the one-element array holds the captured
        // request.
        await(() -> (request[0] = WeChatApp.lastRequest()) != null);
        // The newest order is the last entry in the server's list.
        JSONObject order = orders().getJSONObject(orders().length() - 1);
        assertEquals("business", order.getString("kind"));
        assertEquals(1, order.getInt("business_id"));
        assertEquals("20", order.getString("vip_type"));
        assertEquals("1998.00", order.getString("amount"));
        // The prepay id the server issued must be the one passed to WeChat, which ties the payment
        // request to this order.
        assertEquals(order.getString("prepayid"), request[0].getStringExtra("_wxapi_payreq_prepayid"));

        // The first answer, code -2, leaves the order unpaid and brings up the keep-you dialog,
        // which must be dismissed before the next answer is fed in.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(ACTION, -2)).setup();
        await(() -> dialogText().contains(KEEP));
        ShadowDialog.getLatestDialog().dismiss();
        // With code 0, the screen starts the success page with the Business flag set.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(ACTION, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle delivers the broadcast, so the success page has been started before it is read.
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipUpgradeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getBooleanExtra("Business", false));
    }

    @Test
    public void alipayAnswersUnpaidAndTheFirstBackShowsTheKeepYouDialog() throws Exception {
        BusinessVipUpgradeActivity screen = open();
        // Choosing Alipay first makes the new order record alipay as its pay way.
        click(screen, R.id.business_ll_alipay);
        click(screen, R.id.business_tv_pay);
        // No payment result is fed in here, yet the screen still ends up showing the keep-you
        // dialog.
        await(() -> dialogText().contains(KEEP));
        assertEquals("alipay", orders().getJSONObject(orders().length() - 1).getString("pay_way"));
        ShadowDialog.getLatestDialog().dismiss();

        // The first back press shows the dialog and leaves the screen open; the second one closes
        // it.
        click(screen, R.id.ll_back);
        assertTrue(dialogText().contains(KEEP));
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.ll_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBusinessThatIsVipGetsTheServiceNumberInsteadOfAnOrder() throws Exception {
        // Marks business 1002 as already a member in the server's data. The finally block restores
        // it, because that data is shared with the tests that follow.
        JSONObject business = StubServer.start().find("users", "uid", "1002").getJSONObject("business");
        business.put("is_vip", 1);
        try {
            BusinessVipUpgradeActivity screen = open();
            int before = orders().length();
            click(screen, R.id.business_tv_pay);
            // A business that is already a member gets the service-number dialog instead of a new
            // order.
            assertTrue(dialogText().contains("400-123-4567"));
            ShadowDialog.getLatestDialog().findViewById(R.id.vip_custom_ok).performClick();
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial uri carries the number without its dashes.
            assertEquals("tel:4001234567", dial.getDataString());
            // An unchanged order count proves that no order was made.
            assertEquals(before, orders().length());
        } finally {
            business.put("is_vip", 0);
        }
    }

    @Test
    public void aUserWithoutABusinessIsToldSoAndNoOrderIsMade() throws Exception {
        // User 1001 has no business, yet the page still shows a price and a pay button.
        TestUtil.signIn("1001");
        BusinessVipUpgradeActivity screen = Robolectric.buildActivity(BusinessVipUpgradeActivity.class).setup().get();
        await(() -> text(screen, R.id.business_tv_pay).startsWith("确认支付￥"));
        int before = orders().length();
        click(screen, R.id.business_tv_pay);
        // The refusal arrives asynchronously, so the toast is awaited rather than read at once.
        await(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, orders().length());
    }
}
