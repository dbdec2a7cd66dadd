/*
 * Static constants shared across the app: a preferences name, user name and key fields, integer
 * result codes for requests, SMS checks, phone binding, patients, cards, hospitals and cities,
 * message codes for cache loading and JSON parsing, string command keys for content categories,
 * and share callback codes. Many groups reuse the same numbers, such as 1–4 and 601/602, so a code
 * only has meaning inside the handler that expects that group. The content command strings include
 * RAISE_CHILDREN, which the first-screen widget sends when it reports a page view. The private
 * constructor stops the class from being instantiated.
 */
package help.huhu.hhyy.constants;

/**
 * 公共常量类
 */

public class CommonConstants {
    public static final String SP_NAME = "config";
    /**
     * userName and userKey are static but not final, so any code can reassign them, and every
     * reader in the process sees the change.
     */
    public static String userName = "10000000000";
    public static String userKey = "YOUR_USER_KEY";

    /**
     * Values 1 and 2 are reused by the RESPONSE_, ACTION_SMS_ and DRAW_SMS_ groups below, so the
     * value alone can't tell which group a message came from.
     */
    public static final int REQUEST_DATA_BACK_SUCCESS = 1;  //请求数据回调成功标识
    public static final int REQUEST_DATA_BACK_FAILURE = 2;
    public static final int REQUEST_DATA_BACK_FAILURE_2 = 3;

    public static final int RESPONSE_REQUEST_SUCCESS = 1;
    public static final int RESPONSE_REQUEST_FAILURE = 2;
    public static final int RESPONSE_REQUEST_NO_NET = 3;

    public static final int ACTION_SMS_SUCCESS = 1;         //发送验证码成功标识
    public static final int ACTION_SMS_FAILURE = 2;
    public static final int ACTION_SMS_CHECK_SUCCESS = 3;   //校验验证码成功标识
    public static final int ACTION_SMS_CHECK_FAILURE = 4;

    /**
     * Continues the ACTION_SMS_ numbering after 4, so the user-exists checks can share a handler
     * with the SMS send and check results.
     */
    public static final int ACTION_SMS_CHECK_USER_EXIST = 5;     //用户是否存在
    public static final int ACTION_SMS_CHECK_USER_NOT_EXIST = 6;

    public static final int DRAW_SMS_SUCCESS = 1;           //找回验证码成功标识
    public static final int DRAW_SMS_FAILURE = 2;
    public static final int DRAW_SMS_CHECK_SUCCESS = 3;     //找回验证码校验成功标识
    public static final int DRAW_SMS_CHECK_FAILURE = 4;

    //绑定认证的动作
    public static final int GET_SMS_CODE_RES_USER_EXIST =1001;
    /**
     * These codes are not in order: failure is 707 and timeout is 706, so a handler must compare
     * each one exactly rather than test a range.
     */
    public final static int UPDATA_PHONE_DRAW_SMS_SUCCESS = 600;
    public final static int UPDATA_PHONE_DRAW_SMS_FAILURE = 707;
    public final static int UPDATA_PHONE_DRAW_SMS_OUT_TIME = 706;


    /**
     * 601/602 are reused by the emphasis, listen, topic, patient, hospital and city groups; a
     * handler can tell them apart only by which request it made.
     */
    public final static int MAIN_DATA_REQUEST_SUCCESS = 601;
    public final static int MAIN_DATA_REQUEST_FAILURE = 602;

    public final static int EMPHASIS_REQUEST_SUCCESS = 601;
    public final static int EMPHASIS_REQUEST_FAILURE = 602;

    public final static int LISTEN_REQUEST_SUCCESS = 601;
    public final static int LISTEN_REQUEST_FAILURE = 602;

    public final static int TOPIC_REQUEST_SUCCESS = 601;
    public final static int TOPIC_REQUEST_FAILURE = 602;

    /**
     * A string key among the integer codes; its value is "isNewOne".
     */
    public final static String IS_NEW_PATIENT_STATE = "isNewOne";
    public final static int ADD_PATIENT_SUCCESS = 601;
    public final static int ADD_PATIENT_FAILURE = 602;
    public final static int DELETE_PATIENT_SUCCESS = 601;
    public final static int DELETE_PATIENT_FAILURE = 602;
    public final static int CHANGE_PATIENT_PHONE_SUCCESS = 601;
    public final static int CHANGE_PATIENT_PHONE_FAILURE = 602;

    public final static int OBTAIN_PATIENT_LIST_SUCCESS = 601;
    public final static int OBTAIN_PATIENT_LIST_FAILURE = 602;
    public final static int OBTAIN_SINGLE_PATIENT_SUCCESS = 601;
    public final static int OBTAIN_SINGLE_PATIENT_FAILURE = 602;

    public final static int ADD_PATIENT_CARD_SUCCESS = 601;
    public final static int ADD_PATIENT_CARD_FAILURE = 602;
    public final static int DELETE_PATIENT_CARD_SUCCESS = 601;
    public final static int DELETE_PATIENT_CARD_FAILURE = 602;

    /**
     * Card list and single-card results use 603/604, not the 601/602 of card add and delete, so
     * the two kinds of card result don't clash.
     */
    public final static int OBTAIN_PATIENT_CARD_LIST_SUCCESS = 603;
    public final static int OBTAIN_PATIENT_CARD_LIST_FAILURE = 604;
    public final static int OBTAIN_SINGLE_PATIENT_CARD_SUCCESS = 603;
    public final static int OBTAIN_SINGLE_PATIENT_CARD_FAILURE = 604;

    public final static int OBTAIN_HOSPITAL_LIST_SUCCESS = 601;
    public final static int OBTAIN_HOSPITAL_LIST_FAILURE = 602;

    public final static int OBTAIN_CITY_LIST_SUCCESS = 601;
    public final static int OBTAIN_CITY_LIST_FAILURE = 602;
    //切换医院
    public final static int UPDATE_SELECTED_HOSPITAL_SUCCEED = 1024;
    /**
     * Hospital switching uses 1024/1025, away from the 601/602 block.
     */
    public final static int UPDATE_SELECTED_HOSPITAL_FAILURE = 1025;


    //本地广播
    public static final String BROADCAST_INFLETER = "hhyy.fm.broadcast.play.state";
    /**
     * Codes in the 8000 range for cache loads, JSON parsing and list refresh are not assigned in
     * order, e.g. 8046 and 8052 sit among 8003–8015. Unlike the 601/602 groups, each value in this
     * range in this class is distinct.
     */
    public final static int LOAD_CACHE_CAROUSEL_IMG_LIST = 8000;
    public final static int UPDATE_CACHE_CAROUSEL_IMG_LIST = 8001;
    public final static int NOT_CHOICE_HOSPITAL_ALERT = 8002;
    public final static int LOAD_CACHE_FIRST_SCREEN_EMPHASIS = 8003;
    public final static int LOAD_CACHE_FIRST_SCREEN_EXPERT = 8046;
    public final static int LOAD_CACHE_FIRST_SCREEN_LISTEN = 8004;
    public final static int LOAD_CACHE_FIRST_SCREEN_TOPIC = 8005;
    public final static int LOAD_CACHE_LABEL_COLOR = 8006;
    public final static int LOAD_CACHE_FETUS_WEEK_INFO = 8007;
    public final static int LOAD_CACHE_FETUS_DAY_INFO = 8008;
    public final static int CLAZZ_JSON_PARSER_LAUNCHED = 8010;
    public final static int CLAZZ_EMPHASIS_JSON_PARSE_SUCCEED = 8011;
    public final static int CLAZZ_LISTEN_JSON_PARSE_SUCCEED = 8012;
    public final static int CLAZZ_TOPIC_JSON_PARSE_SUCCEED = 8013;
    public final static int CLAZZ_BABY_CHANGE_JSON_PARSE_SUCCEED = 8014;
    public final static int CLAZZ_IS_READ_JSON_PARSE_SUCCEED = 8015;
    public final static int CLAZZ_PIC_JSON_PARSE_SUCCEED = 8052;
    public final static int UPDATE_CACHE_EMPHASIS = 8009;
    public final static int UPDATE_CACHE_LISTEN = 8016;
    public final static int UPDATE_CACHE_TOPIC = 8017;
    public final static int LOAD_CACHE_EMPHASIS_BASE_DATA = 8018;
    public final static int EMPHASIS_LIST_DATA_REQUEST_LUNCHED = 8019;
    public final static int EMPHASIS_LIST_DATA_REQUEST = 8020;
    public final static int CLAZZ_EMPHASIS_JSON_PARSE_FAILED = 8021;
    public final static int CLASSROOM_NET_ERROR = 8022;
    public final static int EMPHASIS_LIST_DATA_REFRESH = 8023;
    public final static int EMPHASIS_LIST_DATA_LOAD_FINISHED = 8024;

    public final static int LISTEN_LIST_DATA_REQUEST = 8025;
    public final static int CLASSROOM_DATA_LIST_JSON_PARSE_SUCCEED = 8026;
    public final static int CLASSROOM_DATA_LIST_JSON_PARSE_FAILED = 8027;
    public final static int CLASSROOM_DATA_LIST_REFRESH = 8028;
    public final static int CLASSROOM_DATA_LIST_LOAD_FINISHED = 8029;

    public final static int UPDATE_DATA_CACHE_FINISHED = 8030;

    public final static int TOPIC_LIST_DATA_REQUEST = 8031;
    public final static int UPDATE_CACHE_READ_STATUS = 8033;
    public final static int CLAZZ_LABEL_COLOR_JSON_PARSE_SUCCEED = 8034;
    public final static int UPDATE_CACHE_COLOR = 8035;
    public final static int UPDATE_CACHE_IS_READ = 8036;
    public final static int LOAD_CACHE_EMPHASIS_READ_STATUS = 8037;
    /**
     * 8032 comes after 8037 here; the order of declaration says nothing about numeric order.
     */
    public final static int LOAD_CACHE_LISTEN_READ_STATUS = 8032;
    public final static int LOAD_CACHE_IS_READ_LAST_UPDATE_TIME = 8038;
    public final static int LOAD_CACHE_IS_READ_DATA = 8039;
    public final static int PARSE_IS_READ_JSON_DATA = 8040;
    public final static int IS_READ_REQUEST_SUCCESS = 8041;
    public final static int IS_READ_REQUEST_FAILURE = 8042;

    public final static int LOAD_CACHE_FIRST_SCREEN_MOTHER_LISTEN = 8057;
    /**
     * The first-screen cache load codes for mother listen and raise children are 8057 and 8058,
     * well after the other LOAD_CACHE_FIRST_SCREEN_ codes.
     */
    public final static int LOAD_CACHE_FIRST_SCREEN_RAISE_CHILDREN = 8058;
    public final static int UPDATE_CACHE_RAISE = 8066;
    public final static int UPDATE_CACHE_MOTHER_LISTEN = 8067;
    public final static int CLAZZ_EXPERT_JSON_PARSE_SUCCEED = 8049;
    public final static int CLAZZ_MOM_JSON_PARSE_SUCCEED = 8050;
    public final static int CLAZZ_RAISE_JSON_PARSE_SUCCEED = 8051;
    public final static int CLAZZ_UPDATE_SERVER_DATE = 8053;

    // 每周出品 ：命令
    public static final String WEEK_EMPHASIS = "weeknotice";
    // 医生说 ：命令
    public static final String EXPERT_SAY = "expertsay";
    // 孕期专题 ：命令
    public static final String PREGNANCY_TOPIC = "pregnancy";
    // 今日收听 ：命令
    public static final String LISTEN_TODAY = "todaylisten";
    // 育儿专题：命令
    public static final String RAISE_CHILDREN = "postpartum";
    // 妈妈收听专题：命令
    public static final String MOM_LISTEN = "motherlisten";
    /**
     * Cache key for specialist-speak data, taken from the same 8000 range as the message codes.
     */
    public final static int UPDATE_DATA_CACHE_SPECIALIST_SPEAK = 8068; //缓存标识ID

    /**
     * The three request-type codes run 8044, 8045, 8043 in declaration order, so each one must be
     * compared by exact value.
     */
    public final static int SPECIALIST_LIST_DATA_REQUEST = 8044; //请求网络类型
    public final static int MOTHER_LIST_DATA_REQUEST = 8045; //请求网络类型
    public final static int RAISE_LIST_DATA_REQUEST = 8043; //请求网络类型

    // 分享常量
    public static final int QQ_SHARED_JS_SUCCESS_CODE = 8059;
    /**
     * Share callback codes 8059–8062 continue the 8000 range and don't overlap the cache or parse
     * codes.
     */
    public static final int QQZONE_SHARED_JS_SUCCESS_CODE = 8060;
    public static final int WXCIRCLE_SHARED_JS_SUCCESS_CODE = 8061;
    public static final int WX_SHARED_JS_SUCCESS_CODE = 8062;

    /**
     * A private constructor, so the class can only be used through its static members.
     */
    private CommonConstants() {}
}
