/*
 * Turns the server's JSON reply strings into the app's entity objects. Each parse method reads the
 * envelope fields ErrorCode, ErrorMsg and Token first. It reads the payload under ResponseParams
 * only when ErrorCode is 0 and isNull does not reject that value. A JSONException is caught and
 * printed rather than thrown, so the caller gets whatever fields were set before the failing key.
 * Most methods create the result before parsing, so it is non-null. parseSelectArticlesJson and
 * parseuserCenterDynamicJson create it only after the outer JSON parses, so they return null for
 * text that is not a JSON object.
 */
package com.velnovia.BuddhaFriend.util;

import android.util.Log;

import com.velnovia.BuddhaFriend.Entity.CommetTarticleObj;
import com.velnovia.BuddhaFriend.Entity.LoginObj;
import com.velnovia.BuddhaFriend.Entity.MainJXObj;
import com.velnovia.BuddhaFriend.Entity.PersonalInfoObj;
import com.velnovia.BuddhaFriend.Entity.RegistObj;
import com.velnovia.BuddhaFriend.Entity.SelectArticlesObj;
import com.velnovia.BuddhaFriend.Entity.ShouYeTuiJianList;
import com.velnovia.BuddhaFriend.Entity.UserCenterDynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:解析JSON数据的工具类
 */
public class ParseJsonUtil {

	/**
	 * @Description:判断是否为null
	 * @return
	 */
	public static boolean isNull(Object obj) {
		// A null reference fails every instanceof test, so null input returns true here before the
		// equals calls below could throw.
		if (!(obj instanceof Object)) {
			return true;
		}
		// Also treats as empty the string "null", any value whose text is "[]" (an empty JSON
		// array), and any object equal to null, such as the org.json JSONObject.NULL marker for a
		// JSON null.
		if (obj.equals("null") || obj == null || obj.toString().equals("[]")
				|| obj.equals(null)) {
			return true;
		}
		return false;
	}

	/**
	 * @Description:判断是否为String类型
	 * @param obj
	 * @return
	 */
	public static boolean isStringNull(Object obj) {
		// Returns true for anything that is not a String, null included, so "true" means "not
		// usable as text".
		if (!(obj instanceof String)) {
			return true;
		}
		return false;
	}

	/**
	 * @Description:判断是否为Int
	 * @param obj
	 * @return
	 */
	public static boolean isIntNull(Object obj) {
		// Only a boxed Integer gives false; a Long or Double holding a whole number still gives
		// true.
		if (!(obj instanceof Integer)) {
			return true;
		}
		return false;
	}
	  /** 
    *  
    * - Description:判断是否是Long型 
    * @param obj  
    */  
	public static boolean isLongNull(Object obj){
		   // As with isIntNull, only an actual Long instance gives false.
		   if (!(obj instanceof Long)) {
	            return true;
	        }
		return false;
	}

	public static void parseIsRegist(String json) {

	}

	/**
	 * @Description:用户注册时使用
	 * @param json
	 * @return
	 */
	public static RegistObj parseToRegist(String json) {
		RegistObj registObj = null;
		try {
			registObj = new RegistObj();
			JSONObject jsObj = new JSONObject(json);
			// getInt throws if ErrorCode is missing or not numeric; the catch then returns a
			// RegistObj with no fields set.
			int ErrorCode = jsObj.getInt("ErrorCode");
			registObj.setErrorCode(ErrorCode);
			registObj.setErrorMsg(jsObj.getString("ErrorMsg"));
			registObj.setToken(jsObj.getString("Token"));
			if (ErrorCode == 0) {
				// get throws when the ResponseParams key is absent, which also ends in the catch,
				// keeping the envelope fields already set.
				if (!isNull(jsObj.get("ResponseParams"))) {
					// jsObj is reused for the payload object, so all keys below are looked up
					// inside ResponseParams, not in the envelope.
					jsObj = jsObj.getJSONObject("ResponseParams");
					registObj.setRegistrMsg(jsObj.getString("RegistrMsg"));
					// The setters run in order, so if for example UserId is missing, RegistrMsg
					// and RegistrStatus are kept but the later fields stay unset.
					registObj.setRegistrStatus(jsObj.getInt("RegistrStatus"));
					registObj.setUserId(jsObj.getInt("UserId"));
					registObj.setUserEncryptKey(jsObj
							.getString("UserEncryptKey"));
					registObj.setIMLoginName(jsObj.getString("IMLoginName"));
					registObj.setIMPassword(jsObj.getString("IMPassword"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return registObj;

	}

	/**
	 * @Description:解析登录接口
	 * @param json
	 */
	public static LoginObj parseToLogin(String json) {

		LoginObj loginObj = null;
		try {
			loginObj = new LoginObj();

			JSONObject jsObj = new JSONObject(json);
			int ErrorCode = jsObj.getInt("ErrorCode");
			loginObj.setErrorCode(ErrorCode);
			loginObj.setErrorMsg(jsObj.getString("ErrorMsg"));
			loginObj.setToken(jsObj.getString("Token"));
			// Example: {"ErrorCode":2,"ErrorMsg":"x","Token":""} sets the three envelope fields
			// and skips every profile field.
			if (ErrorCode == 0) {

				if (!isNull(jsObj.get("ResponseParams"))) {
					jsObj = jsObj.getJSONObject("ResponseParams");
					loginObj.setBuddhistName(jsObj.getString("BuddhistName"));
					loginObj.setNickName(jsObj.getString("NickName"));
					loginObj.setSex(jsObj.getInt("Sex"));
					loginObj.setTempleID(jsObj.getInt("TempleID"));
					loginObj.setUserId(jsObj.getInt("UserId"));
					loginObj.setUserName(jsObj.getString("UserName"));
					loginObj.setUserType(jsObj.getInt("UserType"));
					loginObj.setUserEncryptKey(jsObj
							.getString("UserEncryptKey"));
					loginObj.setIMLoginName(jsObj.getString("IMLoginName"));
					loginObj.setIMPassword(jsObj.getString("IMPassword"));
					loginObj.setIcons(jsObj.getString("Icons"));
					loginObj.setMobile(jsObj.getString("Mobile"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginObj;
	}

	/**
	 * @Description:解析文章图片列表
	 * @param json
	 * @return MainJXObj
	 */
	public static MainJXObj parseMainArticles(String json) {
		MainJXObj mainJXObj = null;
		try {
			mainJXObj = new MainJXObj();
			JSONArray jsArray = null;
			ArrayList<String> articlesPics = new ArrayList<String>();
			JSONObject jsObj = new JSONObject(json);
			int ErrorCode = jsObj.getInt("ErrorCode");
			mainJXObj.setErrorCode(ErrorCode);
			mainJXObj.setErrorMsg(jsObj.getString("ErrorMsg"));
			mainJXObj.setToken(jsObj.getString("Token"));
			if (ErrorCode == 0) {
				if (!isNull(jsObj.get("ResponseParams"))) {
					// ResponseParams must be a JSON array here; an object under that key throws
					// and leaves articlesPics unset.
					jsArray = jsObj.getJSONArray("ResponseParams");
					Log.i("length ==", jsArray.length() + "");
					String str;
					for (int i = 0; i < jsArray.length(); i++) {
						// Each element is taken as text, so the list holds one string per array
						// entry in server order.
						str = jsArray.getString(i);
						articlesPics.add(str);
					}
					mainJXObj.setArticlesPics(articlesPics);
				} else {
					// When the payload is rejected as empty, setArticlesPics is never called.
					Log.i("ResponseParams == null", "ResponseParams == null");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainJXObj;
	}

	/**
	 * @Description:解析个人信息返回的json数据
	 * @param json
	 * @return PersonalInfoObj
	 */
	public static PersonalInfoObj parsePersonalInfoJson(String json) {
		PersonalInfoObj personalInfoObj = null;
		try {
			personalInfoObj = new PersonalInfoObj();
			JSONObject jsObj = new JSONObject(json);
			int ErrorCode = jsObj.getInt("ErrorCode");
			personalInfoObj.setErrorCode(ErrorCode);
			personalInfoObj.setErrorMsg(jsObj.getString("ErrorMsg"));
			personalInfoObj.setToken(jsObj.getString("Token"));
			if (ErrorCode == 0) {
				if (!isNull(jsObj.get("ResponseParams"))) {
					jsObj = jsObj.getJSONObject("ResponseParams");
					// Every payload value, counts and flags included, is read with getString, so
					// numbers are stored in their text form.
					personalInfoObj
							.setAskzenCount(jsObj.getString("AskzenCount"));
					personalInfoObj.setBackgroundimage(jsObj
							.getString("BackgroundImage"));
					personalInfoObj.setBuddhistName(jsObj
							.getString("BuddhistName"));
					personalInfoObj.setFansCount(jsObj.getString("FansCount"));
					personalInfoObj
							.setFocusCount(jsObj.getString("FocusCount"));
					personalInfoObj.setIcons(jsObj.getString("Icons"));
					personalInfoObj.setIntroduce(jsObj.getString("Introduce"));
					personalInfoObj
							.setMasterCount(jsObj.getString("MasterCount"));
					personalInfoObj.setMedal(jsObj.getString("Medal"));
					personalInfoObj
							.setMeritValue(jsObj.getString("MeritValue"));
					personalInfoObj.setNickName(jsObj.getString("NickName"));
					personalInfoObj.setSex(jsObj.getString("Sex"));
					personalInfoObj.setSign(jsObj.getString("Sign"));
					personalInfoObj.setTempleID(jsObj.getString("TempleID"));
					// The JSON key is UserId while the setter is setUserID.
					personalInfoObj.setUserID(jsObj.getString("UserId"));
					personalInfoObj.setUserName(jsObj.getString("UserName"));
					personalInfoObj.setUserType(jsObj.getString("UserType"));
					personalInfoObj
							.setTempleName(jsObj.getString("TempleName"));
					personalInfoObj.setPremise(jsObj.getString("Premise"));
					personalInfoObj.setHasPayPassword(jsObj
							.getString("HasPayPassword"));
					personalInfoObj.setIMLoginName(jsObj
							.getString("IMLoginName"));
					personalInfoObj.setHasFocus(jsObj.getString("HasFocus"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return personalInfoObj;

	}

	/**
	 * @Description:解析文章列表的数据
	 * @param json
	 * @return ShouYeTuiJianList
	 */
	public static ShouYeTuiJianList parseSelectArticlesJson(String json) {
		ShouYeTuiJianList ShouYeTuiJianList = null;

		try {
			JSONObject jsObj = new JSONObject(json);
			// Created only after the outer parse succeeds, so malformed input returns null instead
			// of an empty object.
			ShouYeTuiJianList = new ShouYeTuiJianList();
			int ErrorCode = jsObj.getInt("ErrorCode");
			// The error code is stored as a string here, unlike the other methods, which pass the
			// int.
			ShouYeTuiJianList.setErrorCode(ErrorCode + "");
			ShouYeTuiJianList.setErrorMsg(jsObj.getString("ErrorMsg"));
			ShouYeTuiJianList.setToken(jsObj.getString("Token"));
			if (ErrorCode == 0) {
				if (!isNull(jsObj.get("ResponseParams"))) {
					JSONArray jsArray = jsObj.getJSONArray("ResponseParams");
					// selectArticlesObjs
					if (jsArray.length() > 0) {
						List<SelectArticlesObj> selectArticlesObjs = new ArrayList<SelectArticlesObj>();
						for (int i = 0; i < jsArray.length(); i++) {

							SelectArticlesObj selectArticlesObj = new SelectArticlesObj();
							// Each article is re-parsed from its text, and jsObj now points at
							// that article for the rest of the iteration.
							jsObj = new JSONObject(jsArray.getString(i));
							// The result is discarded, but the call still requires every article
							// to carry an AnswerList array; otherwise the catch ends the whole
							// parse.
							jsObj.getJSONArray("AnswerList");
							selectArticlesObj.setArticleID(jsObj
									.getString("ArticleID"));
							selectArticlesObj.setArticleType(jsObj
									.getString("ArticleType"));
							selectArticlesObj.setCityName(jsObj
									.getString("CityName"));
							// setArticlesPic
							JSONArray ArticlesPic = jsObj
									.getJSONArray("ArticlesPic");
							// The picture list is set only when non-empty, so an article with no
							// pictures never gets setArticlesPic called.
							if (ArticlesPic.length() > 0) {
								List<String> picsList = new ArrayList<String>();
								for (int j = 0; j < ArticlesPic.length(); j++) {
									picsList.add(ArticlesPic.getString(j));
								}
								selectArticlesObj.setArticlesPic(picsList);
							}
							selectArticlesObj
									.setAuthor(jsObj.getString("Author"));
							selectArticlesObj.setAuthorIcons(jsObj
									.getString("AuthorIcons"));
							selectArticlesObj.setAuthorId(jsObj
									.getString("AuthorId"));
							selectArticlesObj.setCommentCount(jsObj
									.getString("CommentCount"));
							selectArticlesObj.setAuthorIcons(jsObj
									.getString("AuthorIcons"));
							// setCommetList
							JSONArray commentList = jsObj
									.getJSONArray("CommentList");
							if (commentList.length() > 0) {
								// Each comment becomes one map with the same eight string keys, in
								// server order.
								List<Map<String, String>> commentMap = new ArrayList<Map<String, String>>();
								for (int k = 0; k < commentList.length(); k++) {
									Map<String, String> map = new HashMap<String, String>();
									JSONObject commentObj = new JSONObject(
											commentList.getString(k));
									map.put("BuddhistName",
											commentObj.getString("BuddhistName"));
									map.put("CityName",
											commentObj.getString("CityName"));
									map.put("Content",
											commentObj.getString("Content"));
									map.put("Icons", commentObj.getString("Icons"));
									map.put("NickName",
											commentObj.getString("NickName"));
									map.put("Releasetime",
											commentObj.getString("Releasetime"));
									map.put("UserID", commentObj.getString("UserID"));
									map.put("UserType",
											commentObj.getString("UserType"));
									commentMap.add(map);
								}
								selectArticlesObj.setCommentList(commentMap);
							}
							selectArticlesObj.setContent(jsObj
									.getString("Content"));
							selectArticlesObj.setCost(jsObj.getString("Cost"));
							selectArticlesObj
									.setLatitude(jsObj.getString("Latitude"));
							selectArticlesObj.setLimitednumber(jsObj
									.getString("Limitednumber"));
							selectArticlesObj.setLongitude(jsObj
									.getString("Longitude"));
							selectArticlesObj.setReleasetime(jsObj
									.getString("Releasetime"));
							selectArticlesObj.setStartPoint(jsObj
									.getString("StartPoint"));
							selectArticlesObj.setSupportCount(jsObj
									.getString("SupportCount"));
							selectArticlesObj
									.setTopic(jsObj.getString("Topic"));
							// The list is stored only after the loop, so one bad article loses
							// them all. Example: if the third of five articles lacks Topic, none
							// of the five are stored.
							selectArticlesObjs.add(selectArticlesObj);
						}
						ShouYeTuiJianList.setResponseParams(selectArticlesObjs);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ShouYeTuiJianList;

	}

	/**
	 * @Description:解析评论文章接口返回的数据
	 * @param json
	 * @return CommetTarticleObj
	 */
	public static CommetTarticleObj parseCommetTarticleJson(String json) {
		CommetTarticleObj commetTarticleObj = null;
		try {
			commetTarticleObj = new CommetTarticleObj();
			JSONObject jsObj = new JSONObject(json);
			int ErrorCode = jsObj.getInt("ErrorCode");
			commetTarticleObj.setErrorCode(ErrorCode);
			commetTarticleObj.setErrorMsg(jsObj.getString("ErrorMsg"));
			commetTarticleObj.setToken(jsObj.getString("Token"));
			if (ErrorCode == 0) {
				if (!isNull(jsObj.get("ResponseParams"))) {
					jsObj = jsObj.getJSONObject("ResponseParams");
					commetTarticleObj.setMsg(jsObj.getString("Msg"));
					commetTarticleObj.setStatus(jsObj.getString("Status"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commetTarticleObj;
	}

	/**
	 * Fills one UserCenterDynamic from the ResponseParams array of a user's dynamic feed, using
	 * the same envelope handling as the other parsers.
	 */
	public static  UserCenterDynamic parseuserCenterDynamicJson(String json) {
		UserCenterDynamic  userCenterDynamic = null;
		try {
			JSONObject jsObj = new JSONObject(json);
			userCenterDynamic = new UserCenterDynamic();
			int ErrorCode = jsObj.getInt("ErrorCode");
			userCenterDynamic.setErrorCode(ErrorCode);
			userCenterDynamic.setErrorMsg(jsObj.getString("ErrorMsg"));
			userCenterDynamic.setToken(jsObj.getString("Token"));
			if(ErrorCode == 0){
				JSONArray jsArray = null;
				if (!isNull(jsObj.get("ResponseParams"))) {
					jsArray = jsObj.getJSONArray("ResponseParams");
					// Loop over every element, writing into the same single object each time.
					if(jsArray != null && jsArray.length() > 0){
						// Each element's values overwrite the previous ones, so scalar fields end
						// with the last element's values. Pictures and comments are set only when
						// non-empty. Example: for two elements where only the first has pictures,
						// the result holds element two's text fields with element one's pictures.
						for (int i = 0; i < jsArray.length(); i++) {
							// getJSONObject requires each element to already be an object, whereas
							// parseSelectArticlesJson re-parses each element from its text.
							jsObj = jsArray.getJSONObject(i);
							// AnswerList and AnswerPic are kept as their raw JSON text rather than
							// parsed into lists.
							userCenterDynamic.setAnswerList(jsObj.getString("AnswerList"));
							userCenterDynamic.setAnswerPic(jsObj.getString("AnswerPic"));
							userCenterDynamic.setArticleID(jsObj.getString("ArticleID"));
							userCenterDynamic.setArticleType(jsObj.getString("ArticleType"));
							// setArticlesPic
							JSONArray jsArray2 = jsObj.getJSONArray("ArticlesPic");
							if (jsArray2.length() > 0) {
								List<String> picsList = new ArrayList<String>();
								for (int j = 0; j < jsArray2.length(); j++) {
									picsList.add(jsArray2.getString(j));
								}
								userCenterDynamic.setArticlesPic(picsList);
							}
							userCenterDynamic.setAuthor(jsObj.getString("Author"));
							userCenterDynamic.setAuthorIcons(jsObj.getString("AuthorIcons"));
							userCenterDynamic.setAuthorId(jsObj.getString("AuthorId"));
							userCenterDynamic.setCityName(jsObj.getString("CityName"));
							userCenterDynamic.setCommentCount(jsObj.getString("CommentCount"));
							//CommentList
							JSONArray CommentList = jsObj.getJSONArray("CommentList");
							if(CommentList.length() > 0){
								// Same eight comment keys as parseSelectArticlesJson, but in maps
								// typed String to Object.
								List<Map<String,Object>> userCenterDymamicMaps = new ArrayList<Map<String,Object>>();
								for(int j = 0;j < CommentList.length() ; j++){
									Map<String,Object> map = new HashMap<String,Object>();
									JSONObject commentObj = new JSONObject(CommentList.getString(j));
									map.put("BuddhistName", commentObj.getString("BuddhistName"));
									map.put("CityName", commentObj.getString("CityName"));
									map.put("Content", commentObj.getString("Content"));
									map.put("Icons", commentObj.getString("Icons"));
									map.put("NickName", commentObj.getString("NickName"));
									map.put("Releasetime", commentObj.getString("Releasetime"));
									map.put("UserID", commentObj.getString("UserID"));
									map.put("UserType", commentObj.getString("UserType"));
									userCenterDymamicMaps.add(map);
								}
								userCenterDynamic.setCommentList(userCenterDymamicMaps);
							}
							userCenterDynamic.setContent(jsObj.getString("Content"));
							userCenterDynamic.setCost(jsObj.getString("Cost"));
							userCenterDynamic.setForwardArticleId(jsObj.getString("ForwardArticleId"));
							userCenterDynamic.setLatitude(jsObj.getString("Latitude"));
							userCenterDynamic.setLimitednumber(jsObj.getString("Limitednumber"));
							userCenterDynamic.setLongitude(jsObj.getString("Longitude"));
							userCenterDynamic.setPraiseUser(jsObj.getString("PraiseUser"));
							userCenterDynamic.setReleasetime(jsObj.getString("Releasetime"));
							userCenterDynamic.setStartPoint(jsObj.getString("StartPoint"));
							userCenterDynamic.setSupportCount(jsObj.getString("SupportCount"));
							userCenterDynamic.setTopic(jsObj.getString("Topic"));
							userCenterDynamic.setUserType(jsObj.getString("UserType"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userCenterDynamic;
	}
}
