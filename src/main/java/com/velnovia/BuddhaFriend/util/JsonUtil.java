/*
 * Wraps each server call of the app in a static method that builds a request, posts it and turns
 * the reply into an entity object. Every JSON call starts from getJsonHead, which seeds
 * Clienttype, the caller's timestamp and the token read from the stored login info. It then adds
 * its own fields and hands the text to postMethod together with an endpoint constant from UrlUtil.
 * Only an HTTP 200 reply is read; its body goes either to a ParseJsonUtil method or straight to
 * Gson, and any other status, any caught exception or a missing response leaves the result null.
 * uploadImg alone sends form fields, through postForm. No state lives between calls: each request
 * builds a fresh DefaultHttpClient and reads the token anew, so a token change shows up on the
 * next call.
 */
package com.velnovia.BuddhaFriend.util;

import android.util.Log;

import com.velnovia.BuddhaFriend.Entity.AtDaShiOjb;
import com.velnovia.BuddhaFriend.Entity.BackGroundMusicObj;
import com.velnovia.BuddhaFriend.Entity.CommentObj;
import com.velnovia.BuddhaFriend.Entity.CommetTarticleObj;
import com.velnovia.BuddhaFriend.Entity.EventObj;
import com.velnovia.BuddhaFriend.Entity.FindSmOBJ;
import com.velnovia.BuddhaFriend.Entity.FolvNotifityObj;
import com.velnovia.BuddhaFriend.Entity.GKDetailsObj;
import com.velnovia.BuddhaFriend.Entity.HD_ListObjt;
import com.velnovia.BuddhaFriend.Entity.HomeWorkObj;
import com.velnovia.BuddhaFriend.Entity.Hy_Ds_Obj;
import com.velnovia.BuddhaFriend.Entity.ImFriendOjb;
import com.velnovia.BuddhaFriend.Entity.LoginObj;
import com.velnovia.BuddhaFriend.Entity.MainJXObj;
import com.velnovia.BuddhaFriend.Entity.MsgunReadObj;
import com.velnovia.BuddhaFriend.Entity.MsmObj;
import com.velnovia.BuddhaFriend.Entity.MyAzkzenObj;
import com.velnovia.BuddhaFriend.Entity.MyEventObj;
import com.velnovia.BuddhaFriend.Entity.MyHomeWorkObj;
import com.velnovia.BuddhaFriend.Entity.MyHomeWorkStat;
import com.velnovia.BuddhaFriend.Entity.PersonalInfoObj;
import com.velnovia.BuddhaFriend.Entity.RegistObj;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.ShareUrlObj;
import com.velnovia.BuddhaFriend.Entity.ShouYeTuiJianList;
import com.velnovia.BuddhaFriend.Entity.TiWenObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.Entity.UrlAddressObj;
import com.velnovia.BuddhaFriend.Entity.UserBalanceBean;
import com.velnovia.BuddhaFriend.Entity.UserCenterPage;
import com.velnovia.BuddhaFriend.Entity.UserDetailsObj;
import com.velnovia.BuddhaFriend.Entity.UserInfoDongTaiObj;
import com.velnovia.BuddhaFriend.Entity.VersionObj;
import com.velnovia.BuddhaFriend.Entity.WenZhangObj;
import com.velnovia.BuddhaFriend.Entity.ZanTZObj;
import com.velnovia.BuddhaFriend.ImEntity.GetGroupFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.GroupDetailsObj;
import com.velnovia.BuddhaFriend.ImEntity.IMGroupObj;
import com.velnovia.BuddhaFriend.ImEntity.ImToFovlFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.QueryAllGroupOjb;
import com.velnovia.BuddhaFriend.MyApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, so callers use it without an instance. Every public method does
 * blocking network I/O and must run off the Android main thread, where the platform rejects
 * network access with NetworkOnMainThreadException.
 */
public class JsonUtil {

	/**
	 * Sends sendJson as the UTF-8 body of a POST to uri and returns the raw response, or null when
	 * building the entity or executing the request throws; the exception is only printed. A new
	 * DefaultHttpClient is made per call, so no cookies or pooled connections carry over from one
	 * request to the next. Callers must test for null before reading the status line.
	 */
	private static HttpResponse postMethod(String sendJson, String uri){
		
		HttpResponse httpResponse = null;
		
		HttpPost httpPost = new HttpPost(uri);
		// 设置请求头的编码方式
		httpPost.addHeader("Content-Type", "application/json;charset=utf-8");

		HttpClient client = new DefaultHttpClient();

		try {
			
			// The entity is encoded as UTF-8 to match the charset named in the header, so
			// non-ASCII text such as Chinese content reaches the server unchanged.
			StringEntity entity = new StringEntity(sendJson, "UTF-8");
			httpPost.setEntity(entity);

			// execute blocks until the status line and headers arrive; the body stays in the
			// response entity until a caller reads it with EntityUtils.
			httpResponse = client.execute(httpPost);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A null result means one of the three catches fired. A server error still yields a
		// non-null response, so callers separate the two cases by testing for null first and then
		// the status code.
		return httpResponse;
	}
	
	/**
	 * Posts params as a URL-encoded form to uri and returns the response, or null on failure, in
	 * the same way as postMethod. The type argument decides only whether the explicit form
	 * Content-Type header is added: the value 1 adds it and any other value does not. uploadImg is
	 * the caller shown here, and it passes 1.
	 */
	private static HttpResponse postForm(List<NameValuePair> params,String uri,int type){
		
		HttpResponse httpResponse = null;
		
		HttpPost httpPost = new HttpPost(uri);
		
		// The if has no braces, so it governs only the addHeader call below the comment; building
		// the client, setting the entity and executing run for every type.
		if(type ==1)
			// 设置请求头的编码方式
		httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded; encoding=utf-8");
		
		HttpClient client = new DefaultHttpClient();
		
		try {
				// Names and values are percent-encoded as UTF-8 in the usual form style: a field
				// img1 with the value a b is sent as img1=a+b.
				httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				
				 httpResponse = client.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return httpResponse;
	}

	/**
	 * Builds the head that every JSON request starts from: Clienttype is fixed at 1, Timestamp is
	 * whatever the caller passes and Token is the given string. Callers keep adding fields to the
	 * returned object, so a fresh instance per request is needed, and one is made here on each
	 * call. With org.json, putting a null value removes the key, so when no token is stored the
	 * body goes out without a Token field at all.
	 */
	public static JSONObject getJsonHead(long timestamp, String token) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Clienttype", 1);
			jsonObject.put("Timestamp", timestamp);
			jsonObject.put("Token", token);
			
		} catch (JSONException e) {
			// With these fixed key names and int, long and String values none of the puts can
			// throw; the catch only satisfies the checked JSONException.
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}

	// Request body as text with the token hidden, for logging
	private static String maskToken(JSONObject jsonObject) {
		try {
			// Reparsing the text gives an independent copy, nested arrays included, so replacing
			// Token below never changes the object that postMethod sends afterwards.
			JSONObject copy = new JSONObject(jsonObject.toString());
			// Bodies with no Token key, such as those built while no token is stored, are logged
			// unchanged.
			if (copy.has("Token")) {
				copy.put("Token", "***");
			}
			return copy.toString();
		} catch (JSONException e) {
			// Returning an empty string keeps the log call from failing; the request itself goes
			// out whether or not masking worked.
			return "";
		}
	}

	/**
	 * Asks the registration-check endpoint about LoginName and always returns the name passed in,
	 * whatever the reply says. On a 200 reply the body is handed to ParseJsonUtil.parseIsRegist,
	 * whose return value this method does not keep, so the result of the check does not reach the
	 * caller through the return value.
	 */
	public static String isNameRegisted(long timestamp,String name,MyApplication mApp) {
		HttpResponse httpResponse = null;

		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			jsonObject.put("LoginName", name);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.USER_ISREGIST);
		
		if (httpResponse != null) {
			// Only status 200 is read; for any other code the entity is left unread and the method
			// still returns name.
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					ParseJsonUtil.parseIsRegist(json);
					
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return name;
	}

	/**
	 * Registers a new account. All twelve profile and credential values go into one body together
	 * with the head, and a 200 reply is parsed by ParseJsonUtil.parseToRegist; null means the
	 * request failed or the status was not 200. The argument order (Province before city) differs
	 * from the insertion order below, which does not matter for a JSON object. Any null String
	 * argument removes its key from the body instead of sending null.
	 */
	public static RegistObj toRegisted(long timestamp,String mobile, String nickname,
			String Icons, String  Province, String city, int sex,
			String buddhistName, String Introduce, String BuddhistCerNo,
			String TempleName, String Password, String AuthCode,MyApplication mApp) {
		HttpResponse httpResponse = null;
		RegistObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		// All puts share one try, so a JSONException on one of them would skip every later put;
		// with String and int values it does not arise here.
		try {
			jsonObject.put("Mobile", mobile);
			jsonObject.put("NickName", nickname);
			jsonObject.put("Icons", Icons);
			jsonObject.put("City", city);
			jsonObject.put("Province", Province);
			jsonObject.put("Sex", sex);
			jsonObject.put("BuddhistName", buddhistName);
			jsonObject.put("Introduce", Introduce);
			jsonObject.put("BuddhistCerNo", BuddhistCerNo);
			jsonObject.put("TempleName", TempleName);
			jsonObject.put("Password", Password);
			jsonObject.put("AuthCode", AuthCode);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.USER_TO_REGIST);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseToRegist(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Requests an SMS code for mobile, sending UserID, Mobile and statusId under the key
	 * SMSStatus. Unlike the login and register calls, a 200 body is decoded straight into MsmObj
	 * with Gson instead of going through ParseJsonUtil.
	 */
	public static MsmObj getCode(long timestamp,String mobile, MyApplication mApp,
			int statusId, int UserID) {
		HttpResponse httpResponse = null;
		MsmObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			
			jsonObject.put("UserID", UserID);
			jsonObject.put("Mobile", mobile);
			jsonObject.put("SMSStatus", statusId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.USER_GET_CODE);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {

				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						// The anonymous TypeToken subclass captures MsmObj as the target type; for
						// a plain class this matches passing MsmObj.class. Gson returns null for
						// an empty body and throws its unchecked JsonSyntaxException on malformed
						// JSON; none of the catches here handle it, so it reaches the caller.
						// Every Gson-based method below follows this same rule.
						obj = gson.fromJson(json, new TypeToken<MsmObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Logs in with a login name and password. The head still carries whatever token is stored,
	 * which is left out of the body when none exists yet. ParseJsonUtil.parseToLogin turns a 200
	 * body into LoginObj; null comes only from a failed request or a non-200 status, and how a
	 * rejected login appears inside a 200 body is up to that parser.
	 */
	public static LoginObj toLogin(long timestamp,MyApplication mApp, String userName,
			String passward) {
		HttpResponse httpResponse = null;
		LoginObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));

		try {
			jsonObject.put("LoginName", userName);
			jsonObject.put("Password", passward);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.USER_LOGIN);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseToLogin(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Same flow as toLogin but identifies the user by UserID, sent as the string given, to
	 * LOGIN_BYID. Both methods share parseToLogin, so callers can handle their results in one way.
	 */
	public static LoginObj toLoginId(long timestamp,MyApplication mApp, String userId,
			String passward) {
		HttpResponse httpResponse = null;
		LoginObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));

		try {
			jsonObject.put("UserID", userId);
			jsonObject.put("Password", passward);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.LOGIN_BYID);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseToLogin(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Fetches a page of the recommendation feed from SHOU_YE_TJ and parses a 200 body with
	 * ParseJsonUtil.parseMainArticles. Besides the head, the body carries PageIndex, PageSize,
	 * UserId, Direction and StartPoint. This signature takes pageIndex before pageSize, unlike
	 * getSelectArticles, which posts to the same endpoint; swapped arguments would silently ask
	 * for another page.
	 */
	public static MainJXObj getMainArticles(long Timestamp,MyApplication mApp, int Clienttype, int Expires, int V,
			int pageIndex, int pageSize, int userId, int Direction,
			int StartPoint) {
		HttpResponse httpResponse = null;
		MainJXObj obj = null;
		JSONObject jsonObject = getJsonHead(Timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			// StartPoint is an int here, while getSelectArticles takes it as a long, so a start
			// value above Integer.MAX_VALUE cannot be passed through this method.
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("UserId", userId);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.SHOU_YE_TJ);
		
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				
				 HttpEntity entity = httpResponse.getEntity();
				 try {
					String json = EntityUtils.toString(entity);
					 
					 obj = ParseJsonUtil.parseMainArticles(json);
					
				} catch (ParseException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				 
				 
			}
		 
			
		}

		return obj;

	}
	
	/**
	 * Uploads images as form fields rather than JSON: the timestamp, type, ModuleID, UserId and
	 * the stored token go first, then one field per entry of img. Returns the Gson-decoded
	 * UploadImgBean, or null on failure or a non-200 status. The token is sent under the lowercase
	 * key token, unlike the Token key of the JSON heads.
	 */
	public static UploadImgBean uploadImg(long Timestamp,String type, String ModuleID, long UserID, String[] img,MyApplication mApp){
		
		HttpResponse httpResponse = null;
		UploadImgBean uploadImgBean = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each value is turned into text by string concatenation, so a null type or ModuleID is
		// sent as the text null rather than left out.
		params.add(new BasicNameValuePair("Timestamp",Timestamp+""));
		params.add(new BasicNameValuePair("type", type+""));
		params.add(new BasicNameValuePair("ModuleID", ModuleID+""));
		params.add(new BasicNameValuePair("UserId", UserID+""));
		params.add(new BasicNameValuePair("token",StringUtils.getLoginInfo(mApp, "token")));
		// Image fields are numbered from 1: an array of three strings gives img1, img2 and img3.
		// img must not be null, and an empty array sends no image field.
		for(int i=0;i<img.length;i++){
			params.add(new BasicNameValuePair("img"+(i+1), img[i]));
		}

	
		// The logged image server address is read through MyApplication.getInstance(), not through
		// mApp, and is only printed; the post itself goes to UrlUtil.UPLOAD_IMG.
		Log.i("上传图片", StringUtils.getUrlAddress(MyApplication.getInstance(), "ImageServerURL") + "----" + UrlUtil.UPLOAD_IMG);
		
		
		// Passing 1 makes postForm add the explicit form Content-Type header.
		httpResponse = postForm(params, UrlUtil.UPLOAD_IMG,1);
		
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			// The status is logged before the 200 check, so a failed upload still leaves its code
			// in the log.
			Log.i("服务器返回码", code + "");
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					// The reply is logged in full; concatenating with an empty string makes a null
					// print as null instead of failing the log call.
					Log.i("上传图片返回json---", json + "");
					if(json != null){
						Gson gson = new GsonBuilder().serializeNulls().create();
						uploadImgBean = gson.fromJson(json, new TypeToken<UploadImgBean>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return uploadImgBean;
	}
	
	/**
	 * Loads the profile of QueryUserId as requested by UserID; both ids go into the body and
	 * ParseJsonUtil.parsePersonalInfoJson builds the result. Null means no 200 reply was received
	 * and read.
	 */
	public static PersonalInfoObj getPersonalInfo(long timestamp, long UserID,MyApplication mApp, long QueryUserId) {
		HttpResponse httpResponse = null;
		PersonalInfoObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
	
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("QueryUserId", QueryUserId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),UrlUtil.ME_INFO);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {

				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);

					obj = ParseJsonUtil.parsePersonalInfoJson(json);

				} catch (ParseException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
		
	}
	
	/**
	 * Reads the user-centre summary for UserID by decoding the whole 200 body into UserCenterPage
	 * with Gson. The body holds only the head and UserId, so it is the smallest request aimed at
	 * USER_CENTER_PAGE.
	 */
	public static UserCenterPage getUserCenterPage(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		UserCenterPage obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			jsonObject.put("UserId", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),UrlUtil.USER_CENTER_PAGE);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {

				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<UserCenterPage>() {
						}.getType());
					}

				} catch (ParseException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
		
	
	}
	
	/**
	 * Loads a page of the user's own posts. It posts to USER_CENTER_PAGE, the endpoint
	 * getUserCenterPage also uses, but adds PageIndex, PageSize, Direction and StartPoint and
	 * decodes the reply as UserInfoDongTaiObj; the extra fields and the result type are what set
	 * the two calls apart.
	 */
	public static UserInfoDongTaiObj getUserCentermyDynamic(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		UserInfoDongTaiObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(),UrlUtil.USER_CENTER_PAGE);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<UserInfoDongTaiObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Fetches a page of recommended articles from SHOU_YE_TJ, the endpoint getMainArticles also
	 * uses, but decodes the reply with Gson into ShouYeTuiJianList and takes UserID and StartPoint
	 * as long. Here pageSize comes before pageIndex; getMainArticles, getFolvNotifi,
	 * getHomeworkList, getFxEvent and atDaShiList take them the other way round.
	 */
	public static ShouYeTuiJianList getSelectArticles(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		ShouYeTuiJianList obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// maskToken keeps the token out of the log, while the unmasked object is what postMethod
		// sends.
		Log.i("首页数据", "地址=http://203.0.113.1/appv110/feed/getSelectArticles参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.SHOU_YE_TJ);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					// Integer division of the character count by 1024: a 3,000-character reply
					// logs 2kb and anything under 1,024 characters logs 0kb. The count is of
					// chars, not encoded bytes, so Chinese text, which takes three bytes per char
					// in UTF-8, is reported smaller than its byte size.
					Log.i("首页推荐json", json.length()/1024 + "kb");
				
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ShouYeTuiJianList>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	
	/**
	 * Loads one article by ArticleID for UserID from WZ_DATAILS and decodes it into WenZhangObj
	 * with Gson. Both the masked request and the full reply are written to the log.
	 */
	public static WenZhangObj getArticleDedails(long timestamp, long UserID,MyApplication mApp,long articleID) {
		HttpResponse httpResponse = null;
		WenZhangObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ArticleID", articleID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.i("首页文章详情数据", "地址=http://203.0.113.1/appv110/feed/getarticledetails11参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.WZ_DATAILS);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					// Concatenating with an empty string turns a null reply into the text null, so
					// the log call always gets a string.
					Log.i("首页文章详情json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<WenZhangObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Posts a comment on an article: ArticleID, AuthorID, ParentReviewID, ATUserID and the text
	 * are sent exactly as passed, with no check here. ParseJsonUtil.parseCommetTarticleJson turns
	 * the reply into CommetTarticleObj; the praise and event-comment calls below reuse that parser
	 * and result type. A null Content removes the key from the body.
	 */
	public static CommetTarticleObj sendCommetTarticleObj(long timestamp, long UserID,MyApplication mApp,long articleID,long AuthorID,String Content,long ParentReviewID,long ATUserID) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ArticleID", articleID);
			jsonObject.put("AuthorID", AuthorID);
			jsonObject.put("ParentReviewID", ParentReviewID);
			jsonObject.put("ATUserID", ATUserID);
			jsonObject.put("Content", Content);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.COMMEENT_TARTICLE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Loads one question by QuestionID for UserID into TiWenObj with Gson, logging the masked
	 * request and the whole reply.
	 */
	public static TiWenObj getAskzenDetails(long timestamp, long UserID,MyApplication mApp,long QuestionID) {
		HttpResponse httpResponse = null;
		TiWenObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("QuestionID", QuestionID);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("问禅详情数据", "地址=http://203.0.113.1/appv110/feed/getAskzendetails11参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ASKZEN_DETAULS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					Log.i("问禅详情返回json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<TiWenObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Comments on an answer to a question, sending QuestionID, QuestionUserID, AnswerID,
	 * AnswerreviewID and ATUserID with the text. The key AnswerreviewID keeps its lowercase r and
	 * must stay spelled so. The reply goes through the same CommetTarticleObj parser as article
	 * comments, so callers can handle both results alike.
	 */
	public static CommetTarticleObj sendCommentanswerAskzen(long timestamp, long UserID,MyApplication mApp,long QuestionID,long QuestionUserID,long AnswerID,long AnswerreviewID,long ATUserID,String Content) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("QuestionID", QuestionID);
			jsonObject.put("QuestionUserID", QuestionUserID);
			jsonObject.put("AnswerID", AnswerID);
			jsonObject.put("Content", Content);
			jsonObject.put("AnswerreviewID", AnswerreviewID);
			jsonObject.put("ATUserID", ATUserID);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("提问评论数据", "地址=http://203.0.113.1/appv110/feed/commentanswerAskzen11参数="+maskToken(jsonObject));
		// The endpoint constant is COMMEENT_TANSWER_ASKZEN, spelled as UrlUtil declares it.
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.COMMEENT_TANSWER_ASKZEN);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
				Log.i("提问评论返回json", ""+json);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Adds a praise to an article by sending ArticleID, AuthorID and the user's id. The reply is
	 * parsed into CommetTarticleObj, the same type a comment returns, so success is read from that
	 * object in the same way.
	 */
	public static CommetTarticleObj addPraise(long timestamp, long UserID,MyApplication mApp,long ArticleID,long AuthorID) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("AuthorID", AuthorID);
			jsonObject.put("ArticleID", ArticleID);
			

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ADDPRAISE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Adds a praise to an answer, keyed by QuestionID, AnswerID and QuestionUserID, and posts to
	 * ADDA_SKZEN_PRAISE. The argument order differs from the key order in the body, which makes no
	 * difference to the JSON object but matters at the call site, where all three ids are longs
	 * and a swap compiles silently.
	 */
	public static CommetTarticleObj addAskzenPraise(long timestamp, long UserID,
			MyApplication mApp, long QuestionUserID, long AnswerID,
			long QuestionID) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("QuestionUserID", QuestionUserID);
			jsonObject.put("AnswerID", AnswerID);
			jsonObject.put("QuestionID", QuestionID);
			

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ADDA_SKZEN_PRAISE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Loads one event by EventID from VIEWEVENDATA into EventObj with Gson; null means the request
	 * failed or the status was not 200.
	 */
	public static EventObj getEventDetailsObj(long timestamp, long UserID,MyApplication mApp,long EventID) {
		HttpResponse httpResponse = null;
		EventObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("EventID", EventID);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.VIEWEVENDATA);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<EventObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	
	/**
	 * Posts a comment on an event with EventID, EventUserID, ParentReviewID and ATUserID,
	 * mirroring sendCommetTarticleObj but with event keys. The reply is parsed by
	 * parseCommetTarticleJson, so a CommetTarticleObj comes back here too.
	 */
	public static CommetTarticleObj sendCommentEventObj(long timestamp, long UserID,MyApplication mApp,long EventID,long EventUserID,String Content,long ParentReviewID,long ATUserID) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("EventID", EventID);
			jsonObject.put("EventUserID", EventUserID);
			jsonObject.put("Content", Content);
			jsonObject.put("ParentReviewID", ParentReviewID);
			jsonObject.put("ATUserID", ATUserID);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.COMMENT_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	
	}
	
	/**
	 * Adds a praise to an event identified by EventID and EventUserID and returns the parsed
	 * CommetTarticleObj, or null without a 200 reply.
	 */
	public static CommetTarticleObj sendDianZanEventObj(long timestamp, long UserID,MyApplication mApp,long EventID,long EventUserID) {
		HttpResponse httpResponse = null;
		CommetTarticleObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("EventID", EventID);
			jsonObject.put("EventUserID", EventUserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ADDEVENT_PRAISE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					obj = ParseJsonUtil.parseCommetTarticleJson(json);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	
	}
	
	/**
	 * Loads a page of the user's own questions from MYASKZEN into MyAzkzenObj. The constant is
	 * MYASKZEN without an underscore; MY_ASKZEN is a different constant, used by getFovlData.
	 */
	public static MyAzkzenObj getMyAzkzenObj(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		MyAzkzenObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.MYASKZEN);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<MyAzkzenObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	
	}
	
	/**
	 * Loads a page of the events tied to UserID from MYEVENT into MyEventObj, with the same four
	 * paging fields as the other list calls.
	 */
	public static MyEventObj getMyEventObj(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		MyEventObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.MYEVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<MyEventObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	
	}
	
	/**
	 * Loads a page of the user's homework entries from MY_HOMEWORD and decodes it into
	 * MyHomeWorkObj; the paging arguments are sent unchanged.
	 */
	public static MyHomeWorkObj getMyHomeWorkObj(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		MyHomeWorkObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.MY_HOMEWORD);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<MyHomeWorkObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	
	}
	
	/**
	 * Reads the homework statistics for UserID from STAT_MYHOMEWORK_DATA; the body carries only
	 * the head and UserId.
	 */
	public static MyHomeWorkStat getMyHomeWorkStat(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		MyHomeWorkStat obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.STAT_MYHOMEWORK_DATA);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<MyHomeWorkStat>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Publishes an article with title, text, pictures and position, returning the Gson-decoded
	 * ResultObj, or null without a 200 reply. The keys are filled in a fixed order inside one try,
	 * which is why a failing put affects everything after it.
	 */
	public static ResultObj getFaBiaowenzhang(long timestamp, long UserID,MyApplication mApp,String content,String Title,List<String> ArticlesPic,double Longitude,double latitude) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			// A null list becomes an empty string, so the ArticlesPic key is always present; a
			// list of two names becomes a two-element JSON array in list order.
			if(ArticlesPic == null){
				jsonObject.put("ArticlesPic", "");
			}else{
				jsonObject.put("ArticlesPic", new JSONArray(ArticlesPic));
			}
			// put throws JSONException for a NaN or infinite double; the catch then skips
			// Latitude, Title and Content, which come later in the same block, and the request is
			// still sent without them.
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", latitude);
			jsonObject.put("Title", Title);
			jsonObject.put("Content", content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.PUBLISH_ARTICLE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Creates an event from title, text, pictures, position, limit, cost, address and start and
	 * end times. The times and the cost are passed through as the strings given, with no format
	 * check here, and the result is a Gson-decoded ResultObj.
	 */
	public static ResultObj getFaQiEvent(long timestamp, long UserID,MyApplication mApp,String content,String EventTitle,List<String> EventPic,double Longitude,double latitude,Integer Limitednumber,String Cost,String EventAddress,String EventStartTime,String EventEndTime){
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			// As in getFaBiaowenzhang, a null picture list is sent as an empty string and a
			// non-null one as a JSON array.
			if(EventPic == null){
				jsonObject.put("EventPic", "");
			}else{
				jsonObject.put("EventPic", new JSONArray(EventPic));
			}
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", latitude);
			jsonObject.put("EventTitle", EventTitle);
			jsonObject.put("Content", content);
			jsonObject.put("Cost", Cost);
			// Limitednumber is a boxed Integer: null removes the key from the body instead of
			// sending 0.
			jsonObject.put("Limitednumber", Limitednumber);
			jsonObject.put("EventAddress", EventAddress);
			jsonObject.put("EventStartTime", EventStartTime);
			jsonObject.put("EventEndTime", EventEndTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ADD_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Publishes a question with Topic, text, pictures and position, addressed to MasterUserId. A
	 * NaN Longitude or latitude throws inside put and skips Topic, Content and MasterUserId, which
	 * are added later in the block.
	 */
	public static ResultObj getIssueAskzen(long timestamp, long UserID,MyApplication mApp,String content,String Topic,List<String> AskzenPic,double Longitude,double latitude,long MasterUserId) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			if(AskzenPic == null){
				jsonObject.put("AskzenPic", "");
			}else{
				jsonObject.put("AskzenPic", new JSONArray(AskzenPic));
			}
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", latitude);
			jsonObject.put("Topic", Topic);
			jsonObject.put("Content", content);
			jsonObject.put("MasterUserId", MasterUserId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.PUBLISH_ASKZEN);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Posts an answer to the question QuestionID asked by QuestionUserID, with optional pictures,
	 * and returns the Gson-decoded ResultObj.
	 */
	public static ResultObj sendAnswerAskzen(long timestamp, long UserID,MyApplication mApp,String content,List<String> ArticlesPic,long QuestionID,long QuestionUserID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			if(ArticlesPic == null){
				// Putting null removes the key, so with no pictures the body has no
				// AnswerAskzenPic field at all, unlike the empty string the publish calls above
				// send.
				jsonObject.put("AnswerAskzenPic", null);
			}else{
				jsonObject.put("AnswerAskzenPic", new JSONArray(ArticlesPic));
			}
			jsonObject.put("QuestionID", QuestionID);
			jsonObject.put("QuestionUserID", QuestionUserID);
			jsonObject.put("Content", content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.ANSWER_ASKZEN);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Signs up for an event: Number of places, Charges and PayType are sent as given. Both Number
	 * and Charges are boxed, so a null removes its key; a NaN Charges throws inside put and skips
	 * Number, EventID and PayType, which come after it.
	 */
	public static ResultObj sendJoinEvent(long timestamp, long UserID,MyApplication mApp,Integer Number,Double Charges,long EventID,int PayType) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("Charges", Charges);
			jsonObject.put("Number", Number);
			jsonObject.put("EventID", EventID);
			jsonObject.put("PayType", PayType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.JONIN_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Resets the login password from Mobile, the new Password and the SMS AuthCode. No user id is
	 * sent; the head's token is included only if one is stored, so this works from a logged-out
	 * state as far as this code goes.
	 */
	public static ResultObj sendResetPw(long timestamp, MyApplication mApp,String Mobile,String Password,String AuthCode) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));

		try {
			jsonObject.put("Mobile", Mobile);
			jsonObject.put("Password", Password);
			jsonObject.put("AuthCode", AuthCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(), UrlUtil.RESET_PW);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Loads a page of events from EVENT_DATA into HD_ListObjt, logging the masked request and the
	 * full reply. getFxEvent decodes into the same type from another endpoint.
	 */
	public static HD_ListObjt getHDdata(long timestamp, long UserID,MyApplication mApp,int pageSize,
			int pageIndex,
			int Direction,
			long StartPoint) {
		HttpResponse httpResponse = null;
		HD_ListObjt obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("活动参数", "地址=http://203.0.113.1/appv110/personaldata/PersonalEventData参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(), UrlUtil.EVENT_DATA);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					Log.i("活动json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<HD_ListObjt>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Reads the account balance for UserID into UserBalanceBean. The id is sent under UserID with
	 * a capital D, while several other calls use UserId; each body keeps its own spelling.
	 */
	public static UserBalanceBean getUserBalance(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		UserBalanceBean obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		
		try {
			jsonObject.put("UserID", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.USER_BALANCE);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<UserBalanceBean>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}
	
	/**
	 * Loads a page of articles for the friends view and decodes it into ShouYeTuiJianList, the
	 * type getSelectArticles also returns, so one list adapter can read both. It posts to
	 * UrlUtil.MY_ASKZEN.
	 */
	public static ShouYeTuiJianList getFovlData(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		ShouYeTuiJianList obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.i("我的佛友", "地址=http://203.0.113.1/appv110/feed/Getfriendarticle参数="+maskToken(jsonObject));
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.MY_ASKZEN);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ShouYeTuiJianList>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Sets the payment password for UserID; Password is sent as given.
	 */
	public static ResultObj setPayPw(long timestamp, MyApplication mApp,long UserID,String Password) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("Password", Password);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.SET_PAYPW);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Replaces a forgotten payment password: the new Password, the SMS AuthCode and AppPassword go
	 * together in one body to FORGET_PAYPW.
	 */
	public static ResultObj forgetPayPw(long timestamp, MyApplication mApp,long UserID,String Password,String  AuthCode,String AppPassword) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("Password", Password);
			jsonObject.put("AuthCode", AuthCode);
			jsonObject.put("AppPassword", AppPassword);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FORGET_PAYPW);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Changes the payment password by sending the new Password with OldPassword; the reply decides
	 * success, and null means no 200 reply was read.
	 */
	public static ResultObj resetPayPw(long timestamp, MyApplication mApp,long UserID,String Password,String  OldPassword) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("Password", Password);
			jsonObject.put("OldPassword", OldPassword);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.RESET_PAYPW);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads a page of comment notifications from PUSH_MSM_PL into CommentObj, with the usual four
	 * paging fields.
	 */
	public static CommentObj getPush_msmpl(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		CommentObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.PUSH_MSM_PL);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<CommentObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Loads a page of praise notifications from PUSH_MSM_ZAN into ZanTZObj; the body matches
	 * getPush_msmpl and only the endpoint and result type differ.
	 */
	public static ZanTZObj getPush_msmzan(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		ZanTZObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.PUSH_MSM_ZAN);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ZanTZObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Reports the user's city name and coordinates to SEND_ADDRESS. A NaN or infinite Longitude
	 * throws inside put and leaves out Latitude, which comes after it, though the request is still
	 * sent.
	 */
	public static ResultObj send_Address(long timestamp, long UserID,MyApplication mApp,String  CityName,double  Longitude,double  Latitude) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("CityName", CityName);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.SEND_ADDRESS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Searches nearby users by UserType around the given coordinates and city, one page at a time.
	 * Only PageSize and PageIndex page this list; there is no Direction or StartPoint. The masked
	 * request and the full reply are logged.
	 */
	public static Hy_Ds_Obj getHyDs(long timestamp, long UserID,MyApplication mApp,int UserType,double Longitude,double Latitude,String CityName,int pageSize,int pageIndex) {
		HttpResponse httpResponse = null;
		Hy_Ds_Obj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("CityName", CityName);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
			jsonObject.put("UserType", UserType);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("PageIndex", pageIndex);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.i("发现佛友或大师参数", "地址=http://203.0.113.1/appv110/user/DiscoverBuddhistAndMaster参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FIND_HY_DA);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					Log.i("发现佛友或大师json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<Hy_Ds_Obj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Searches by KeyWord, spelled with a capital W, around a position and city, one page at a
	 * time, and decodes the reply into FindSmOBJ. atDaShiList sends Keyword with a lowercase w;
	 * each key must match its own endpoint.
	 */
	public static FindSmOBJ findSM(long timestamp, long UserID,MyApplication mApp,double Longitude,double Latitude,String CityName,int PageSize,int PageIndex,String KeyWord) {
		HttpResponse httpResponse = null;
		FindSmOBJ obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("CityName", CityName);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("KeyWord", KeyWord);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FIND_SIMIAO);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<FindSmOBJ>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads a page of account detail entries from FLACCOUNT_DETAILS into UserDetailsObj, sending
	 * the id as UserID with the four paging fields.
	 */
	public static UserDetailsObj getUserDatailse(long timestamp, long UserID,MyApplication mApp,int pageSize,int pageIndex,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		UserDetailsObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FLACCOUNT_DETAILS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<UserDetailsObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Requests a withdrawal to a third-party account: platform code, account number, holder name,
	 * bank, password and Amount in one body. Amount is a boxed Double, so null removes the key and
	 * NaN throws inside put, which is the last put, so nothing else is lost.
	 */
	public static ResultObj fovlTX(long timestamp, long UserID,MyApplication mApp,int ThirdPaymentPlatform,String ThirdAccount,String ThirdAccountName,String ThirdAccountBank,String Password,Double Amount) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ThirdPaymentPlatform", ThirdPaymentPlatform);
			jsonObject.put("ThirdAccount", ThirdAccount);
			jsonObject.put("ThirdAccountName", ThirdAccountName);
			jsonObject.put("ThirdAccountBank", ThirdAccountBank);
			jsonObject.put("Password", Password);
			jsonObject.put("Amount", Amount);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FOVL_TX);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Looks up users by AppLoginNames, a single String sent as given; any joining of several names
	 * is left to the caller.
	 */
	public static ImFriendOjb queryIMF(long timestamp, long UserID,MyApplication mApp,String AppLoginNames) {
		HttpResponse httpResponse = null;
		ImFriendOjb obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("AppLoginNames", AppLoginNames);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.QUERY_IM);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ImFriendOjb>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Adds FriendsUserId as an IM friend. The friend id is an int while UserID is a long, so ids
	 * beyond the int range cannot be passed for the friend.
	 */
	public static ResultObj addFriendIm(long timestamp, long UserID,MyApplication mApp,int FriendsUserId) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("FriendsUserId", FriendsUserId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.ADD_IMFRIEND);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Removes DeleteUserId from the user's IM friends; the id is an int, as in addFriendIm.
	 */
	public static ResultObj deleteFriendIm(long timestamp, long UserID,MyApplication mApp,int DeleteUserId) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("DeleteUserId", DeleteUserId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.DELETE_IMFRIEND);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Maps IM login names to app users: the list is turned into a JSON array in list order and the
	 * reply is decoded into ImToFovlFriendObj.
	 */
	public static ImToFovlFriendObj imToFovlFriend(long timestamp, long UserID,MyApplication mApp,List<String> IMLoginNames) {
		HttpResponse httpResponse = null;
		ImToFovlFriendObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMLoginNames",new JSONArray(IMLoginNames));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.IM_TO_FOVLFRIEND);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ImToFovlFriendObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Forwards an article with a new Title and ArticleType. Latitude and Longitude are boxed, so a
	 * null removes the key; a NaN Latitude throws inside put and leaves out Longitude, which comes
	 * after it.
	 */
	public static ResultObj forwardArticle(long timestamp, long UserID,MyApplication mApp,int ArticleID,String Title,int ArticleType,Double Latitude,Double Longitude) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ArticleID", ArticleID);
			jsonObject.put("Title", Title);
			jsonObject.put("ArticleType", ArticleType);
			jsonObject.put("Latitude", Latitude);
			jsonObject.put("Longitude", Longitude);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FORWARD_ARTICLE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads the user's IM friends filtered by FriendType into GetIMFriendObj, the same type the
	 * focus queries below return.
	 */
	public static GetIMFriendObj getIMFriend(long timestamp, long UserID,MyApplication mApp,int FriendType) {
		HttpResponse httpResponse = null;
		GetIMFriendObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FriendType", FriendType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_MYIM_FRIEND);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GetIMFriendObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Replies to a comment. The key here is AtUserID with a lowercase t, whereas the article,
	 * answer and event comment calls send ATUserID; each endpoint gets its own spelling.
	 * ArticleType travels with the ids and the text.
	 */
	public static ResultObj replyComment(long timestamp, long UserID,MyApplication mApp,long ArticleID,long AuthorID,long AtUserID,int ArticleType,String Content,long ParentReviewID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("ArticleID", ArticleID);
			jsonObject.put("AuthorID", AuthorID);
			jsonObject.put("AtUserID", AtUserID);
			jsonObject.put("ArticleType", ArticleType);
			jsonObject.put("Content", Content);
			jsonObject.put("ParentReviewID", ParentReviewID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.REPLY_COMMENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Registers an IM group created elsewhere under IMGroupID, with icon, name, GroupType and
	 * description. The parameter groupDetails is sent under the key GroupDesc.
	 */
	public static ResultObj createGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID,String Icons ,String GroupName,int GroupType,String groupDetails) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
			jsonObject.put("Icons", Icons);
			jsonObject.put("GroupName", GroupName);
			jsonObject.put("GroupType", GroupType);
			jsonObject.put("GroupDesc", groupDetails);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.CREATE_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads the user's groups into IMGroupObj. GroupType is fixed at 2 in the body, so callers
	 * cannot ask for another type through this method.
	 */
	public static IMGroupObj getIMGroup(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		IMGroupObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("GroupType", 2);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_MYGROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<IMGroupObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Searches groups by GroupName with paging; GroupType is again fixed at 2. StartPoint is an
	 * int here, unlike the long of most feed calls.
	 */
	public static QueryAllGroupOjb getAllGroup(long timestamp, long UserID,MyApplication mApp,int PageSize,int PageIndex,int Direction,int StartPoint ,String GroupName) {
		HttpResponse httpResponse = null;
		QueryAllGroupOjb obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
			jsonObject.put("GroupName", GroupName);
			jsonObject.put("GroupType", 2);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.QUERY_ALLGROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<QueryAllGroupOjb>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Adds JoinGroupUserID to the group IMGroupID on behalf of UserID and returns the Gson-decoded
	 * ResultObj.
	 */
	public static ResultObj addGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID,long JoinGroupUserID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
			jsonObject.put("JoinGroupUserID", JoinGroupUserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.ADD_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Leaves the group IMGroupID for UserID; the body carries only the two ids with the head.
	 */
	public static ResultObj exitGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.EXIT_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Removes a member from IMGroupID. The member is named by KickedOutIMLoginName, an IM login
	 * name string, not by a numeric user id.
	 */
	public static ResultObj tichuGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID,String KickedOutIMLoginName) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
			jsonObject.put("KickedOutIMLoginName", KickedOutIMLoginName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.KICKED_OUT_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Updates the icon, name and description of IMGroupID in one request; the masked request and
	 * the full reply are logged. A null argument removes its key from the body rather than
	 * clearing the field with null.
	 */
	public static ResultObj modifyGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID,String Icons,String GroupName,String GroupDesc) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
			jsonObject.put("Icons", Icons);
			jsonObject.put("GroupName", GroupName);
			jsonObject.put("GroupDesc", GroupDesc);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.i("修改群参数", "地址=http://203.0.113.1/appv110/user/ModifyIMGroup参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.MODIFY_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					Log.i("修改群json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
						
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Dissolves the group IMGroupID via DISSOLVE_GROUP and returns the server's ResultObj.
	 */
	public static ResultObj jiesanGroup(long timestamp, long UserID,MyApplication mApp,String IMGroupID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.DISSOLVE_GROUP);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads the member list of IMGroupID into GetGroupFriendObj.
	 */
	public static GetGroupFriendObj getGroupFriendList(long timestamp, long UserID,MyApplication mApp,String IMGroupID) {
		HttpResponse httpResponse = null;
		GetGroupFriendObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_GROUP_FRIENDLIST);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GetGroupFriendObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Changes one profile field per request: EditFieldType selects the field and FieldValue
	 * carries the new value as text, so editing several fields takes several calls.
	 */
	public static ResultObj editPersonalInfo(long timestamp, long UserID,MyApplication mApp,String FieldValue,int EditFieldType) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FieldValue", FieldValue);
			jsonObject.put("EditFieldType", EditFieldType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.EDIT_PERSONALINFO);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Follows FocusUserID; the masked request and the reply are logged around the post. The
	 * followed id is an int.
	 */
	public static ResultObj addFoucs(long timestamp, long UserID,MyApplication mApp,int FocusUserID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FocusUserID", FocusUserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("关注用户参数", "地址=http://203.0.113.1/appv110/user/AddFocus参数="+maskToken(jsonObject));
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.ADD_FOCUS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					Log.i("关注用户json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Stops following FocusUserID. Same body as addFoucs; only the endpoint, CANCEL_FOCUS, and the
	 * log labels differ.
	 */
	public static ResultObj cencelFoucs(long timestamp, long UserID,MyApplication mApp,int FocusUserID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FocusUserID", FocusUserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Log.i("取消关注参数", "地址=http://203.0.113.1/appv110/user/CancelFocus参数="+maskToken(jsonObject));
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.CANCEL_FOCUS);
		
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					
					Log.i("取消关注json", ""+json);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Invites members to IMGroupID by IM login name.
	 */
	public static ResultObj inviteAddGroupMembers(long timestamp, long UserID,MyApplication mApp,String IMGroupID,List<String> IMLoginName) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
			// toArray feeds the array constructor, keeping list order; an empty list sends an
			// empty array, and a null list throws before the catch is reached, since
			// NullPointerException is not a JSONException.
			jsonObject.put("IMLoginName", new JSONArray(IMLoginName.toArray()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.INVITE_ADDIMGROUP_MEMEBERS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Loads the details of group IMGroupID into GroupDetailsObj.
	 */
	public static GroupDetailsObj getGroupDetailsInfo(long timestamp, long UserID,MyApplication mApp,String IMGroupID) {
		HttpResponse httpResponse = null;
		GroupDetailsObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("IMGroupID", IMGroupID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_IMGROUPINFO);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GroupDetailsObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads a page of system notifications from SYSTEM_NOTIFITY into FolvNotifityObj. This
	 * signature takes PageIndex before PageSize.
	 */
	public static FolvNotifityObj getFolvNotifi(long timestamp, long UserID,MyApplication mApp,int PageIndex,int PageSize,int Direction,long StartPoint) {
		HttpResponse httpResponse = null;
		FolvNotifityObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.SYSTEM_NOTIFITY);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<FolvNotifityObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Loads users matching FocusType from MYFOUCS_FRIENDS into GetIMFriendObj. The body is built
	 * the same way as in queryFoucsMeFriend; only the endpoint differs.
	 */
	public static GetIMFriendObj queryMyFoucsFriend(long timestamp, long UserID,MyApplication mApp,int FocusType) {
		HttpResponse httpResponse = null;
		GetIMFriendObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FocusType", FocusType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.MYFOUCS_FRIENDS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GetIMFriendObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Same request as queryMyFoucsFriend sent to FOUCS_ME_FRIENDS, decoded into the same
	 * GetIMFriendObj type.
	 */
	public static GetIMFriendObj queryFoucsMeFriend(long timestamp, long UserID,MyApplication mApp,int FocusType) {
		HttpResponse httpResponse = null;
		GetIMFriendObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("FocusType", FocusType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FOUCS_ME_FRIENDS);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GetIMFriendObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Submits BuddhistCerNo, TempleName and BuddhistName for UserID to DASHI_RENZHENG; the same
	 * three keys appear in the registration body of toRegisted.
	 */
	public static ResultObj dashiRenZheng(long timestamp, long UserID,MyApplication mApp,String BuddhistCerNo,String TempleName,String BuddhistName) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("BuddhistCerNo", BuddhistCerNo);
			jsonObject.put("TempleName", TempleName);
			jsonObject.put("BuddhistName", BuddhistName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.DASHI_RENZHENG);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Searches by Keyword, lowercase w, near the given position, one page at a time, into
	 * AtDaShiOjb. The coordinates are boxed Doubles, so null removes a key and NaN throws,
	 * skipping the later Latitude, PageIndex and PageSize.
	 */
	public static AtDaShiOjb atDaShiList(long timestamp, long UserID, MyApplication mApp, String Keyword,
			Double Longitude, Double Latitude, int PageIndex, int PageSize) {
		HttpResponse httpResponse = null;
		AtDaShiOjb obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("Keyword", Keyword);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", PageSize);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.ATAPP_DASHI);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<AtDaShiOjb>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	
	/**
	 * Withdraws UserID from the event EventID and returns the Gson-decoded ResultObj.
	 */
	public static ResultObj exitEvent(long timestamp, long UserID,MyApplication mApp,long EventID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("EventID", EventID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.EXIT_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Sends EventStatus for EventID to CANCEL_EVENT; the status value is passed through as given.
	 */
	public static ResultObj cancelEvent(long timestamp, long UserID,MyApplication mApp,long EventID,int EventStatus) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("EventID", EventID);
			jsonObject.put("EventStatus", EventStatus);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.CANCEL_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Reads the unread message counts for UserID into MsgunReadObj.
	 */
	public static MsgunReadObj getUnread(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		MsgunReadObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_UNREADMSG);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<MsgunReadObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Marks messages of one MsgType as read for UserID; the type number is passed through
	 * unchanged.
	 */
	public static ResultObj updateUnreadMSG(long timestamp, long UserID,MyApplication mApp,int MsgType) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("MsgType", MsgType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.UPDATE_UNREADMSG);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Deletes the article ArticleID; the id is an int here while the detail and comment calls take
	 * it as a long.
	 */
	public static ResultObj deleteActicle(long timestamp, long UserID,MyApplication mApp,int ArticleID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ArticleID", ArticleID);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.DELETE_ARTICLE);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Deletes the question QuestionID, taken as an int like the id in deleteActicle.
	 */
	public static ResultObj deleteQuestion(long timestamp, long UserID,MyApplication mApp,int QuestionID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("QuestionID", QuestionID);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.DELETE_QUESTION);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Adds the homework scripture HomeworkScriptureID to the user's homework list via
	 * ADD_HOMEWORK.
	 */
	public static ResultObj addHomeWork(long timestamp, long UserID,MyApplication mApp,int HomeworkScriptureID) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("HomeworkScriptureID", HomeworkScriptureID);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.ADD_HOMEWORK);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads a page of homework items of HomeworkType from GET_GKLIST into HomeWorkObj. PageIndex
	 * comes before PageSize here, and StartPoint is an int.
	 */
	public static HomeWorkObj getHomeworkList(long timestamp, long UserID,MyApplication mApp,int HomeworkType,int PageIndex,int PageSize,int Direction,int StartPoint) {
		HttpResponse httpResponse = null;
		HomeWorkObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("HomeworkType", HomeworkType);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_GKLIST);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<HomeWorkObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Asks GET_VERSION for the current app version. AppType is fixed at 1, so this method only
	 * ever asks about that one app type.
	 */
	public static VersionObj getVersion(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		VersionObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("AppType", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_VERSION);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<VersionObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Loads the details of one homework scripture by HomeworkScriptureID into GKDetailsObj.
	 */
	public static GKDetailsObj getGKDetails(long timestamp, long UserID,MyApplication mApp,int HomeworkScriptureID) {
		HttpResponse httpResponse = null;
		GKDetailsObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("HomeworkScriptureID", HomeworkScriptureID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_GK_DETAILS);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<GKDetailsObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Saves progress on one homework item, sending its three ids, HomeworkStatus and WritedRows as
	 * ints and CompleteStatus and TimeConsuming as the strings given. The ids must all belong to
	 * the same item; nothing here checks that.
	 */
	public static ResultObj update_Homework(long timestamp, long UserID,MyApplication mApp,int HomeworkScriptureID,int MyHomeworkDetailID,int MyHomeworkID,String CompleteStatus,String TimeConsuming,int HomeworkStatus,int WritedRows) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("HomeworkScriptureID", HomeworkScriptureID);
			jsonObject.put("MyHomeworkDetailID", MyHomeworkDetailID);
			jsonObject.put("MyHomeworkID", MyHomeworkID);
			jsonObject.put("CompleteStatus", CompleteStatus);
			jsonObject.put("TimeConsuming", TimeConsuming);
			jsonObject.put("HomeworkStatus", HomeworkStatus);
			jsonObject.put("WritedRows", WritedRows);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.UPDATE_HOMEWORKDETAILS);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * Loads the background music data for UserID into BackGroundMusicObj.
	 */
	public static BackGroundMusicObj getBackGroundMusic(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		BackGroundMusicObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_BACKGROUNDMUSIC);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<BackGroundMusicObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Loads server addresses for UserID into UrlAddressObj; the ImageServerURL value logged by
	 * uploadImg is read back through StringUtils.getUrlAddress.
	 */
	public static UrlAddressObj getAddress(long timestamp, long UserID,MyApplication mApp) {
		HttpResponse httpResponse = null;
		UrlAddressObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.GET_ADDRESS);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<UrlAddressObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Requests a share link for ArticleID of ArticleType with the user's position. The coordinates
	 * are primitive doubles, so they cannot be null, but a NaN Longitude still throws inside put
	 * and leaves out Latitude.
	 */
	public static ShareUrlObj getShareUrl(long timestamp, long UserID,MyApplication mApp,int ArticleID,int ArticleType,double Longitude,double Latitude) {
		HttpResponse httpResponse = null;
		ShareUrlObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("ArticleID", ArticleID);
			jsonObject.put("ArticleType", ArticleType);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.SHARE_URL);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ShareUrlObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Sends user feedback, a Title and a Content, to FEEDBACK_URL and returns the server's
	 * ResultObj, or null without a 200 reply.
	 */
	public static ResultObj feedBack(long timestamp, long UserID,MyApplication mApp,String Title,String Content) {
		HttpResponse httpResponse = null;
		ResultObj obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserId", UserID);
			jsonObject.put("Title", Title);
			jsonObject.put("Content", Content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FEEDBACK_URL);

		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<ResultObj>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;

	}
	
	/**
	 * Loads a page of nearby events from FX_EVENT into HD_ListObjt, the type getHDdata also
	 * returns. Here PageIndex comes before PageSize, StartPoint is an int and the boxed
	 * coordinates drop out of the body when null.
	 */
	public static HD_ListObjt getFxEvent(long timestamp, long UserID,MyApplication mApp,int PageIndex,int PageSize,int Direction,int StartPoint,
		Double Longitude, Double Latitude) {
		HttpResponse httpResponse = null;
		HD_ListObjt obj = null;
		JSONObject jsonObject = getJsonHead(timestamp, StringUtils.getLoginInfo(mApp, "token"));
		try {
			jsonObject.put("UserID", UserID);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("Direction", Direction);
			jsonObject.put("StartPoint", StartPoint);
			jsonObject.put("Longitude", Longitude);
			jsonObject.put("Latitude", Latitude);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpResponse = postMethod(jsonObject.toString(),
				UrlUtil.FX_EVENT);
		if (httpResponse != null) {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				try {
					String json = EntityUtils.toString(entity);
					if (json != null) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						obj = gson.fromJson(json, new TypeToken<HD_ListObjt>() {
						}.getType());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

}
