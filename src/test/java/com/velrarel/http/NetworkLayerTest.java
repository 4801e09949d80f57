/*
 * Exercises the app's HTTP layer against the stub server: HttpHelper's GET and POST with model
 * parsing, server errors, an unparsable body, answers when signed out or offline, HttpHelperYH and
 * the Rx service path, Flutter's saveUser hand-over with cleanUser, and JsonTools parsing. Heard
 * records each listener callback in arrival order, tagging failures and errors with prefixes. call
 * sends one request, waits for the first callback and returns it, so a single assertEquals checks
 * both the kind of outcome and its message.
 */
package com.velrarel.http;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.content.Context;

import com.velrarel.MainApplication;
import com.velrarel.TestUtil;
import com.velrarel.activity.LoginFlutterActivity;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.api.Apis;
import com.velrarel.db.DbHelper;
import com.velrarel.db.entity.CircleNews;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpVideoList;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.model.UserInfo;
import com.velrarel.model.json.JsonTools;
import com.velrarel.response.GetShareInfoResponse;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.MethodChannelUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** Records what a request's listener hears. */
    static class Heard implements HttpCallbackListener {
        /**
         * A success adds the parsed result; a failure or error adds its message after a "failure:"
         * or "error:" prefix.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(int requestCode, Object response, Object result) {
            got.add(result);
        }

        @Override
        public void onFailure(int requestCode, String message) {
            got.add("failure:" + message);
        }

        @Override
        public void onError(int requestCode, Object response, String message) {
            got.add("error:" + message);
        }
    }

    private static Object call(boolean post, String url, Map<String, Object> params, Class<?> type) {
        Heard heard = new Heard();
        HttpHelper helper = HttpHelper.getInstance(MainApplication.getInstance());
        // Request code 1, no extra argument, and false for the last flag, so a single model is
        // parsed; the list request below passes true and gets a List.
        if (post) helper.doPost(1, url, params, heard, null, type, false);
        else helper.doGet(1, url, params, heard, null, type, false);
        // Waits only for the first callback; anything heard later is ignored.
        TestUtil.await(() -> !heard.got.isEmpty());
        return heard.got.get(0);
    }

    @Test
    public void getAndPostCarryTheSignatureAndParseTheModel() throws Exception {
        TestUtil.signIn("1002");
        // A signed GET as user 1002, parsed into UserInfo with its nested business.
        UserInfo info = (UserInfo) call(false, Apis.USER_INFO, new HashMap<>(), UserInfo.class);
        assertEquals("李设计", info.getNickname());
        assertEquals(1, info.getBusiness().getBusiness_id());
        Map<String, Object> params = new HashMap<>();
        params.put("module", "housecirclearticle");
        params.put("article_id", 1);
        // A POST for the share config of article 1, whose link must end in the matching path.
        ShareInfoBean share = (ShareInfoBean) call(true, Apis.COMMON_GET_SHARE_CONFIG, params, ShareInfoBean.class);
        assertTrue(share.getLink().endsWith("/share/housecirclearticle/1"));
        Heard heard = new Heard();
        // With the last flag true the result is a List of CircleCategory, not a single model.
        HttpHelper.getInstance(MainApplication.getInstance()).doGet(2, Apis.HOUSECIRCLE_CATEGORY_LISTS, new HashMap<>(), heard, null, CircleCategory.class, true);
        TestUtil.await(() -> !heard.got.isEmpty());
        assertEquals("装修日记", ((CircleCategory) ((List<?>) heard.got.get(0)).get(0)).getTitle());
    }

    @Test
    public void serverErrorsAndNoNetworkReachTheListener() throws Exception {
        TestUtil.signIn("1001");
        // An upload with no file comes back as an error carrying the server's message.
        assertEquals("error:没有上传文件", call(true, Apis.COMMON_IMG_UPLOAD, new HashMap<>(), null));
        // The URL of a stored text file, so the body is not JSON; only the failure prefix is
        // checked.
        String notJson = StubServer.start().store("note.txt", "not json".getBytes());
        assertTrue(String.valueOf(call(false, notJson, new HashMap<>(), null)).startsWith("failure:"));

        // Once signed out, the request gets the login error and the login screen is started.
        AppSpUtil.cleanUser();
        assertEquals("error:请先登录", call(true, Apis.USER_INFO, new HashMap<>(), UserInfo.class));
        assertEquals(LoginFlutterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the listener hears a failure with the fixed network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("failure:网络异常，请检查网络", call(false, Apis.USER_INFO, new HashMap<>(), UserInfo.class));
    }

    @Test
    public void helperYHAndRetrofitReachTheServer() throws Exception {
        Heard heard = new Heard();
        Map<String, String> params = new HashMap<>();
        params.put("module", "housecirclearticle");
        // HttpHelperYH takes String-valued params and reports through the same listener interface.
        HttpHelperYH.getInstance(MainApplication.getInstance()).request(8, Apis.COMMON_GET_SHARE_CONFIG, params, heard, null, ShareInfoBean.class, false);
        TestUtil.await(() -> !heard.got.isEmpty());
        assertEquals("分享", ((ShareInfoBean) heard.got.get(0)).getTitle());

        List<GetShareInfoResponse> got = new ArrayList<>();
        // The Rx path for share info with an empty argument; the subscriber keeps the datas of
        // each answer.
        HttpVideoList.getInstance(MainApplication.getInstance()).onGetShareInfo("", false)
                .subscribe(new RxSubscriber<com.velrarel.response.BaseResponse<GetShareInfoResponse>>(MainApplication.getInstance()) {
                    @Override
                    protected void _onNext(com.velrarel.response.BaseResponse<GetShareInfoResponse> response) {
                        got.add(response.getDatas());
                    }
                });
        TestUtil.await(() -> !got.isEmpty());
        assertTrue(got.get(0).getLink().contains("/share/userindex/"));
    }

    @Test
    public void flutterHandsOverTheUserAndCleanUserForgetsIt() throws Exception {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        Map<String, Object> args = new HashMap<>();
        args.put("user", user);
        // saveUser with a user map signs the app in as that uid and sets RESULT_OK on the Flutter
        // screen.
        screen.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "saveUser", args);
        assertTrue(AppSpUtil.isLogin());
        assertEquals("1001", AppSpUtil.getUser().getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A cached news page, so that cleanUser's clearing of the cache can be seen.
        DbHelper.getInstance(screen).insertCircleNews(new CircleNews(null, "{\"datas\":[]}"));
        AppSpUtil.cleanUser();
        assertFalse(AppSpUtil.isLogin());
        assertNull(AppSpUtil.getUser());
        assertTrue(DbHelper.getInstance(screen).getCircleNews().isEmpty());
    }

    @Test
    public void jsonToolsKeepsNestedJsonAsTextAndParsesTypedNesting() throws Exception {
        // The code is the string "200" and good_num the string "7"; both must come back as ints.
        JSONObject answer = new JSONObject().put("code", "200").put("datas", new JSONArray().put(
                new JSONObject().put("id", 3).put("good_num", "7").put("category", new JSONObject().put("id", 9).put("title", "别墅"))
                        .put("images", new JSONArray().put(new JSONObject().put("url", "a.jpg")))));
        // The datas array is kept as text in getData and is parsed into Circle on its own,
        // including the typed category and images.
        BaseResponse response = (BaseResponse) JsonTools.jsonParseCollection(answer, BaseResponse.class);
        assertEquals(200, response.getCode());
        ArrayList<?> circles = JsonTools.jsonParseCollection(new JSONArray(response.getData()), Circle.class);
        Circle circle = (Circle) circles.get(0);
        assertEquals(7, circle.getGood_num());
        assertEquals("别墅", circle.getCategory().getTitle());
        assertEquals("a.jpg", circle.getImages().get(0).getUrl());
    }
}
