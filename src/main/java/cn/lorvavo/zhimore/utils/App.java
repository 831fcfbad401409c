/*
 * Collects the server addresses the app calls: one base API prefix and many endpoint strings
 * formed by appending a path to that prefix. The prefix is read once from the zhimore.api system
 * property, with a built-in default. A separate file-host base comes from zhimore.files, while the
 * test picture base and the share link are fixed. Every field is a public static String set when
 * the class first loads, so each derived endpoint captures whatever PREFIX held at that moment.
 */
package cn.lorvavo.zhimore.utils;

public class App {
    /**
     * The property must be set before App is first touched. After class loading, changing the
     * property has no effect, and reassigning PREFIX does not rebuild the endpoints below, which
     * were joined from the old value.
     */
    public static String PREFIX = System.getProperty("zhimore.api", "http://203.0.113.10:8080/api_v1");
    /**
     * Resolved the same way as PREFIX but from zhimore.files; the default ends with a slash, so
     * callers can append a relative file path directly.
     */
    public static String PICTURE2 = System.getProperty("zhimore.files", "http://www.lectures.example/themes/simplebootx/Public/");
    /**
     * Fixed base with a trailing slash; unlike the two fields above, no system property can
     * override it.
     */
    public static String PICTURE_TEST = "http://203.0.113.20/themes/simplebootx/Public/";
    //首页轮播图片
    public static String PICTURE = App.PREFIX +"/lecture/queryLecturePicCarousel";
    /**
     * Static fields initialize in textual order, and PREFIX is declared first, so every App.PREFIX
     * reference below sees the resolved base rather than null.
     */
    public static String NEW_PICTURE = App.PREFIX +"/banner/list";
    /**
     * Example: with zhimore.api unset, this is the default base followed by /banner. Setting the
     * property to another base changes only the part before /banner.
     */
    public static String ShiPinList = App.PREFIX +"/banner";
    // 密码登录
    public static String Login = App.PREFIX +"/user/login";
    // 第三方登录
    public static String ThirdLogin = App.PREFIX + "/user/aouthLogin";
    //修改个人信息
    public static String UpdatePersonalInfo = App.PREFIX +"/user/updatePersonalInfo";
    //修改头像
    public static String UpdateTouXiangInfo = App.PREFIX +"/user/updateImage";
    //获取个人信息
    public static String GetPersonalInfo = App.PREFIX +"/user/getPersonalInfo";
    public static String JingXuan = App.PREFIX +"/lecture/queryLectureByStatus"; // 推荐功能现在是精选
    //首页数据
    public static String FAXIAN_FIRST = App.PREFIX +"/lecture/queryAllLecture";
    //本校首页数据
    public static String BENXIAO = App.PREFIX +"/lecture/queryLectureByCategory";
    //验证码
    public static String YANZHEGNMA = App.PREFIX + "/user/sendMsgCode";
    //忘记密码
    public static String FINDPASSWORD = App.PREFIX + "/user/forgetPassword";
    //快速登录
    public static String FAST_LOGIN = App.PREFIX + "/user/addPhoneRegisteredUser";
    //我关注的人
    public static String GUANZHU = App.PREFIX + "/collection/getCollectionByAppUser";
    //我发布的
    public static String MYFABU = App.PREFIX + "/lecture/queryMyAllLecture";
    //我的今日行程
    public static String TODAYXINGCHENG = App.PREFIX + "/signUp/queryJourney";
    //我的推荐行程
    public static String TUIJIANXINGCHENG = App.PREFIX + "/lecture/recommendJourney";
    //我参与的
    public static String MYCANYU = App.PREFIX + "/lecture/queryAboutMeLecture";
    //我的收藏
    public static String MYCOLLECT = App.PREFIX + "/lecture/queryCollectionLecture";
    //我的所有下载
    public static String MYALL = App.PREFIX + "/lecture/queryEveryOneLecture";
    //记录下载
    public static String UPDATA_NUM = App.PREFIX + "/lecture/updateDownNum";
    //详情
    public static String XiangQIANG = App.PREFIX + "/lecture/queryLectureInfo";
    //取消收藏
    public static String CANCEL_COLLECT = App.PREFIX + "/collection/cancelCollection";
    //根据地区查询学院
    public static String GET_COLLEGE = App.PREFIX + "/school/selectSchoolByDistrict";
    //获取地区
    public static String GET_DISTRICT = App.PREFIX + "/school/selectDistrict";
    //查询附近
    public static String FUJIN = App.PREFIX + "/lecture/queryNearLocationLecture";
    //模糊搜索
    public  static String SOUSUO_MOREN = App.PREFIX + "/lecture/queryLectureByLike";
    //搜索最新最热
    public static String SOUSUO_NEW_OR_HOT = App.PREFIX + "/lecture/newOrhot";
    //推荐关注人
    public static String RECOMMENT_GUANZHUREN = App.PREFIX + "/collection/recommendCollection";
    //发现分类
    public static String FAXIAN_SANJI = App.PREFIX + "/lecture/findOption";
    /**
     * This path differs from queryJourney, which TODAYXINGCHENG and QUERY_XINGCHENG both resolve
     * to. Likewise CANCEL_COLLECT and CANCELCOLLECTlECTURE hold the identical
     * /collection/cancelCollection value, so editing one leaves the other unchanged.
     */
    public static String JINRI_LECTURE = App.PREFIX + "/signUp/queryAllJourneyByTime";
    //关注讲座人
    public static String GUANZHULECTURER = App.PREFIX + "/attention/addAttentionByAppUser";
    //分享
    public static String SHARE = "http://www.lectures.example/index.php?g=portal&m=index&a=index_article_simple&article_id=";
    /**
     * Just the base plus a slash, so a server-relative path can be appended to reach files under
     * the API host rather than the PICTURE2 host.
     */
    public static String PICTURE3 = App.PREFIX + "/";
    //加入收藏讲座
    public static String COLLECTlECTURE = App.PREFIX + "/collection/addCollection";
    //取消收藏讲座
    public static String CANCELCOLLECTlECTURE = App.PREFIX + "/collection/cancelCollection";
    //发表评论
    public static String FACOMMENT = App.PREFIX + "/review/insertReview";
    //查询是否收藏
    public static String COLLECTYPE = App.PREFIX + "/collection/queryCollection";
    //获取评论
    public static String GETCOMMENT = App.PREFIX + "/review/queryReviewByLectureId";
    //添加赞
    public static String ZAN_COMMENT = App.PREFIX + "/goods/addClickGoods";
    //取消赞
    public static String CANCEL_ZAN_COMMENT = App.PREFIX + "/goods/cancelClickGoods";
    //获取赞
    public static String ZANTYPE = App.PREFIX + "/goods/queryAllGoods";
    //举报
    public static String AddReport = App.PREFIX + "/report/addReport";
    //意见反馈
    public static String FEEDBACK = App.PREFIX + "/feedback/addFeedback";
    //修改登录密码
    public static String UpdateLoginPassword = App.PREFIX + "/user/updateLoginPassword";
    public static String UpdateMobile = App.PREFIX + "/user/updateMobile";
    //官方通知
    public static String QuerySystem = App.PREFIX + "/systemApp/queryOfficialInform";
    //粉丝列表
    public static String QueryFansByAppUser = App.PREFIX + "/attention/queryFansByAppUser";
    //下载记录
    public static String QueryAllDownLoad = App.PREFIX + "/scoreRecord/queryAllScoreRecord";
    //取消关注
    public static String CancelAttention = App.PREFIX + "/attention/cancelAttention";
    //关注列表
    public static String QueryAttentionByAppUser = App.PREFIX + "/attention/queryAttentionByAppUser";
    //是否提醒
    public static String LectureRemind = App.PREFIX + "/signUp/lectureRemind";
    //电子票
    public static String DIANZIPIAO = App.PREFIX + "/signUp/queryOneSignup";
    //关注人发布数
    public static String GUANZHUREN_FABU = App.PREFIX + "/attention/queryAttentionSidIssueLecture";
    /**
     * Same /scoreRecord group as QueryAllDownLoad, SHARE_APP and SHARE_LECTURE, so moving that
     * route on the server means updating all four fields.
     */
    public static String DOWN_JIANGYI = App.PREFIX + "/scoreRecord/downLoadHandouts";

    /**
     * Differs from MYCANYU only by the Order suffix on queryAboutMeLecture, so the two fields are
     * separate server routes.
     */
    public static String RILI_CANYU = App.PREFIX + "/lecture/queryAboutMeLectureOrder";

    /**
     * The /signUp fields here and elsewhere share one route group, while the next two
     * answer-related fields live under their own signUpQuestion and signUpAnswer groups.
     */
    public static String BAOMINGFIRST = App.PREFIX + "/signUp/signUpLecture";

    public static String BAOMING_ANSWER = App.PREFIX + "/signUpQuestion/questionSignUp";

    public static String BAOMING_ANSWER_RESULT = App.PREFIX + "/signUpAnswer/addSignUpAnswer";

    public static String YANZHENG_BAOMING = App.PREFIX + "/signUp/signUpCourse";

    /**
     * These two fields and GETCOMMENT, FACOMMENT and PINGLUN_VEDIO all sit under /review; only the
     * last path segment tells them apart.
     */
    public static String QueryClickMyReview = App.PREFIX + "/review/queryClickMyReview";

    public static String QueryReviewMyReview = App.PREFIX + "/review/queryReviewMyReview";

    //查询是否关注人
    public static String IFGUANZHU = App.PREFIX + "/attention/ifAttention";

    //交换微信
    public static String SWOP_WECHAT = App.PREFIX + "/systemApp/exchangeWechat";

    //交换微信全部信息
    public static String SYSTEM_REQUEST_MESSAGE = App.PREFIX + "/systemApp/querySystemManager";
    //交换微信小红点
    public static String SYSTEM_REPLY_MESSAGE = App.PREFIX + "/systemApp/queryReplyStatus";
    //删除单条消息
    public static String DELECT_MESSAGE = App.PREFIX + "/systemApp/deleteMessage";
    //同意交换微信
    public static String AGREE_WECHAT = App.PREFIX + "/systemApp/consenttSwopWeChat";
    //当前积分
    public static String CURRENT_SCORE = App.PREFIX + "/user/queryCurrentScore";
    //分享
    public static String SHARE_APP = App.PREFIX + "/scoreRecord/generalQuery";
    /**
     * Has exactly the same value as SHARE_APP, so the URL alone cannot tell the two requests
     * apart; any difference has to come from what is sent with them.
     */
    public static String SHARE_LECTURE = App.PREFIX + "/scoreRecord/generalQuery";
    //老板圈是否有消息
    public static String BOSSTYPE = App.PREFIX + "/systemApp/allMessageStatus";
    //我的评论和赞是否有消息
    public static String PINGLUNZANTYPE = App.PREFIX + "/review/getUnReadReviewAndGoods";
    //更新评论和赞，从消息中心跳转
    public static String UPDATE_PINGLUNTYPE = App.PREFIX + "/review/updateReadReview";
    /**
     * Sits under /goods rather than /review, so the two read-marking updates go to different
     * groups and need separate calls.
     */
    public static String UPDATE_ZANTYPE = App.PREFIX + "/goods/updateReadClick";
    //是否有提醒
    public static String TIXINGTYPE = App.PREFIX + "/signUp/lectureRemindUnRead";
    //更新提醒并转跳到日历
    public static String UPDATE_TIXINGTYPE = App.PREFIX + "/signUp/updateReadlectureRemind";
    //是否有系统消息
    public static String XITONGTYPE = App.PREFIX + "/systemApp/queryStatus";
    //更新系统消息
    public static String UPDATE_XITONGTYPE = App.PREFIX + "/systemApp/updateStatus";
    //查询行程
    public static String QUERY_XINGCHENG = App.PREFIX + "/signUp/queryJourney";
    //附近课程
    public static String QUERY_KECHENG = App.PREFIX + "/lecture/queryByLocation";
    //申请
    public static String SHENQING = App.PREFIX + "/school/apply";
    //视频评论
    public static String PINGLUN_VEDIO = App.PREFIX + "/review/queryReviewByVedioId";
    //新的消息中心相关接口
    public static String MESSAGE_COUNT = App.PREFIX + "/message/count"; //统计消息数量
    /**
     * Like every field here, these are mutable statics, so a reassignment anywhere changes the URL
     * for all later callers.
     */
    public static String REMOVE_LECTURE = App.PREFIX + "/lecture/remove"; //删除讲座
    public static String READ_MESSAGE = App.PREFIX + "/message/list"; //消息列表
    public static String REMOVE_MESSAGE = App.PREFIX + "/message/remove"; //删除消息
    public static String SEARCH_SCHOOL = App.PREFIX + "/school/searchSchool"; //搜索学校
}
