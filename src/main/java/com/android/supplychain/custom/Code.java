/*
 * Shared captcha source. createBitmap picks four random characters, stores them as the current
 * code, and draws them onto a 160×60 bitmap with random colours and heights plus four random
 * lines.
 */
package com.android.supplychain.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/*
 * 图片验证码：createBitmap()画一个新的4位随机码，getCode()返回最后画的码。
 * 登录界面区分大小写比较，所以只用数字和小写字母。
 */
public class Code {

	/**
	 * The pool contains no 0, 1, i, l or o.
	 */
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
	private static Code instance;
	private Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		paint.setFakeBoldText(true);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Each character sits 35 px right of the previous one, starting at x 15. nextInt(12)
			// gives 0 to 11, so baselines fall between 40 and 51.
			canvas.drawText(code.substring(i, i + 1), 15 + i * 35, 40 + random.nextInt(12), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(160), random.nextInt(60), random.nextInt(160), random.nextInt(60), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
