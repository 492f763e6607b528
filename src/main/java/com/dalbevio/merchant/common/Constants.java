/*
 * Shared constant values for the app: the SharedPreferences file name and keys, extra keys and
 * values for starting screens, and integer codes for verification types, response results, order
 * states and types, merchant and product kinds, delivery kinds and main-menu entries. The class
 * has no methods. Every field is a static final primitive or String set to a constant expression,
 * so the compiler copies the value into each class that uses it, and a changed value only takes
 * effect in classes compiled again.
 */
package com.dalbevio.merchant.common;

public class Constants {
    /**
     * As a compile-time constant, DEBUG lets the compiler drop any if-block that tests it once it
     * is set to false.
     */
    public static final boolean DEBUG = true;

    /**
     * Values stored under the SP_ keys below stay under the old key string if a key is renamed, so
     * existing installs would lose them.
     */
    public static final String SHARED_PREFERENCE_FILENAME = "dalbevio_merchant";

    public static final String START_ACTIVITY_TYPE = "StartActivityType";
    /**
     * START_ACTIVITY_TYPE_PUSH and the two START_CAPTURE_FORM_ values are the values that go with
     * the keys just above them.
     */
    public static final int START_ACTIVITY_TYPE_PUSH = 24;
    public static final String START_BIND_NEW_CARD_QRCODE = "codeResult";
    public static final String START_CAPTURE_TYPE = "startCaptureType";
    public static final int START_CAPTURE_FORM_MAIN = 1;
    public static final int START_CAPTURE_FORM_OTHER = 2;

    public static final String SP_FIRST_STARTUP = "firststartup";
    /**
     * SP_VALUE_FIRST_STARTUP is the value paired with the SP_FIRST_STARTUP key, not a key itself.
     */
    public static final String SP_VALUE_FIRST_STARTUP = "0.8.0";

    public static final String SP_COMPANY_NAME = "user.company_name";
    public static final String SP_COMPANY_EMAIL = "user.company_email";
    public static final String SP_COMPANY_POSITION = "user.company_position";
    public static final String SP_EMPLOYEE_TIPS_REMIND = "user.employeeTigsRemind";
    public static final String SP_MY_GENDER = "user.my_gender";
    public static final String SP_MY_NICKNAME = "user.my_nickname";
    public static final String SP_MY_NAME = "user.my_name";
    public static final String SP_MESSAGE_LAST_TIME = "message.last_time";
    public static final String SP_MY_PHONE = "user.my_phone";

    public static final String SP_USER_TOKEN = "user.token";
    public static final String SP_OPENFIRE_USER = "user.openfireuser";
    public static final String SP_OPENFIRE_PASS = "user.openfirepass";

    public static final String SP_NEED_UPDATEVERSION = "needUpdateVersion";

    public static final String SP_USER_FULLNAME = "user.fullname";
    public static final String SP_USER_ISACTIVEFLAG = "user.isactiveflag";

    public static final String SP_UPDATE_AVAILABLE = "update.available";
    public static final String SP_UPDATE_VERSION_NO = "update.version";
    public static final String SP_UPDATE_DOWNLOAD_URL = "update.download_url";
    public static final String SP_UPDATE_PACKAGE_SIZE = "update.package_size";
    public static final String SP_UPDATE_FORCE = "update.force";
    public static final String SP_UPDATE_DESCRIPTION = "update.description";

    public static final String SP_TEMP_DOWNLOAD_ID = "download_id";
    public static final String SP_ADV_FIRST_STARTUP = "advfragmentfirststartup_1.4.0.0";

    public static final String SP_ISLOGIN = "user.login";
    public static final String SP_REMEMBER_PASSWORD = "user.rememberPassword";
    public static final String SP_SAVED_LOGIN_NAME = "user.user_login_name";
    public static final String SP_SAVED_PASSWORDMD5 = "user.passwordmd5";

    // verify_code_type
    public static final int VERIFY_CODE_TYPE_SIGNUP = 1;
    public static final int VERIFY_CODE_TYPE_RESET_PASSWORD = 2;
    public static final int VERIFY_CODE_TYPE_BINDNEWPHONENO = 3;
    public static final int VERIFY_CODE_TYPE_UNBINDOLDPHONENO = 4;
    public static final int VERIFY_CODE_TYPE_TRANSMITPOINT = 7;

    // HTTP Response codes
    public static final int OK = 200;
    public static final int CONNECTION_NOT_AVAILABLE = 304;
    public static final int SESSION_OUT_OF_DATE = 302;
    public static final int PARAM_FORMAT = 401;
    public static final int PARAM_MISSING = 402;

    public static final int UNKNOW_EXCEPTION = 301;

    // order signStatus
    public static final int ORDER_STATUS_WAIT_FOR_PROCESS = 1;
    public static final int ORDER_STATUS_WAIT_FOR_PAY = 2; //等待付款
    public static final int ORDER_STATUS_WAIT_FOR_OFFLINE_CASHIER = 3; //等待线下收银
    public static final int ORDER_STATUS_PAID = 4;//已付款
    public static final int ORDER_STATUS_WAIT_FOR_DELIVER = 5; //待发货
    public static final int ORDER_STATUS_WAIT_FOR_RECEIVE = 6; //已发货，待收货
    public static final int ORDER_STATUS_WAIT_FOR_RECHARGE = 7; //等待充值
    public static final int ORDER_STATUS_COMPLETE = 8; //已完成

    /**
     * The cancelled and refund states start at 100, so a range test over 1..8 never matches them.
     */
    public static final int ORDER_STATUS_CANCELLED = 100; //已取消
    public static final int ORDER_STATUS_REFUNDED = 101; //已退款
    public static final int ORDER_STATUS_WAIT_FOR_REFUND = 102; // 等待退款
    // 订单类型
    public static final int ORDER_TYPE_STANDARD = 1; // 标准产品订单
    public static final int ORDER_TYPE_OFFLINE = 2; // 线下订单
    public static final int ORDER_TYPE_THIRD_PARTY = 3; // 第三方订单
    public static final int ORDER_TYPE_NON_STANDARD = 4; // 非标准产品订单
    public static final int ORDER_TYPE_MEMBER_CARD_RECHARGE = 5; //会员卡充值
    public static final int ORDER_TYPE_PHONE_BILL_RECHARGE = 6; //手机话费充值

    // 订单列表类型
    public static final int ORDER_LIST_PAGE_TYPE_ALL = 0;// 所有订单列表
    public static final int ORDER_LIST_PAGE_TYPE_HANDLING = 1;// 处理中订单列表

    // 业务分类
    public static final int MERCHANT_TYPE_NULL = 0; // 未填
    public static final int MERCHANT_TYPE_DRIECTLY = 1; // 直接类
    public static final int MERCHANT_TYPE_VALIDATION = 2; // 核销类

    // 产品分类
    public static final int PRODUCT_TYPE_ONLINE = 1; // 线上支付
    public static final int PRODUCT_TYPE_DRIECTLY = 2; // 直接类
    public static final int PRODUCT_TYPE_VALIDATION = 3; // 核销类
    public static final int PRODUCT_TYPE_NON_STANDARD = 4; // 非标准

    // 邮寄类型
    public static final int POST_TYPE_RECEIPT = 1; // 快递收货
    public static final int POST_TYPE_PICKUP = 2; // 自提
    public static final int POST_TYPE_ALL = 3; // 所有
    public static final int POST_TYPE_NONE = 4; // 无邮寄类型

    // 快递类型
    public static final int ORDER_POST_TYPE_DELIVERY = 1; // 待发货
    public static final int ORDER_POST_TYPE_PICKUP = 2; // 待自提
    public static final int ORDER_POST_TYPE_ALL = 3;// 所有
    public static final int ORDER_POST_TYPE_NONE = 4; // 无邮寄类型

    //来源
    public static final int OS_ANDROID = 1; // ANDROID
    /**
     * Each menu title pairs with the MAIN_MENU_TYPE_ constant that has the same suffix, e.g.
     * MAIN_MENU_TITLE_WAITING_PICKUP with type 2, giving seven pairs numbered 1 to 7.
     */
    public static final String MAIN_MENU_TITLE_WAITING_DELIVERY = "待发货订单";
    public static final String MAIN_MENU_TITLE_WAITING_PICKUP = "待自提订单";
    public static final String MAIN_MENU_TITLE_WAITING_RECHARGE = "待充值订单";
    public static final String MAIN_MENU_TITLE_DELIVERY = "快递订单";
    public static final String MAIN_MENU_TITLE_PICKUP = "自提订单";
    public static final String MAIN_MENU_TITLE_RECHARGE = "转充订单";
    public static final String MAIN_MENU_TITLE_QUICKPASS = "闪付订单";
    public static final int MAIN_MENU_TYPE_WAITING_DELIVERY = 1;
    public static final int MAIN_MENU_TYPE_WAITING_PICKUP = 2;
    public static final int MAIN_MENU_TYPE_WAITING_RECHARGE = 3;
    public static final int MAIN_MENU_TYPE_DELIVERY = 4;
    public static final int MAIN_MENU_TYPE_PICKUP = 5;
    public static final int MAIN_MENU_TYPE_RECHARGE = 6;
    public static final int MAIN_MENU_TYPE_QUICKPASS = 7;

    /**
     * Key string under which the changed order's id is carried in the order-status broadcast.
     */
    public static final String BROADCAST_ORDER_STATUS_CHANGE_ID = "OrderStatusChangeBroadcast_OrderId";

}
