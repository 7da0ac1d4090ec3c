package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Account area: SMS codes, register, login, password reset, master certificate, location, profile, version, feedback. */
public class Accounts implements Server.Handler {
	private static final SecureRandom RND = new SecureRandom();
	private final Server s;
	/** SMS codes by phone + "#" + SMSStatus (1 register / identity check, 2 password reset). */
	private final Map<String, String> codes = new HashMap<String, String>();
	public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

	public Accounts(Server server) {
		s = server;
		for (String p : new String[] { "user/getMessageAuthorizeCode", "user/GeneralUserRegister", "user/login",
				"user/loginByID", "user/ResetPassword", "user/MasterCertificate", "user/TransferUserAddress",
				"personaldata/personalInfo", "user/GetLatestVersion", "user/AddUserFeedBack" }) {
			s.on(p, this);
		}
	}

	public Object handle(Call c) throws Exception {
		Store st = c.store;
		switch (c.path) {
		case "user/getMessageAuthorizeCode": {
			String key = c.key("Mobile");
			String phone = Aes.dec(c.str("Mobile"), key);
			long purpose = c.num("SMSStatus");
			if (phone == null || phone.isEmpty()) {
				throw new Server.Fail("手机号无效", Server.map("SMSStatus", "0", "MsgCode", "", "ErrorMsg", "手机号无效"));
			}
			if (purpose == 2 && st.byPhone(phone) == null) {
				throw new Server.Fail("该手机号未注册", Server.map("SMSStatus", "0", "MsgCode", "", "ErrorMsg", "该手机号未注册"));
			}
			String code = String.format("%06d", RND.nextInt(1000000));
			codes.put(phone + "#" + purpose, code);
			// No SMS is sent in this stub: the code only reaches the server log and,
			// AES-encrypted, the MsgCode of the answer, whereas a real SMS-code service texts it
			// to the phone.
			s.log("SMS to " + phone + ": " + code);
			return Server.map("SMSStatus", "1", "MsgCode", Aes.enc(code, key), "ErrorMsg", "");
		}
		case "user/GeneralUserRegister":
			return register(c, st);
		case "user/login": {
			String phone = c.dec("LoginName");
			return login(c, phone == null ? null : st.byPhone(phone));
		}
		case "user/loginByID":
			return login(c, st.user(c.num("UserID")));
		case "user/ResetPassword": {
			String phone = c.dec("Mobile");
			String pass = c.dec("Password");
			User u = phone == null ? null : st.byPhone(phone);
			if (u == null) {
				return Server.result("0", "该手机号未注册");
			}
			if (pass == null || pass.isEmpty()) {
				return Server.result("0", "密码无效");
			}
			if (!c.str("AuthCode").equals(codes.get(phone + "#2"))) {
				return Server.result("0", "验证码错误");
			}
			codes.remove(phone + "#2");
			u.setPass(pass);
			s.log("password reset for user " + u.id);
			return Server.result("1", "重置密码成功");
		}
		case "user/MasterCertificate": {
			User u = c.me();
			if (c.str("BuddhistCerNo").isEmpty()) {
				return Server.result("0", "请上传证书照");
			}
			u.cerNo = c.str("BuddhistCerNo");
			u.templeName = c.str("TempleName");
			u.buddhistName = c.str("BuddhistName");
			u.type = "2";
			s.log("user " + u.id + " certified as master");
			return Server.result("1", "认证成功");
		}
		case "user/TransferUserAddress": {
			User u = c.me();
			u.cityName = c.str("CityName");
			u.lon = c.dbl("Longitude");
			u.lat = c.dbl("Latitude");
			return Server.result("1", "成功");
		}
		case "personaldata/personalInfo": {
			long q = c.num("QueryUserId");
			User u = st.user(q == 0 && c.user != null ? c.user.id : q);
			if (u == null) {
				throw new Server.Fail("用户不存在");
			}
			String name = "2".equals(u.type) ? u.buddhistName : u.nick;
			return Server.map("AskzenCount", "0", "BackgroundImage", u.background, "BuddhistName", u.buddhistName,
					"FansCount", "0", "FocusCount", "0", "Icons", u.icons, "Introduce", u.introduce, "MasterCount", "0",
					"Medal", "0", "MeritValue", "0", "NickName", u.nick, "Sex", "" + u.sex, "Sign", u.sign,
					"TempleID", "0", "UserId", "" + u.id, "UserName", name, "UserType", u.type,
					"TempleName", u.templeName, "Premise", !u.cityName.isEmpty() ? u.cityName : "0".equals(u.city) ? "" : u.city,
					"HasPayPassword", u.payHash == null ? "0" : "1", "IMLoginName", u.imName, "HasFocus", "0");
		}
		case "user/GetLatestVersion":
			return s.version != null ? s.version : s.shippedVersion();
		case "user/AddUserFeedBack": {
			String content = c.str("Content");
			if (content.isEmpty()) {
				throw new Server.Fail("请填写反馈内容", Server.result("0", "请填写反馈内容"));
			}
			feedback.add(Server.map("UserId", c.user == null ? c.num("UserId") : c.user.id, "Title", c.str("Title"), "Content", content));
			s.log("feedback: " + c.str("Title") + " / " + content);
			return Server.result("1", "提交成功");
		}
		default:
			throw new IllegalStateException(c.path);
		}
	}

	private Object register(Call c, Store st) {
		String key = c.key("Mobile");
		String phone = Aes.dec(c.str("Mobile"), key);
		String pass = Aes.dec(c.str("Password"), key);
		String why = null;
		if (phone == null || phone.isEmpty() || pass == null || pass.isEmpty()) {
			why = "手机号或密码无效";
		} else if (!c.str("AuthCode").equals(codes.get(phone + "#1"))) {
			why = "验证码错误";
		} else if (st.byPhone(phone) != null) {
			why = "该手机号已注册";
		}
		if (why != null) {
			return Server.map("RegistrMsg", why, "RegistrStatus", 0, "UserId", 0, "UserEncryptKey", "",
					"IMLoginName", "", "IMPassword", "");
		}
		codes.remove(phone + "#1");
		User u = st.newUser(phone, pass);
		u.nick = c.str("NickName");
		u.icons = c.str("Icons");
		u.province = c.str("Province");
		u.city = c.str("City");
		u.sex = (int) c.num("Sex");
		u.buddhistName = c.str("BuddhistName");
		u.introduce = c.str("Introduce");
		u.cerNo = c.str("BuddhistCerNo");
		u.templeName = c.str("TempleName");
		u.type = u.cerNo.isEmpty() ? "1" : "2";
		c.token = u.token;
		s.log("registered user " + u.id + " phone " + phone + " type " + u.type + " IM " + u.imName);
		return Server.map("RegistrMsg", "注册成功", "RegistrStatus", 1, "UserId", u.id, "UserEncryptKey", u.key,
				"IMLoginName", u.imName, "IMPassword", Aes.enc(u.imPass, u.key));
	}

	private Object login(Call c, User u) throws Server.Fail {
		if (u == null || !u.checks(c.dec("Password"))) {
			throw new Server.Fail("账号或密码错误");
		}
		c.token = u.token;
		return Server.map("BuddhistName", u.buddhistName, "NickName", u.nick, "Sex", u.sex, "TempleID", 0,
				"UserId", u.id, "UserName", "2".equals(u.type) ? u.buddhistName : u.nick, "UserType",
				Integer.parseInt(u.type), "UserEncryptKey", u.key, "IMLoginName", u.imName,
				"IMPassword", Aes.enc(u.imPass, u.key), "Icons", u.icons, "Mobile", Aes.enc(u.phone, u.key));
	}
}
