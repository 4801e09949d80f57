package com.velrarel.api;

/**
 * @Description: api 接口集合
 */

public class Apis {

    /**
     * app版本更新
     */
    public static String APP_VERSION = ApiSDE.SERVER_URL + "/app/upload";

    /**
     * 用户登录(手机号+验证码)
     */
    public static String USER_LOGIN = ApiSDE.SERVER_URL + "/user/logincode";

    /**
     * 发送短信验证码
     */
    public static String SEND_SMSCODE = ApiSDE.SERVER_URL + "/sms/send";


    /**
     * 获取系统app版本
     */
    public static String SYS_APP_VERSION = ApiSDE.SERVER_URL + "/sys/app/version";

    /**
     * 获取图纸订单列表
     */
    public static String DRAWING_ORDERLIST = ApiSDE.SERVER_URL + "/drawing/orderlist";

    /**
     * 合作方订单小红点接口--需要判断用户是否登录并且有权限
     */
    public static String BUSINESS_ORDER_LIST_NEW = ApiSDE.SERVER_URL + "/user/business/order/list_new";

    /**
     * 用户未查看订单数量
     */
    public static String USER_BUSINESS_ORDER_COUNT = ApiSDE.SERVER_URL + "/user/business/order/count";

    /**
     * 获取分享配置
     */
    public static String COMMON_GET_SHARE_CONFIG = ApiSDE.SERVER_URL + "/common/get_share_config";

    /**
     * 户型库列表
     */
    public static String HOME_COTTAGE_DATA = ApiSDE.SERVER_URL + "/housetype/list";


    /**
     * 五大主营产品页（无顶部tab，需求和优化中心虎座）
     */
    public static String FIVE_BUILD_HOUSE = ApiSDE.SERVER_URL_H5 + "/zt/five_build.html";
    /**
     * 根据分类id获取图纸列表 -- 新
     */
    public static String DRAWING_GETLIST = ApiSDE.SERVER_URL + "/drawing/getlist";


    /**
     * 发布需求之后搜索跳出的关键字接口
     */
    public static String DRAWING_KEYWORDS_GET_LIST = ApiSDE.SERVER_URL + "/drawing/keywords_get_list";

    /**
     * 发布需求之后搜索跳出的关键字接口
     */
    public static String NEWS_ACCORDING_KEYWORD_GET_LIST = ApiSDE.SERVER_URL + "/news/according_keyword_get_list";

    /**
     * 搜索 -- 新
     */
    public static String BUSINESSSEARCH_ALL = ApiSDE.SERVER_URL + "/business/search/all";


    /**
     * 获取所有省市地区
     */
    public static String LOCATION_GETALL = ApiSDE.SERVER_URL + "/location/getSubLocation";
    /**
     * 需求选项
     */
    public static String DRAWING_DICT = ApiSDE.SERVER_URL + "/drawing/dict";
    /**
     * 图纸详情
     */
    public static String DRAWIN_DETAIL = ApiSDE.SERVER_URL + "/drawing/detail";
    /**
     * 设计方案详情-免费
     */
    public static String DRAWIN_DETAIL_LITE = ApiSDE.SERVER_URL + "/drawing/detail_single";
    /***
     * 合作方详情
     */
    public static String BUSINESS_DETAIL = ApiSDE.SERVER_URL + "/business/detail";


    /**
     * 合作方商品详情-新（案例列表右侧的商品列表）
     */
    public static String BUSINESS_GOODS_DETAIL = ApiSDE.SERVER_URL + "/business/goods/detail";
    /**
     * 交流字典
     */
    public static String COMMON_DICT = ApiSDE.SERVER_URL + "/common/dict";
    /**
     * 搜索
     */
    public static String SEARCH = ApiSDE.SERVER_URL + "/search";
    /**
     * 意见反馈
     */
    public static String FEEDBACK = ApiSDE.SERVER_URL + "/user/feedback/add";
    /**
     * 合作方后台信息
     */
    public static String BUSINESS_BACKGROUND_INFO = ApiSDE.SERVER_URL + "/mybusiness/info";
    /**
     * 创建订单
     */
    public static String DRAWING_CREATEORDER = ApiSDE.SERVER_URL + "/drawing/createOrder";
    /**
     * 上传用户图像
     */
    public static String COMMON_IMG_UPLOAD = ApiSDE.SERVER_URL + "/common/img/upload";
    /**
     * 微信支付
     */
    public static String PAYDRAWING_WECHAT = ApiSDE.SERVER_URL + "/pay/drawing/wechat/pay";
    /**
     * 支付成功后请求,后台开始绘制二维码
     */
    public static String DRAWING_ORDER_PAY_INFO = ApiSDE.SERVER_URL + "/drawing/order_pay_info";
    /**
     * 支付宝支付
     */
    public static String ALIPAY_PAY = ApiSDE.SERVER_URL + "/pay/drawing/alipay/pay";
    /**
     * 商城分类、热卖等接口
     */
    public static String ADVERT_MALLHOMEPAGE = ApiSDE.SERVER_URL + "/advert/getlist";


    /**
     * 获取匹配度最高推荐的10个
     */
    public static String DRAWING_TOP_QUALITY = ApiSDE.SERVER_URL + "/drawing/top_quality";

    /**
     * 获取最新的资讯
     */
    public static String NEWS_LATESTNEWS = ApiSDE.SERVER_URL + "/news/latestNews";

    /**
     * 获取合作方列表
     */
    public static String BUSINESS_GETLIST = ApiSDE.SERVER_URL + "/business/list";


    /**
     * 获取IP地址接口
     */
    public static String COMMON_GET_COORD_BY_IP = ApiSDE.SERVER_URL + "/common/get_coord_by_ip";
    /**
     * 获取搜索分类条件
     */
    public static String BUSINESS_SEARCH_DICT = ApiSDE.SERVER_URL + "/business/search/dict";


    /**
     * 获取地区id
     */
    public static String COMMON_GET_AREA_ID = ApiSDE.SERVER_URL + "/common/get_area_id";


    /**
     * 服务协议
     */
    public static String H5_AGREEMENT = ApiSDE.SERVER_URL_H5 + "/hpage/pages/agreement";

    /**
     * 关于我们
     */
    public static String ABOUT_US = ApiSDE.SERVER_URL_H5 + "/hpage/pages/velrarel_aboutus";

    /**
     * 注册协议
     */
    public static String REG_PROTOCOL = ApiSDE.SERVER_URL_H5 + "/hpage/pages/velrarel_agreements_service";
    /**
     * 图纸详情  --新
     */
    public static String PAPER_DETAIL = ApiSDE.SERVER_URL_H5_APP_NEW + "/drawing/details?id=";
    /**
     * 隐私协议
     */
    public static String PRIVACY_PROTOCOL = ApiSDE.SERVER_URL_H5 + "/hpage/pages/velrarel_agreements_secret";

    /**
     * 造价工具
     */
    public static String BUILD_VALUES = ApiSDE.SERVER_URL_H5 + "/zt/costtools.html/?utm=zhuzhaiapp";
    /**
     * 微信登录
     */
    public static String VALID_WEIXINLOGIN = ApiSDE.SERVER_URL + "/appapi.php?c=Login&a=weixin_login";
    /**
     * 设计方案组件
     */
    public static String BUSINESS_DETAIL_DESIGN = ApiSDE
            .SERVER_URL_H5_APP_NEW + "/business/detail?businessId=";

    /**
     * H5-大牌专区-首页
     */
    public static String BUILDER_BUSINESSID = ApiSDE
            .SERVER_URL_H5_APP_NEW + "/builder?businessId=";

    /**
     * H5-大牌专区-首页-案例详情页
     * id=案例id
     */
    public static String BUILDER_CASE = ApiSDE
            .SERVER_URL_H5_APP_NEW + "/builder/case?businessId=&id=";

    /**
     * 样板间 app内免费下载 点击跳转（路由）
     */
    public static String MATERIALS_DETAIL = ApiSDE
            .SERVER_URL_H5_APP_NEW + "/materials/detail?businessId=";
    /**
     * 材料商品详情
     */
    public static String MATERIALS_GOODS = ApiSDE
            .SERVER_URL_H5_APP_NEW + "/materials/goods?id=";

    /**
     * 品牌介绍
     */
    public static String INTRODUCE_BUSINESSID = ApiSDE.SERVER_URL_H5_APP_NEW + "/introduce?businessId=";

    /**
     * 资讯文章
     */
    public static String NEWS_READ_NEWSID = ApiSDE.SERVER_URL_H5_APP_NEW + "/news/read?id=";

    /**
     * 用户通用服务协议
     */
    public static String VELRAREL_AGREEMENTS_USER = ApiSDE.SERVER_URL_H5 + "/hpage/pages/velrarel_agreements_user";


    /*************************************以下是圈子图文的接口部分*********************************************/


    /***
     * 获取圈子分类
     */
    public static String HOUSECIRCLE_CATEGORY_LISTS = ApiSDE.SERVER_URL + "/housecircle/category/lists";


    /**
     * 最新文章列表
     */
    public static String HOUSECIRCLE_ARTICLE_NEW = ApiSDE.SERVER_URL + "/housecircle/article/new";

    /**
     * 精华文章列表
     */
    public static String HOUSECIRCLE_ARTICLE_GOOD = ApiSDE.SERVER_URL + "/housecircle/article/good";
    /**
     * 获取文章详情
     */
    public static String HOUSECIRCLE_ARTICLE_ARTICLE = ApiSDE.SERVER_URL + "/housecircle/article/article";


    /***
     * 关注文章列表
     */
    public static String HOUSECIRCLE_INDEX_FOLLOW = ApiSDE.SERVER_URL + "/housecircle/index/follow";


    /**
     * 获取评论列表
     */
    public static String HOUSECIRCLE_COMMENT_LISTS = ApiSDE.SERVER_URL + "/housecircle/comment/lists";


    /***
     * 评论点赞/取消点赞
     */
    public static String HOUSECIRCLE_COMMENT_GOOD = ApiSDE.SERVER_URL + "/housecircle/comment/good";


    /***
     * 图文文章评论
     */
    public static String HOUSECIRCLE_COMMENT_ADD = ApiSDE.SERVER_URL + "/housecircle/comment/add";


    /**
     * 回复评论
     */
    public static String HOUSECIRCLE_COMMENT_REPLY = ApiSDE.SERVER_URL + "/housecircle/comment/reply";


    /***
     * 评论的回复列表
     */
    public static String HOUSECIRCLE_COMMENT_REPLY_LISTS = ApiSDE.SERVER_URL + "/housecircle/comment/reply_lists";

    /*****
     * 文章相关推荐
     */
    public static String HOUSECIRCLE_ARTICLE_RELATED = ApiSDE.SERVER_URL + "/housecircle/article/related";


    /**
     * 获取用户编辑我关注的分类人文首页头像、背景、作品数、粉丝数、关注数、分类相关信息
     */
    public static String HOUSECIRCLE_INDEX_INFO = ApiSDE.SERVER_URL + "/housecircle/index/info";



    /*****
     * 我参与发表的文章列表
     */
    public static String HOUSECIRCLE_INDEX_ARTICLE_LIST = ApiSDE.SERVER_URL + "/housecircle/index/article_list";


    /*****
     * 获取圈子分类信息
     */
    public static String HOUSECIRCLE_CATEGORY_INFO = ApiSDE.SERVER_URL + "/housecircle/category/info";



    /*****
     * 文章列表
     */
    public static String HOUSECIRCLE_CATEGORY_ARTICLE_LIST = ApiSDE.SERVER_URL + "/housecircle/category/article_list";



    /*****
    * 添加或取消关注
    */
    public static String HOUSECIRCLE_CATEGORY_FOLLOW = ApiSDE.SERVER_URL + "/housecircle/category/follow";



    /*****
     * 获取用户所有及创作文章列表
     */
    public static String HOUSECIRCLE_USER_ARTICLE_LISTS = ApiSDE.SERVER_URL + "/housecircle/user/article/lists";


    /*****
     * 删除用户的文章
     */
    public static String HOUSECIRCLE_USER_ARTICLE_DELETE = ApiSDE.SERVER_URL + "/housecircle/user/article/delete";


    /*****
     * 获取用户信息
     */
    public static String USER_INFO = ApiSDE.SERVER_URL + "/user/info";

    /***
     * 获取合作方信息
     */
    public static String BUSINESS_INFO = ApiSDE.SERVER_URL + "/business/detail";


    /***
     * 自定义设计方案
     */
    public static String CUSTOM_DESIGN = ApiSDE.SERVER_URL_H5 +"/drawing/apply";



    /**
     * 修改用户的昵称
     */
    public static String USER_NICKNAME = ApiSDE.SERVER_URL + "/user/nickname";

    /**
     * 修改用户头像
     */
    public static String USER_LOGO = ApiSDE.SERVER_URL + "/user/logo";




    /*****
     * 图文文章关键字查询
     */
    public static String HOUSECIRCLE_ARTICLE_SEARCH = ApiSDE.SERVER_URL + "/housecircle/article/search";



    /*****
     * 获取未读通知+消息数量
     */
    public static String HOUSECIRCLE_MESSAGE_NEW_NUM = ApiSDE.SERVER_URL + "/housecircle/message/new_num";


    /*****
     * 获取通知列表
     */
    public static String HOUSECIRCLE_MESSAGE_NOTIFY_LISTS = ApiSDE.SERVER_URL + "/housecircle/message/notify_lists";


    /*****
     * 图文文章获取消息列表
     */
    public static String HOUSECIRCLE_MESSAGE_LISTS = ApiSDE.SERVER_URL + "/housecircle/message/lists";






    /*****
     * 删除通知
     */
    public static String HOUSECIRCLE_MESSAGE_NOTIFY_DELETE = ApiSDE.SERVER_URL + "/housecircle/message/notify_delete";



    /*****
     * 删除消息
     */
    public static String HOUSECIRCLE_MESSAGE_DELETE = ApiSDE.SERVER_URL + "/housecircle/message/delete";




    /*****
     * 将用户的所有消息标记为已读
     */
    public static String HOUSECIRCLE_MESSAGE_READ_BATCH = ApiSDE.SERVER_URL + "/housecircle/message/read_batch";



    /*****
     * 圈子编辑页
     */
    public static String HOUSECIRCLE_EDIT = ApiSDE.SERVER_URL_H5_APP_NEW+ "/housecircle/edit";



    /*****
     * 获取七牛云token图片
     */
    public static String COMMON_GET_QINIU_TOKEN = ApiSDE.SERVER_URL + "/common/get_qiniu_token";


    /*****
     * 图片/视频上传
     */
    public static String HOUSECIRCLE_ARTICLE_VIDEO_ADD = ApiSDE.SERVER_URL + "/housecircle/article/video_add";



    /*****
     * 免费图列表
     */
    public static String DRAWING_FREE_LIST = ApiSDE.SERVER_URL + "/drawing/free_list";



    /*****
     * 系统配置
     */
    public static String SYS_CONFIG = ApiSDE.SERVER_URL + "/sys/config";


    /**
     * 创建用户会员卡订单
     */
    public static String USER_GRADE_ORDER_CREATE = ApiSDE.SERVER_URL + "/user/grade_order/create";

    /**
     * 创建合作方会员卡订单
     */
    public static String BUSINESS_GRADE_ORDER_CREATE = ApiSDE.SERVER_URL + "/business/grade_order/create";

    /**
     * 微信支付(用户支付会员卡)
     */
    public static String PAY_USER_GRADE_WECHAT_PAY = ApiSDE.SERVER_URL + "/pay/user/grade/wechat/pay";


    /**
     * 微信支付(合作方支付会员卡)
     */
    public static String PAY_BUSINESS_GRADE_WECHAT_PAY = ApiSDE.SERVER_URL + "/pay/business/grade/wechat/pay";

    /**
     * 支付宝支付(用户支付会员卡)
     */
    public static String PAY_USER_GRADE_ALIPAY_PAY = ApiSDE.SERVER_URL + "/pay/user/grade/alipay/pay";


    /**
     * 支付宝支付(合作方支付会员卡)
     */
    public static String PAY_BUSINESS_GRADE_ALIPAY_PAY = ApiSDE.SERVER_URL + "/pay/business/grade/alipay/pay";
}
