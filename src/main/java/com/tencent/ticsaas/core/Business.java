/*
 * Holds the constants a classroom client uses to build requests: command path segments (CMD_*)
 * with their sub-actions, parameter values for documents, classes, platforms, roles and devices,
 * numeric error codes and report event names. Many values repeat across groups ("modify", "list",
 * "info", "public", "addSubView"), so a value only means something together with the command it
 * goes with. It also keeps static endpoint URLs that can be changed and are chosen by the TEST
 * flag. setTestEnv rebuilds most of them, and serverUrl reads SAAS_SERVER_URL each time it is
 * called, so it follows the latest switch.
 */
package com.tencent.ticsaas.core;

public class Business {
	// ////////// url ///////////

	public static final String CMD_CLIENT = "client";
	/**
	 * Each CMD_ constant is followed by its own sub-action names.
	 */
	public static final String CLIENT_CHECK = "check";

	/**
	 * USER_PROFILE_MODIFY and USER_PASSWORD_MODIFY are both "modify", and USER_QUERY_LIST is
	 * "list", so they can't be told apart by value alone; the surrounding command decides which is
	 * meant.
	 */
	public static final String CMD_USER = "user";
	public static final String USER_REGISTER = "register";
	public static final String USER_LOGIN = "login";
	public static final String USER_PROFILE = "profile";
	public static final String USER_PROFILE_MODIFY = "modify";
	public static final String USER_PASSWORD = "password";
	public static final String USER_PASSWORD_MODIFY = "modify";
	public static final String USER_INFO = "info";
	public static final String USER_QUERY = "query";
	public static final String USER_TOTAL = "total";
	public static final String USER_QUERY_LIST = "list";
	public static final String USER_LOGOUT = "logout";
	public static final String USER_ADDADMIN = "addadmin";

	/**
	 * CLASS_PUBLIC has the same value as CLASS_TYPE_PUBLIC and DOCUMENT_TYPE_PUBLIC, and
	 * CLASS_PUBLIC_LIST matches CLASS_LIST.
	 */
	public static final String CMD_CLASS = "class";
	public static final String CLASS_CREATE = "create";
	public static final String CLASS_MODIFY = "modify";
	public static final String CLASS_STOP = "stop";
	public static final String CLASS_DELETE = "delete";
	public static final String CLASS_INFO = "info";
	public static final String CLASS_LIST = "list";
	public static final String CLASS_ENTER = "enter";
	public static final String CLASS_START = "start";
	public static final String CLASS_INIT = "init";
	public static final String CLASS_PUBLIC = "public";
	public static final String CLASS_PUBLIC_LIST = "list";

	/**
	 * MEMBER_VISITOR_JOIN equals MEMBER_JOIN, so a visitor join is told apart only by the
	 * MEMBER_VISITOR segment used with it.
	 */
	public static final String CMD_MEMBER = "member";
	public static final String MEMBER_JOIN = "join";
	public static final String MEMBER_QUIT = "quit";
	public static final String MEMBER_DEVICE = "device";
	public static final String MEMBER_VISITOR = "visitor";
	public static final String MEMBER_VISITOR_JOIN = "join";
	public static final String MEMBER_VISITOR_GET = "get";

	/**
	 * History and runtime both use "list" and "total"; only the MEMBER_HISTORY or MEMBER_RUNTIME
	 * segment tells them apart.
	 */
	public static final String MEMBER_HISTORY = "history";
	public static final String MEMBER_HISTORY_LIST = "list";
	public static final String MEMBER_HISTORY_TOTAL = "total";
	public static final String MEMBER_RUNTIME = "runtime";
	public static final String MEMBER_RUNTIME_TOTAL = "total";
	public static final String MEMBER_RUNTIME_LIST = "list";

	public static final String CMD_BUSINESS = "business";
	public static final String BUSINESS_BASE = "base";
	public static final String BUSINESS_BASE_INFO = "info";

	/**
	 * No sub-action constants follow CMD_DOCUMENT here; the DOCUMENT_* values further down cover
	 * its actions.
	 */
	public static final String CMD_DOCUMENT = "document";

	public static final String CMD_QUESTION = "question";
	public static final String CMD_QUESTION_REPLY = "reply";
	public static final String CMD_QUESTION_INFO = "info";

	/**
	 * "checkIn" is camel-case, unlike the other commands, so it must be matched with exactly that
	 * case.
	 */
	public static final String CMD_CHECKIN = "checkIn";
	public static final String CMD_CHECKIN_INFO = "info";

	public static final String CMD_REPORT = "report";


	// ////////// param ////////////

	public static final String MEMBER_ADD = "addSubView";
    /**
     * MEMBER_ADD and DOCUMENT_ADD are both "addSubView", and MEMBER_DELETE equals DOCUMENT_DELETE,
     * so the value does not show whether a member or a document is meant.
     */
    public static final String MEMBER_DELETE = "delete";

	public static final String DOCUMENT_ADD = "addSubView";
	public static final String DOCUMENT_DELETE = "delete";
	public static final String DOCUMENT_INFO = "info";
	public static final String DOCUMENT_BIND = "bind";
	public static final String DOCUMENT_UNBIND = "unbind";
	public static final String DOCUMENT_LIST = "list";
	public static final String DOCUMENT_TYPE_PRIVATE = "private";
	public static final String DOCUMENT_TYPE_PUBLIC = "public";

	/**
	 * Class types and statuses are separate sets even where words overlap, for example "public".
	 */
	public static final String CLASS_TYPE_1V1 = "1v1";
	public static final String CLASS_TYPE_1VN = "1vN";
	public static final String CLASS_TYPE_LIVE = "live";
	public static final String CLASS_TYPE_PUBLIC = "public";
	public static final String CLASS_STATUS_WILL = "will";
	public static final String CLASS_STATUS_ING = "ing";
	public static final String CLASS_STATUS_END = "end";
	/**
	 * Platform values mix cases ("iOS", "PC", "console") and are exact strings.
	 */
	public static final String PLATFORM_IOS = "iOS";
	public static final String PLATFORM_MAC = "Mac";
	public static final String PLATFORM_ANDROID = "Android";
	public static final String PLATFORM_PC = "PC";
	public static final String PLATFORM_WEB = "Web";
	public static final String PLATFORM_CONSOLE = "console";
	public static final String ROLE_ADMIN = "admin";
	public static final String ROLE_TEACHER = "teacher";
	public static final String ROLE_STUDENT = "student";
	public static final String ROLE_SUPERVISOR = "supervisor";
	public static final String ROLE_VISITOR = "visitor";
	public static final String ROLE_ASSISTANT = "assistant";
	public static final String ROLE_SUPER_ADMIN = "superadmin";
	public static final String CLIENT_CHECK_UPDATE = "update";
	public static final String RECORD_TYPE_LOCAL = "local";
	public static final String RECORD_TYPE_REMOTE = "remote";

	/**
	 * Int flags for the "is_silence" key in IS_SILENCE: 1 means on, 0 means off; the device status
	 * flags use the same 1/0 pairing.
	 */
	public static final int IS_SILENCE_ON = 1;
	public static final int IS_SILENCE_OFF = 0;

	public static final int DEVICE_STATUS_ON = 1;
	public static final int DEVICE_STATUS_OFF = 0;

	public static final String IS_SILENCE = "is_silence";

	/**
	 * Setting action names are upper case, unlike the other parameter values.
	 */
	public static final String SETTING_ACTION_HANDUP = "HANDUP";
	public static final String SETTING_ACTION_DOC_LIST = "DOCLIST";
	public static final String SETTING_ACTION_MEMBER_LIST = "MEMBERLIST";
	public static final String SETTING_ACTION_CHAT = "CHAT";
	public static final String SETTING_ACTION_SETTING = "SETTING";

	public static final String CLASS_LIVE_TYPE_WINDOW = "window";
	public static final String CLASS_LIVE_TYPE_BOARD = "board";
	public static final String CLASS_LIVE_TYPE_CLOSE = "close";

	/**
	 * TEST starts false, so every URL below starts from its RELEASE_ constant. setTestEnv is the
	 * only code here that writes it, and getEnv reads it.
	 */
	private static boolean TEST = false;

	/**
	 * This version string is placed inside the course ware URL path.
	 */
	private static final String CORE_VERSION = "1.2.0";


	private static final String TEST_DOMAIN_URL = "https://test-api.example";
	private static final String RELEASE_DOMAIN_URL = "https://api.example";
	/**
	 * Not final, so setTestEnv can recompute it and the URLs built from it.
	 */
	private static String DOMAIN_URL = TEST ? TEST_DOMAIN_URL
			: RELEASE_DOMAIN_URL;
	/**
	 * Public and not final: setTestEnv reassigns these, so a caller that stored the old string
	 * keeps the old environment, while serverUrl picks up the new one.
	 */
	public static String SAAS_SERVER_URL = DOMAIN_URL + "/saas/v1";
	public static String SAAS_DEMO_SERVER_URL = DOMAIN_URL + "/demo/v1";

	/**
	 * The setting "ticsaas.server" (a system property), when set, is the classroom server address
	 * used instead of SAAS_SERVER_URL, e.g. a local replacement; it is read on every request.
	 */
	public static String serverUrl() {
		// Nothing is appended to the property value, so whatever is set there replaces the whole
		// base, including the "/saas/v1" suffix.
		return System.getProperty("ticsaas.server", SAAS_SERVER_URL);
	}

	// 回放地址
	private static final String TEST_LIVE_PLAYER_URL = "https://test.classroom.example/player/#/";
	private static final String RELEASE_LIVE_PLAYER_URL = "https://classroom.example/player/#/";
	/**
	 * Final and computed once at class initialization while TEST is still false, so it holds the
	 * release address and setTestEnv does not change it.
	 */
	public static final String LIVE_PLAYER_URL = TEST ? TEST_LIVE_PLAYER_URL
			: RELEASE_LIVE_PLAYER_URL;

	// course ware component
	private static final String TEST_COURSE_WARE_COMPONENT_URL = "https://test.classroom.example/mobile/";
	private static final String RELEASE_COURSE_WARE_COMPONENT_URL = "https://classroom.example/mobile/";
	private static final String COURSE_WARE_COMPONENT_BASE_PATH = "/index-mobile.html#/class/android/";
	private static String COURSE_WARE_COMPONENT_BASE_URL = TEST ? TEST_COURSE_WARE_COMPONENT_URL
			: RELEASE_COURSE_WARE_COMPONENT_URL;
	/**
	 * The version goes between the base's trailing "mobile/" and the path's leading slash, giving
	 * a segment "1.2.0" before "/index-mobile.html#/class/android/".
	 */
	public static String COURSE_WARE_COMPONENT_URL = COURSE_WARE_COMPONENT_BASE_URL
			+ CORE_VERSION + COURSE_WARE_COMPONENT_BASE_PATH;

	/**
	 * A header name and value for JSON request bodies, kept as fields that can be reassigned.
	 */
	public static String CONTENT_TYPE = "Content-Type";
	public static String CONTENT_TYPE_JSON = "application/json";


	/**
	 * Rebuilds the endpoint URLs in dependency order: DOMAIN_URL before the two server URLs, and
	 * the course ware base before the full course ware URL. Swapping either pair would build from
	 * the previous environment. LIVE_PLAYER_URL and the final constants are left unchanged.
	 */
	public static void setTestEnv(boolean isTest) {
		Business.TEST = isTest;
		DOMAIN_URL = isTest ? TEST_DOMAIN_URL : RELEASE_DOMAIN_URL;
		SAAS_SERVER_URL = DOMAIN_URL + "/saas/v1";
		SAAS_DEMO_SERVER_URL = DOMAIN_URL + "/demo/v1";

		// Reads TEST instead of isTest; the two agree only because TEST is assigned first.
		COURSE_WARE_COMPONENT_BASE_URL = TEST ? TEST_COURSE_WARE_COMPONENT_URL
				: RELEASE_COURSE_WARE_COMPONENT_URL;
		COURSE_WARE_COMPONENT_URL = COURSE_WARE_COMPONENT_BASE_URL
				+ CORE_VERSION + COURSE_WARE_COMPONENT_BASE_PATH;

	}

	/**
	 * Returns true after setTestEnv(true), and false by default or after setTestEnv(false).
	 */
	public static boolean getEnv() {
		return TEST;
	}

	/**
	 * Resolutions are written as width "x" height in pixels, for example 1280 by 720 as
	 * "1280x720".
	 */
	public static final String RESOLUTION_320_240 = "320x240";
	public static final String RESOLUTION_640_480 = "640x480";
	public static final String RESOLUTION_800_600 = "800x600";
	public static final String RESOLUTION_960_540 = "960x540";
	public static final String RESOLUTION_1280_720 = "1280x720";

	/**
	 * Transcode states, matched as exact lower-case strings.
	 */
	public static final String TRANSCODE_STATUS_QUEUED = "queued";
	public static final String TRANSCODE_STATUS_PROCESSING = "processing";
	public static final String TRANSCODE_STATUS_PREPARED = "prepared";
	public static final String TRANSCODE_STATUS_FINISHED = "finished";
	public static final String TRANSCODE_STATUS_FAILED = "failed";

	/**
	 * Device type names, which line up with the enable/disable and open/close report events below.
	 */
	public static final String DEVICE_TYPE_CAMERA = "camera";
	public static final String DEVICE_TYPE_MIC = "mic";
	public static final String DEVICE_TYPE_SPEAKER = "speaker";

	/**
	 * Error codes are not in numeric order and have gaps, so check each code by its constant
	 * rather than by a range.
	 */
	public static final int ERROR_USER_NOT_EXIST = 10215;//用户不存在
	public static final int ERROR_WRONG_PASSWORD = 10218;//密码错误
	public static final int ERROR_CLASS_NOT_EXIST = 10240;//教室不存在
	public static final int ERROR_INTERNAL_ERROR = 10202;//内部错误 （多为参数不合法）
	public static final int ERROR_TOKEN_EXPIRED = 10216;// token过期或者尚未登录
	public static final int ERROR_COMPANY_NOT_EXIST = 10270;// 公司不存在
	public static final int ERROR_CLASS_ENDED_ALREADY = 10224;// 教室已经结束
	public static final int ERROR_WRONG_CLASS_PASSWORD = 10225;// 教室密码错误
	public static final int ERROR_NOT_IN_MEMBER_LIST = 10226;// 不再教室成员列表中
	public static final int ERROR_OUT_OF_MEMBER_LIMIT = 10227;// 房间人数达到上限
	public static final int ERROR_NO_PERMISSION = 10300;// 该用户在该公司没有权限

	/**
	 * Report names are matched as exact strings, so spellings such as "slience" and "del_slience"
	 * are part of the value. REPORT_HEARTBEAT, REPORT_CUSTOM and REPORT_EVENT have no EVENT_ in
	 * their names.
	 */
	public static final String REPORT_EVENT_CHECK_IN = "check_in";
	public static final String REPORT_EVENT_DEL_SLIENCE = "del_slience";
	public static final String REPORT_EVENT_SLIENCE = "slience";
	public static final String REPORT_HEARTBEAT = "heartbeat";
	public static final String REPORT_CUSTOM = "custom";
	public static final String REPORT_EVENT = "event";
	public static final String REPORT_EVENT_REWARD = "reward";
	public static final String REPORT_EVENT_HAND_DOWN = "hand_down";
	public static final String REPORT_EVENT_HAND_UP = "hand_up";
	public static final String REPORT_EVENT_ENABLE_DRAW = "enable_draw";
	public static final String REPORT_EVENT_DISABLE_DRAW = "disable_draw";
	public static final String REPORT_EVENT_ENABLE_SPEAKER = "enable_speaker";
	public static final String REPORT_EVENT_DISABLE_SPEAKER = "disable_speaker";
	public static final String REPORT_EVENT_ENABLE_MIC = "enable_mic";
	public static final String REPORT_EVENT_DISABLE_MIC = "disable_mic";
	public static final String REPORT_EVENT_ENABLE_CAMERA = "enable_camera";
	public static final String REPORT_EVENT_DISABLE_CAMERA = "disable_camera";
	public static final String REPORT_EVENT_MEDIA_OPEN = "media_open";
	public static final String REPORT_EVENT_MEDIA_CLOSE = "media_close";
	public static final String REPORT_EVENT_MIC_OPEN = "mic_open";
	public static final String REPORT_EVENT_MIC_CLOSE = "mic_close";
	public static final String REPORT_EVENT_CAMERA_OPEN = "camera_open";
	public static final String REPORT_EVENT_CAMERA_CLOSE = "camera_close";
	public static final String REPORT_EVENT_SCREEN_SHARE_OPEN = "screen_share_open";
	public static final String REPORT_EVENT_SCREEN_SHARE_CLOSE = "screen_share_close";
	public static final String REPORT_EVENT_SPEAKER_OPEN = "speaker_open";
	public static final String REPORT_EVENT_SPEAKER_CLOSE = "speaker_close";
	public static final String REPORT_EVENT_KICKED = "kicked";
	public static final String REPORT_EVENT_DEVICE_TEST = "device_test";
	public static final String REPORT_EVENT_SPEED_TEST = "speed_test";
	public static final String REPORT_EVENT_RATE_MUTATION = "rate_mutation";
	public static final String REPORT_EVENT_PACKET_LOSS_MUTATION = "packet_loss_mutation";

}
