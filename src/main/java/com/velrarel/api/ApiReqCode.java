/*
 * Integer codes that label each API request, one public constant per request, grouped loosely by
 * feature; many names match URL fields in Apis, but the two classes are paired only by name. The
 * values are all distinct, so a new code must avoid every value already used here. They are not
 * declared in numeric order, and the ranges leave gaps (10–15, 19, 26–31, 42–47, 58–63, 74–79).
 */
package com.velrarel.api;

/**
 * @Description: 请求接口码
 */

public class ApiReqCode {
    public static final int SEND_SMSCODE = 1;
    public static final int USER_LOGIN = 2;
    public static final int ORDER_LIST = 3;
    public static final int PAPER_LIST = 4;
    public static final int DRAWING_DICT = 5;
    public static final int DRAWING_DETAIL = 6;
    public static final int LOCATION_GETALL = 7;
    public static final int COMMON_DICT_CONTACT = 8;
    public static final int DRAWING_CREATEORDER = 9;
    /**
     * The payment codes restart at 16 rather than continuing from 9.
     */
    public static final int WECHAT_PAY = 16;
    public static final int ALI_PAY = 17;
    public static final int PAY_STATUS = 18;//支付成功后立即请求下该接口，告诉服务器，可以绘制二维码
    public static final int DRAWIN_DETAIL_LITE = 20;
    /**
     * Codes 21 to 25 are declared out of order: 21, then 25, 24, 23, then 22 further down.
     */
    public static final int ADVERT_MALLHOMEPAGE = 21;
    //只看精图
    public static final int HOUSECIRCLE_ARTICLE_GOOD = 25;
    public static final int COMMON_GET_SHARE_CONFIG = 24;
    //最新
    public static final int HOUSECIRCLE_ARTICLE_NEW = 23;
    //关注
    public static final int HOUSECIRCLE_INDEX_FOLLOW = 33;
    //好图推荐
    public static final int COMMON_GET_SHARE_CONFIG_ARTICLE_RECOM = 40;
    //精图推荐
    public static final int HOUSECIRCLE_ARTICLE_GOOD_ARTICLE_RECOM = 41;
    /**
     * 71 is placed before codes in the 22–70 range; the next free slot above 73 is 74.
     */
    public static final int COMMON_GET_QINIU_TOKEN = 71;//获取七牛云token图片

    public static final int HOUSECIRCLE_CATEGORY_LISTS = 22; //图片分类
    public static final int HOUSECIRCLE_ARTICLE_ARTICLE = 32; //获取文章详情
    //图片/视频上传
    public static final int HOUSECIRCLE_ARTICLE_VIDEO_ADD = 72;

    public static final int HOUSECIRCLE_COMMENT_LISTS = 34; //.获取评论列表
    public static final int HOUSECIRCLE_COMMENT_GOOD = 35; //评论点赞/取消点赞
    public static final int HOUSECIRCLE_COMMENT_ADD = 36; //图文文章评论
    public static final int HOUSECIRCLE_COMMENT_REPLY_LISTS = 38; //评论的回复列表
    public static final int HOUSECIRCLE_COMMENT_REPLY = 37; //回复评论
    /**
     * 37 and 38 appear in swapped order above; 39 completes the 34–39 comment block.
     */
    public static final int HOUSECIRCLE_ARTICLE_RELATED = 39; //文章相关推荐
    public static final int HOUSECIRCLE_INDEX_INFO = 48; //用户编辑我关注的分类人文首页头像、背景、作品数、粉丝数、关注数、分类相关信息
    public static final int HOUSECIRCLE_INDEX_ARTICLE_LIST = 49; //我参与发表的文章列表
    public static final int HOUSECIRCLE_CATEGORY_INFO = 50; //获取圈子分类信息
    public static final int HOUSECIRCLE_CATEGORY_ARTICLE_LIST = 51; //根据分类获取文章列表
    public static final int HOUSECIRCLE_CATEGORY_FOLLOW = 52; //添加或取消关注
    public static final int HOUSECIRCLE_USER_ARTICLE_LISTS = 53; //获取用户所有及创作文章列表
    /**
     * The 48–54 range covers the circle index, category and user-article requests without gaps.
     */
    public static final int HOUSECIRCLE_USER_ARTICLE_DELETE = 54; //删除用户的文章

    public static final int USER_INFO = 55;  //获取用户信息
    public static final int USER_NICKNAME = 56; // 修改用户的昵称
    /**
     * 55–57 are user profile requests; 58–63 are unused before the message codes start at 64.
     */
    public static final int USER_LOGO = 57; // 修改用户头像

    public static final int HOUSECIRCLE_ARTICLE_SEARCH = 64; //图文文章关键字查询

    public static final int HOUSECIRCLE_MESSAGE_NEW_NUM = 65; //获取未读通知+消息数量

    public static final int HOUSECIRCLE_MESSAGE_NOTIFY_LISTS = 66; //获取通知列表

    public static final int HOUSECIRCLE_MESSAGE_LISTS = 67;  //图文文章获取消息列表
    public static final int HOUSECIRCLE_MESSAGE_NOTIFY_DELETE = 68; //删除通知
    public static final int HOUSECIRCLE_MESSAGE_DELETE = 69;   //删除消息
    public static final int HOUSECIRCLE_MESSAGE_READ_BATCH = 70;   //将用户的所有消息标记为已读

    /**
     * 73 follows 72 (video upload) and 71 (upload token).
     */
    public static final int DRAWING_FREE_LIST = 73;  //免费体验列表
    /**
     * 881 and 897 sit far above every other code.
     */
    public static final int BUSINESS_INFO = 881;
    public static final int BUSINESS_NICKNAME = 897;

    //推广设置
    public static final int ADVERT_MALLHOMEPAGE_GLOD = 84;  //金牌营销

    /**
     * 84 and 85 pair with 80–83 below to form the contiguous block 80–85.
     */
    public static final int ADVERT_MALLHOMEPAGE_PLATINA = 85;  //铂金营销
    //系统配置
    public static final int SYS_CONFIG = 80;

    /**
     * 81–83 match the membership-card order and payment URL names in Apis.
     */
    public static final int USER_GRADE_ORDER_CREATE = 81;
    public static final int PAY_USER_GRADE_WECHAT_PAY= 82;
    public static final int PAY_USER_GRADE_ALIPAY_PAY= 83;
}
