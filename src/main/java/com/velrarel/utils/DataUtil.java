/*
 * Wraps the server calls for WeChat sign-in. getAccess_token trades an OAuth code for a token and
 * openid, then calls getWeiXinUserInfos, which fetches the WeChat profile with them.
 * validWeiXinLogin posts such a profile to the app's own login API. Every request goes through
 * mNetUtil.executePost with ParserUtil parsing the reply, and getInstance creates a single shared
 * instance on first use.
 */
package com.velrarel.utils;

import com.velrarel.api.ApiSDE;
import com.velrarel.api.Apis;
import com.velrarel.model.UserModel;
import com.velrarel.model.WeiXinGetTokenModel;
import com.velrarel.model.WeiXinUserInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 与服务器数据交互
 *
 */
public class DataUtil {
	private NetUtil mNetUtil;
	private static DataUtil mDataUtil;
	/** 微信接口的主机；如 ApiSDE 的入口，可由系统属性 zz.server 指向本机的服务 */
	private static final String WEIXIN_HOST = ApiSDE.host("https://api.weixin.qq.com");
	public static DataUtil getInstance() {

		if (mDataUtil == null) {
			mDataUtil = new DataUtil();
        }
		return mDataUtil;
	}

	public WeiXinUserInfoModel getAccess_token(String code){
		String uri = WEIXIN_HOST + "/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
		HashMap<String, String> params = new HashMap<String, String>();
		// 判空处理
		WeiXinGetTokenModel weiXinGetToken =  ParserUtil.getTokens(mNetUtil.executePost(uri, params));

		// A null or empty token or openid ends the chain with null, so the profile request runs
		// only when both are present.
		if(weiXinGetToken.access_token == null || weiXinGetToken.access_token.equals("") || weiXinGetToken.openid == null
				|| weiXinGetToken.openid.equals("")){
			return null;
		}
		return getWeiXinUserInfos(weiXinGetToken.access_token,weiXinGetToken.openid);
	}
	public WeiXinUserInfoModel getWeiXinUserInfos(String access_token,String openId){
		String uri = WEIXIN_HOST + "/sns/userinfo?access_token="+access_token+"&openid="+openId;
		HashMap<String, String> params = new HashMap<String, String>();
		return ParserUtil.getWeiXinUser(mNetUtil.executePost(uri, params));
	}
	/**
	 * Only logs the URL it builds. For example, url "a?x=1" with {b=2} logs "a?x=1&b=2&", where
	 * the trailing "&" comes from the loop and parameters follow the map's iteration order.
	 */
	public static void generateUrl(String url, Map<String, String> params) {
		StringBuffer webUrlBuffer = new StringBuffer();
		webUrlBuffer.append(url);
		if (url.contains("?")) {
			webUrlBuffer.append("&");
		} else {
			webUrlBuffer.append("?");
		}
		// 循环添加参数
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				webUrlBuffer.append(key).append("=").append(value).append("&");
			}
		}
		LogcatUtil.println("request url:" + webUrlBuffer.toString());
	}
	/**
	 * 微信登陆以后，调用获取用户的信息
	 * @param openid 	微信openId
	 * @param unionid    微信unionid
	 * @param nickname   微信昵称
	 * @param sex 	  微信用户性别  0 未知 1 男2 女
	 * @param avatar   微信头像
 */
	public UserModel validWeiXinLogin(String openid,String unionid,String nickname,String sex,String avatar){
		String url = Apis.VALID_WEIXINLOGIN;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("weixin_open_id",openid);
		params.put("weixin_union_id",unionid);
		params.put("avatar",avatar);
		params.put("nickname",nickname);
		// The client value is fixed to "2", and the other fields are passed through as given.
		params.put("client","2");
		params.put("sex",sex);
		return ParserUtil.parserUserModel(mNetUtil.executePost(url, params));
	}

}
