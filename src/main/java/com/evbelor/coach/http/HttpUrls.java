/*
 * Holds the server endpoints the app calls, as string constants. Most are relative paths that
 * start with a slash and are meant to be appended to BASE_URL through makeUrl. A few are complete
 * URLs on another host or port and are used as they are. Every field is a compile-time constant,
 * so Java copies the values into the classes that use them, and a change here needs those classes
 * rebuilt. HOME_LIST already carries a query string, so any further parameter on it must be joined
 * with an ampersand rather than a question mark.
 */
package com.evbelor.coach.http;

/**
 * @Description: 接口地址常量
 */


public class HttpUrls {

    /**
     * Holds scheme, host and port with no trailing slash. makeUrl joins it directly to the leading
     * slash of each relative path, so adding a slash here would produce a double slash.
     */
    public static final String BASE_URL = "https://coach-api.example:8800";//正式地址


    /**
     * An absolute address on the same host but with no explicit port. It must not go through
     * makeUrl, which would put BASE_URL in front of it.
     */
    public static final String USER_PREFIX = "https://coach-api.example/scloud/userservice";//用户中心地址
    /**
     * Written out in full instead of being built from USER_PREFIX, so editing USER_PREFIX leaves
     * this value unchanged.
     */
    public static final String getNamesByIds = "https://coach-api.example/scloud/userservice/app/stu/user/list";//用户中心获取学员接口
    /**
     * Uses the same user-center base as the line above and is also written out in full; use it
     * directly, not through makeUrl.
     */
    public static final String messageInform ="https://coach-api.example/scloud/userservice/app/stu/user/msg/inform";


    //查询门店列表
    public static final String SCHOOL_LIST = "/app/school/list";

    /**
     * A relative path like most of the constants below; makeUrl builds the full address from it.
     */
    public static final String invite = "/app/config/invite";//邀请


    //添加门店
    public static final String ADD_SCHOOL = "/app/school/add";

    //查询城市
    public static final String CITY_LIST = "/app/school/findCity";

    //获取验证码
    public static final String GETCODE = "/app/getCheckCode";

    //注册
    public static final String REGISTER = "/app/user/register";

    //验证码登录
    public static final String CODE_LOGIN = "/app/user/login";

    //重置密码
    public static final String RESET_PASS = "/app/user/resetPasswd";

    //学员技能项查询
    public static final String SKILL_LIST = "/app/skill/findItems";

    //保存特色
    public static final String ADD_UPDATE_TESE = "/app/offical/saveCharacter";

    //添加，编辑个人资料
    public static final String EDIT_MY_OFFICAL = "/app/offical/saveOffical";

    //添加地址
    public static final String ADD_UPDATE_ADDR = "/app/offical/saveAddress";

    //删除地址
    public static final String OFFICAL_DELETE_ADDR = "/app/offical/deleteAddress";

    //添加培训及服务
    public static final String ADD_UPDATE_SERVICE = "/app/offical/saveTrainService";

    //添加班型
    public static final String ADD_UPDATE_CLASS = "/app/offical/saveClass";

    //删除班型
    public static final String OFFICAL_DELETE_CLASS = "/app/offical/deleteClass";

    //个人中心页面数据查询
    public static final String MY_OFFICAL = "/app/offical/find";

    //认证信息查询
    public static final String AUTH_QUERY = "/app/user/authenticate/find";

    //认证调用
    public static final String VER = "/app/user/authenticate";

    //查询appid配置
    public static final String GET_APP_ID = "/app/config/appid";

    //分享配置
    public static final String APP_SHARE = "/app/config/share";

    //首页配置查询
    public static final String HOME_LIST = "/app/config/home?v=v2";

    //发布广播
    public static final String ADD_CIRCLE = "/app/moment/add";

    //上传图片
    public static final String UPLOAD_IMAGE = "/app/file/upload";

    //删除文件
    public static final String DELETE_FILE = "/app/file/delete";

    //添加动态评论
    public static final String ADD_COMMENT = "/app/moment/saveComment";

    //首页动态列表
    public static final String CIRCLE_LIST = "/app/moment/find";

    //个人中心配置查询
    public static final String MINE_CENTER = "/app/config/center";

    //动态详情
    public static final String CIRCLE_DETAILS = "/app/moment/load";

    //个人设置
    public static final String PERSONAL_SETTING = "/app/config/personalSetting";

    //判断本APP版本是否为最新版本
    public static final String VERSION_UPDATE = "/app/getLatestVersion";

    //点赞广播
    public static final String CIRCLE_PRAISE = "/app/moment/praise";

    //查询点赞列表
    public static final String GOOD_LIST = "/app/moment/findPraises";

    //查询本人评论列表
    public static final String MY_COMMENT_LIST = "/app/user/myComments";

    //评论查询
    public static final String COMMENT_LIST = "/app/moment/findComments";

    //收益收款，出账入账明细导航
    public static final String PROFIT_LIST = "/app/config/profits";

    //提现项列表查询
    public static final String WITHMONEY_LIST = "/app/income/drawcashItems";

    //提取现金入口配置
    public static final String DRAWCASH = "/app/income/drawcash";

    //提取现金明细
    public static final String DRAWCASH_DETAILS = "/app/income/drawcashDetail";

    //删除广播、评论、案例
    public static final String CIRCLE_DELETE = "/app/moment/remove";

    //收益科目页面导航
    public static final String PROFIT_SUBJECT_LIST = "/app/income/items";

    //收益科目明细查询
    public static final String PROFIT_SUBJECT_DETAILS = "/app/income/report";

    //查询学员信息
    public static final String STUDENT_LIST = "/app/student/find";

    //学员详情
    public static final String STUDENT_DETAILS = "/app/student/load";

    //查询设备绑定信息
    public static final String DEVICE_LIST = "/app/device/list";

    //查询对应设计的定价信息
    public static final String QUERY_PRICE_INFO = "/app/device/findPriceInfo";

    //修改设备价格
    public static final String UPDATE_DEVICE_PRICE = "/app/device/changePrice";

    //从服务器拉去设备列表
    public static final String SYNC_FROM_SERVER = "https://203.0.113.10/feesys/device/channel";

    //支付申请
    public static final String APPLY_DEPOSIT = "/app/device/applyDeposit";

    //乘用车月份课时计划安排情况列表
    public static final String QUERY_MONTH_PLAN = "/app/device/findMonthlyPlans";


    //支付
    public static final String PAY = "/app/payment/wcpay";

    //添加学员
    public static final String ADD_STUDENT = "/app/student/add";

    /**
     * The message endpoints share the /app/message prefix with UNREAD_REPORT further down; all of
     * them are relative and need makeUrl.
     */
    public static final String BIND_DEVICE = "/app/message/bindDevice";//绑定设备
    public static final String MESSAGE_LIST = "/app/message/list";//系统消息列表
    public static final String UPDATE_MESSAGE_STATUS = "/app/message/updateStatus";//标记消息已读


    //我的评分
    public static final String MY_RANK = "/app/coach/myRanking";

    //我的评分排名列表数据
    public static final String RANK_LIST = "/app/coach/rankingPage";

    //查询海报列表
    public static final String POSTER_LIST = "/app/poster/list";

    //技能项科目列表及当前学员该科目的总分
    public static final String SKILL_SUBJECT = "/app/skill/subject";

    //学员成绩
    public static final String EXAM_STUDENT = "/app/student/examScores";

    //考试成绩项
    public static final String EXAM_DETAILS = "/app/student/koufenItem";

    //新增考试记录
    public static final String ADD_AND_UPDATE_EXAM = "/app/exam/add";

    //学员学时概览
    public static final String STUDENT_SUMMAY = "/app/student/summary";

    //销课成绩单
    public static final String STUDENT_CERTIFICATE = "/app/student/certificate";

    //查询考试成绩
    public static final String QUERY_EXAM_LOAD = "/app/exam/load";

    //删除考试成绩
    public static final String DELETE_EXAM = "/app/exam/remove";

    //点名-日模式
    public static final String QUERY_DAY_EXAM = "/app/exam/findByDay";

    //点名-月模式
    public static final String QUERY_MONTH_EXAM = "/app/exam/findByMonth";

    //资讯查询
    public static final String CONSULT_HOME = "/app/consult/home";

    //入账补录添加
    public static final String ADD_QUESTION = "/app/income/order/feedback";
    //入账补录查询
    public static final String QUESTION_LIST = "/app/income/order/findFeedbackList";

    //查询头条列表
    public static final String HEAD_LINE_LIST = "/app/headline/findPage";

    //头条配置查询
    public static final String RANGE_QUERY = "/app/consult/setting/query";

    //头条配置保存
    public static final String RANGE_SAVE = "/app/consult/setting/save";

    //查询分类列表
    public static final String CONSULT_LIST = "/app/consult/page";

    //获取短信模板列表
    public static final String SMS_MODEL = "/app/student/getSmsTemplate";

    //批量编辑模板
    public static final String SAVE_SMS_MODEL = "/app/student/saveSmsTemplate";

    //删除短信模板
    public static final String DELETE_SMS_MODEL = "/app/student/deleteSmsTemplate";

    //删除学员
    public static final String DELETE_STUDENT = "/app/student/delete";

    //编辑学员
    public static final String UPDATE_STUDENT = "/app/student/update";

    /**
     * A relative path under /app/config, like the other configuration lookups; resolve it with
     * makeUrl.
     */
    public static final String CUSTOMER_SERVICE = "/app/config/customerService";


    /**
     * Ends in the same segment as OFFICAL_QUERY_CONFIG below but sits under /app/config instead of
     * /app/offical, so the two are separate endpoints.
     */
    public static final String CONFIG_LIST = "/app/config/findItemConfig"; // 获取个人设置配置项


    // 查询设置配置项
    public static final String OFFICAL_QUERY_CONFIG =  "/app/offical/findItemConfig";


    // 查询用户信息
    public static final String GET_USER_LOAD =  "/app/user/load";

    /**
     * Sits beside GET_USER_LOAD under /app/user; it is relative, so resolve it with makeUrl.
     */
    public static final String UPDATE_USER =  "/app/user/update";
    /**
     * Shares the /app/contact prefix with QUERY_PHONE_LIST below.
     */
    public static final String IMPORT_PHONE =  "/app/contact/import";

    // 查询联系人
    public static final String QUERY_PHONE_LIST =  "/app/contact/find";

    //更改手机
    public static final String UPDATE_PHONE_GET_CODE =  "/app/user/verifycheckcode";


    /**
     * Another relative /app/user path; like every relative constant here, it resolves against
     * BASE_URL only.
     */
    public static final String WEXIN_LOGIN_BIND =  "/app/user/wechat";

    // 更新基本信息
    public static final String UPDATE_BASE_INFO = "/app/offical/updateBaseInfo";


    // 搜索学员
    public static final String STUDENT_SEARCH = "/app/student/search";

    /**
     * Belongs with BIND_DEVICE, MESSAGE_LIST and UPDATE_MESSAGE_STATUS under the /app/message
     * prefix.
     */
    public static final String UNREAD_REPORT = "/app/message/unreadReport";

    /**
     * Sits under /app/student together with STUDENT_SEARCH, ADD_STUDENT and the other student
     * endpoints.
     */
    public static final String IMPORT_STUDENT = "/app/student/import";//批量导入学生资料

    //资金流入流出统计
    public static final String MONEY_BANNER = "/app/income/messages";


    /**
     * Plain string concatenation with no checks. makeUrl(STUDENT_LIST) gives BASE_URL followed by
     * /app/student/find, and a null argument appends the text "null". An already absolute value
     * such as SYNC_FROM_SERVER would come out as two addresses run together, so only relative
     * paths belong here.
     */
    public static String makeUrl(String url) {
        return BASE_URL + url;
    }
}
