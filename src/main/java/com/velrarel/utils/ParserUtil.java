/*
 * Turns raw JSON responses into models through JsonTools; text that is null or not a JSON object
 * counts as unparsable.
 */
package com.velrarel.utils;

import com.velrarel.api.ApiResCode;
import com.velrarel.model.UserModel;
import com.velrarel.model.WeiXinGetTokenModel;
import com.velrarel.model.WeiXinUserInfoModel;
import com.velrarel.model.json.JsonTools;

import org.json.JSONObject;

/**
 * 解析微信与服务器的应答
 */
public class ParserUtil {

    /**
     * 微信 access_token 应答；拒绝（errcode）或无法解析时各字段为空
     */
    public static WeiXinGetTokenModel getTokens(String json) {
        WeiXinGetTokenModel model = (WeiXinGetTokenModel) JsonTools.jsonParseCollection(toJson(json), WeiXinGetTokenModel.class);
        return model == null ? new WeiXinGetTokenModel() : model;
    }

    /**
     * 微信用户信息；拒绝（errcode）或无法解析时为 null
     */
    public static WeiXinUserInfoModel getWeiXinUser(String json) {
        JSONObject object = toJson(json);
        // The presence of an errcode key alone marks a refusal, whatever its value.
        if (object == null || object.has("errcode")) {
            return null;
        }
        return (WeiXinUserInfoModel) JsonTools.jsonParseCollection(object, WeiXinUserInfoModel.class);
    }

    /**
     * 服务器应答 {code, msg, datas} 中的用户；code 不是 200 时为 null
     */
    public static UserModel parserUserModel(String json) {
        JSONObject object = toJson(json);
        // A missing code reads as 0 through optInt and so counts as failure.
        if (object == null || object.optInt("code") != ApiResCode.CODE_SUCCESS) {
            return null;
        }
        return (UserModel) JsonTools.jsonParseCollection(object.optJSONObject("datas"), UserModel.class);
    }

    private static JSONObject toJson(String json) {
        try {
            // Null input and malformed text both become null, so each caller needs a single check.
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
