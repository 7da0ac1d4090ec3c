/*
 * 这些都是无状态的静态工具方法。加密和解密的配对规则是：明文按UTF-8编码后用AES加密，再Base64编码为单行文本；解密按相反顺序还原。两端必须使用相同的密钥字符串。图片工具负责把Bitmap转成Base64文本和裁剪成圆形，其余方法处理dp换算、网络检查和收起键盘。
 */
package com.velnovia.BuddhaFriend.util;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 提示、加解密（与服务器约定的 AES/ECB/PKCS5Padding，Base64 输出）、图片和键盘工具。
 */
public class AppUtil {

	/** 可在工作线程中调用 */
	public static void showMToast(final Context context, final String msg) {
		// 只有主线程能直接显示Toast；其他线程把显示操作投递到主线程的Handler上执行。
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// 密钥按UTF-8编码后的字节长度必须是16、24或32，否则init会抛出异常。
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}

	public static String aesEncrypt(String plain, String key) throws Exception {
		// 输出是Base64且不换行（NO_WRAP），服务器也要按同样格式解码。
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String aesDecrypt(String text, String key) throws Exception {
		// 密文或密钥不匹配时，doFinal会因填充错误抛出异常，交给调用者处理。
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// 图片以JPEG质量90压缩，透明像素不会保留。
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	public static String Bitmap2Base64String(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	/** 圆形头像 */
	public static Bitmap createCircleImage(Bitmap source) {
		// 取较短的边，例如200x300的图会得到200x200的圆。原图从(0,0)绘制，所以保留的是左上角的正方形。
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN只在已经画出圆的像素上保留原图，圆外部分保持透明。
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// 加0.5再取整等于四舍五入，例如3dp在density为1.5时是4.5+0.5=5，结果为5px。
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean checkNetwork(Context context) {
		return StringUtils.checkNetworkState(context);
	}

	public static void hinKeyBoard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// view必须已经附着到窗口上，否则getWindowToken()为null。
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
