/*
 * Builds every server URL the app uses, as static strings fixed once when the class is first
 * initialized. API endpoints are HEAD_URL plus a relative path under "user/", "feed/" or
 * "personaldata/". Image, music, upload and download addresses hang off a separate file root. Both
 * roots follow the "buddhafriend.server" system property when it is set and fall back to fixed
 * defaults otherwise. SERVER_FILE_URL comes from the app's stored "FileServerURL" setting, so
 * initializing this class needs the application instance to exist.
 */
package com.velnovia.BuddhaFriend.util;

import com.velnovia.BuddhaFriend.MyApplication;

public class UrlUtil {
	/** 服务器地址的设置（系统属性 buddhafriend.server，如 http://127.0.0.1:8080），未设置时用下面写明的地址 */
	static final String SERVER = System.getProperty("buddhafriend.server");
	public static final String HEAD_URL=(SERVER != null ? SERVER : "http://203.0.113.10") + "/appv110/";	
	/**
	 * Because HEAD_URL already ends with "/", every endpoint path appended to it starts without a
	 * slash.
	 */
	public static final String USER_TO_REGIST = HEAD_URL+"user/GeneralUserRegister";// 注册
	public static final String USER_GET_CODE = HEAD_URL+"user/getMessageAuthorizeCode";// 获取验证码
	public static final String USER_ISREGIST = HEAD_URL+"user/userRegisterVerify";// 验证是否已经注册
	public static final String LOGIN_BYID = HEAD_URL+"user/loginByID";// 按ID登录
	public static final String USER_LOGIN = HEAD_URL+"user/login";// 登录
	public static final String RESET_PW = HEAD_URL+"user/ResetPassword";// 重置密码
	public static final String USER_CENTER_PAGE = HEAD_URL+"feed/PersonalPageData";// 个人中心主页
	public static final String ME_INFO = HEAD_URL+"personaldata/personalInfo";// 个人基本信息
	public static final String EDIT_PERSONALINFO = HEAD_URL+ "personaldata/EditPersonalInfo";// 编辑个人信息
	public static final String DASHI_RENZHENG = HEAD_URL+ "user/MasterCertificate";// 申请大师认证
	/**
	 * Produces the same string as MAIN_ARTICLES below; editing one path leaves the other
	 * unchanged.
	 */
	public static final String SHOU_YE_TJ = HEAD_URL + "feed/getSelectArticles";// 首页推荐
	public static final String MYASKZEN = HEAD_URL + "personaldata/myAskzen";// 我的提问接口
	public static final String MYEVENT = HEAD_URL + "personaldata/myEvent";// 我的活动
	public static final String EVENT_DATA = HEAD_URL + "personaldata/PersonalEventData";// 个人活动页
	public static final String DELETE_ARTICLE = HEAD_URL + "feed/DeleteArticle";// 删除文章
	public static final String SHARE_URL = HEAD_URL + "feed/ShareArticle";
	public static final String WZ_DATAILS = HEAD_URL + "feed/getarticledetails11";// 文章详情接口
	public static final String COMMEENT_TARTICLE = HEAD_URL + "feed/commentarticle";// 文章评论接口
	public static final String ADDPRAISE = HEAD_URL + "feed/Addpraise";
	public static final String ATAPP_DASHI = HEAD_URL + "user/Atappv110Master";// @APP
																				// ，查询到大师
	public static final String FORWARD_ARTICLE = HEAD_URL + "feed/ForwardArticle";// 转发文章

	public static final String COMMEENT_TANSWER_ASKZEN = HEAD_URL + "feed/commentanswerAskzen11";// 问答评论接口
	public static final String FEEDBACK_URL = HEAD_URL + "user/AddUserFeedBack";// App问题反馈
	public static final String SYSTEM_NOTIFITY = HEAD_URL + "feed/GetPushNoticeMsg";// 推送，系统通知
	public static final String PUSH_MSM_ZAN = HEAD_URL + "feed/GetPushPraiseMsg";// 推送，点赞
	public static final String PUSH_MSM_PL = HEAD_URL + "feed/GetPushCommentMsg11";// 推送，评论
	public static final String IM_TO_FOVLFRIEND = HEAD_URL + "user/QuerypersonalByIMID";// 按IMID查询个人信息
	public static final String ADD_IMFRIEND = HEAD_URL + "user/AddMyFriendsByIM";// 通过IM加为好友
	public static final String DELETE_IMFRIEND = HEAD_URL + "user/DeleteMyFriendsByIM";// 通过IM删除好友

	/**
	 * Same endpoint as SHOU_YE_TJ.
	 */
	public static final String MAIN_ARTICLES = HEAD_URL + "feed/getSelectArticles";
	public static final String PUBLISH_ARTICLE = HEAD_URL + "feed/PublishArticle";// 发布文章
	public static final String ADDEVENT_PRAISE = HEAD_URL + "feed/AddEventPraise";// 活动点赞

	/**
	 * When the property is set, images are served from the same host as the API; only the fallback
	 * host differs from HEAD_URL's.
	 */
	public static final String IMG_USR = (SERVER != null ? SERVER : "http://203.0.113.20") + "/flimage/";// 图片服务器地址
	public static final String MUSIC_URL = IMG_USR + "/2/";// 音乐文件地址
	/**
	 * Root for upload and download handlers; it ends with "/", so UPLOAD_IMG and DOWNLOAD_FILE
	 * append paths without a leading slash.
	 */
	public static final String IMG_FILE_URL = (SERVER != null ? SERVER : "http://203.0.113.20") + "/";// 图片上传服务器基本地址
	public static final String UPLOAD_IMG = IMG_FILE_URL + "BTImages/ImageHandler.ashx";// 图片上传地址
	public static final String DOWNLOAD_FILE = IMG_FILE_URL + "BTImages/DownLoadFile.ashx";// 文件下载地址

	public static final String FIND_SIMIAO = HEAD_URL+"user/DiscoverTemple";// 发现寺庙
	public static final String FIND_HY_DA = HEAD_URL+"user/DiscoverBuddhistAndMaster";// 发现佛友和大师
	public static final String GET_BACKGROUNDMUSIC = HEAD_URL+"feed/GetBackgroundMusic";// 获取背景音乐
	public static final String SEND_ADDRESS = HEAD_URL+"user/TransferUserAddress";// 传递位置
	public static final String ASKZEN_DETAULS = HEAD_URL+"feed/getAskzendetails11";// 问答详情
	public static final String QUERY_IM = HEAD_URL+"user/LoginNameTransformIMID";// 查IMID
	public static final String FLACCOUNT_DETAILS = HEAD_URL+"user/FLAccountDetails";// 账户明细
	public static final String FOVL_TX = HEAD_URL+"user/FLAccountWithdraw";// 账户提现
	public static final String USER_BALANCE = HEAD_URL+"user/GetUserBalance";// 用户余额
	public static final String ANSWER_ASKZEN = HEAD_URL+"feed/answerAskzen";// 回答问题
	public static final String REPLY_COMMENT = HEAD_URL+"feed/ReplyToComment"; //二级回复
	public static final String ADDA_SKZEN_PRAISE = HEAD_URL+"feed/AddAskzenPraise"; //问答点赞
	public static final String QUERY_ALLGROUP = HEAD_URL+ "user/SearchIMGroup";// 查所有IM群组
	public static final String CREATE_GROUP = HEAD_URL+ "user/CreateIMGroup";// 创建群组
	public static final String EXIT_GROUP = HEAD_URL+"user/ExitIMGroup"; //退出群组
	public static final String MODIFY_GROUP = HEAD_URL+"user/ModifyIMGroup";// 修改群组
	public static final String GET_MYIM_FRIEND = HEAD_URL+"user/QueryMyFriends";// 获取我的IM朋友
	public static final String ADD_GROUP = HEAD_URL+"user/AddIMGroupMembers";// 添加群组成员
	public static final String GET_MYGROUP = HEAD_URL+"user/GetMyIMGroup";// 获取我的群组
	public static final String GET_GROUP_FRIENDLIST = HEAD_URL+"user/GetIMGroupMembers";// 获取IM群组成员
	public static final String INVITE_ADDIMGROUP_MEMEBERS = HEAD_URL+"user/InviteAddIMGroupMembers";// 邀请用户一起群聊
	public static final String KICKED_OUT_GROUP = HEAD_URL+"user/KickedOutIMGroup";// 踢出某个群成员
	public static final String DISSOLVE_GROUP = HEAD_URL+"user/DissolveIMGroup";// 解散群组
	public static final String MYFOUCS_FRIENDS = HEAD_URL+"user/QueryMyFocusFriends";// 查我关注的好友
	public static final String FOUCS_ME_FRIENDS = HEAD_URL+"user/QueryFocusMeFriends";// 查关注我的好友
	public static final String ADD_FOCUS = HEAD_URL+"user/AddFocus";// 好友添加关注
	public static final String CANCEL_FOCUS = HEAD_URL+"user/CancelFocus";// 取消关注
	public static final String SET_PAYPW = HEAD_URL+"user/SetPayPassword";// 设置支付密码
	public static final String RESET_PAYPW = HEAD_URL+"user/ResetPayPassword";// 修改支付密码
	public static final String GET_ADDRESS = HEAD_URL+"user/GetResourceServerAddress";// 获取文件地址
	public static final String FORGET_PAYPW = HEAD_URL+"user/ForgetPayPassword";// 忘记支付密码
	public static final String GET_VERSION = HEAD_URL + "user/GetLatestVersion";// 获取APP版本号
	public static final String GET_UNREADMSG = HEAD_URL + "feed/GetNewPushMsgCount";// 获取推送未读消息
	public static final String UPDATE_UNREADMSG = HEAD_URL
			+ "feed/UpdatePushMsgStatus";// 修改未读消息为已读消息

	public static final String ADD_HOMEWORK = HEAD_URL+"feed/AddMyHomeworkData";//添加功课记录
	public static final String UPDATE_HOMEWORKDETAILS = HEAD_URL+"feed/addModifyMyHomeworkDetailData";//修改或添加功课详细信息记录
	public static final String GET_GKLIST = HEAD_URL+"feed/GetMyHomeworkData";//获取功课列表
	public static final String MY_HOMEWORD = HEAD_URL+"personaldata/MyHomework";//我的功课
	
	
	
	public static final String GET_IMGROUPINFO = HEAD_URL+"user/GetIMGroupData";//获取IM群组信息
	public static final String GET_GK_DETAILS = HEAD_URL+"feed/GetHomeworkData";//获取功课详细信息
	public static final String STAT_MYHOMEWORK_DATA = HEAD_URL+"feed/StatMyHomeworkData";//统计功课信息
	public static final String MY_ASKZEN = HEAD_URL+"feed/Getfriendarticle";//获取好友文章
	
	
	
	public static final String DELETE_QUESTION =  HEAD_URL+"feed/DeleteAskzen";//删除问答

	public static final String PUBLISH_ASKZEN = HEAD_URL+"feed/PublishAskzen";//发布问答
	public static final String CANCEL_EVENT = HEAD_URL+"feed/CancelEvent";//取消活动
	public static final String ADD_EVENT = HEAD_URL+"feed/AddEvent";//发布活动
	public static final String FX_EVENT = HEAD_URL+"feed/DiscoverEvent";//发现活动
	public static final String JONIN_EVENT = HEAD_URL+"feed/JoinEvent";//参加活动
	public static final String EXIT_EVENT = HEAD_URL+"feed/CancelJoinEvent";//退出活动
	public static final String COMMENT_EVENT = HEAD_URL+"feed/CommentEvent";//活动评论


	public static final String VIEWEVENDATA  = HEAD_URL+"feed/ViewEventData11";//活动详情
	

	/**
	 * Evaluated during class initialization through MyApplication.getInstance(), so the first read
	 * of any non-constant field here needs the application object ready. The field is not final,
	 * but reassigning it later does not update SERVER_FILE_URL, which is computed once below.
	 */
	static String FILE_URL = StringUtils
			.getUrlAddress(MyApplication.getInstance(), "FileServerURL");
	/**
	 * This is a compile-time constant, so it is inlined where it is used. Reading it alone does
	 * not trigger the static initializers or the FileServerURL lookup.
	 */
	public static final int JSONGET_INT_NULL = -100;
	public static final String SERVER_FILE_URL = FILE_URL != null ? FILE_URL
			: (IMG_FILE_URL + "fifile/");

}
