/*
 * Turns text into a QR code bitmap with ZXing. Each overload builds an encoding-hint table,
 * encodes the text into a BitMatrix of the requested size, and maps set modules to opaque black
 * and the rest to opaque white in a row-major int array. That array is then copied into an Android
 * Bitmap. The overloads differ in which hints come from constants or parameters, which
 * Bitmap.Config is used, and what happens next: later ones also JPEG-compress the bitmap into an
 * in-memory stream. They may also pass it through addLogo to overlay a centered, scaled logo, then
 * through getRoundBitmapByShader to clip it to a rounded rectangle. The methods are static and
 * share only the constant fields; getCircleBitmapByShader is a public helper that clips any bitmap
 * to a circle.
 */
package com.ralsadex.qrcode;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * 
 * @Description: 二维码生成类
 */
public class FFQRcode {
	/** 白色 */
	private static final int COLOR_WHITE = 0xFFFFFFFF;
	/** 黑色 */
	private static final int COLOR_BLACK = 0xFF000000;
	/** UTF-8 */
	private static final String CHARACTER_SET = "UTF-8";
	/** M、H **/
	private static final String ERROR_CORRECTION_LEVEL = "H";
	/** 宽度*/
	private static final int WIDTH = 480;
	/** 高度*/
	private static final int HEIGHT = 480;

	/**
	 * 创建二维码，默认480*480的宽高
	 * 
	 * @param text
	 *            二维码地址
	 * @return 二维码图片
	 */
	public static Bitmap createQRCodeBitmap(String text) {
		// Null or empty text returns null before any encoding work; every overload begins with
		// this same check.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			// A fresh hint table is built on each call, so no encoder settings carry over between
			// calls.
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(ERROR_CORRECTION_LEVEL)){
				hints.put(EncodeHintType.ERROR_CORRECTION,ERROR_CORRECTION_LEVEL);
			}
			// The literal "0" is never empty, so this branch always runs and the margin hint is
			// always zero for this overload.
			if(!TextUtils.isEmpty("0")){
				hints.put(EncodeHintType.MARGIN, "0");
			}
			QRCodeWriter writer = new QRCodeWriter();
			// The size is fixed at 480 by 480 here, so the pixel loop below always walks 230,400
			// cells.
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					WIDTH, HEIGHT, hints);
			// Pixels are stored row by row: cell (x, y) lands at y * WIDTH + x, so (10, 2) goes to
			// index 2 * 480 + 10 = 970.
			int[] pixels = new int[WIDTH * HEIGHT];
			for (int y = 0; y < HEIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * WIDTH + x] = COLOR_BLACK;
					} else {
						pixels[y * WIDTH + x] = COLOR_WHITE;
					}
				}
			}
			// RGB_565 has no alpha channel, which is enough here because both colors written are
			// fully opaque.
			Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT,
					Config.RGB_565);
			 bitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);

			return bitmap;
		} catch (Exception e) {
			// Any failure, including a WriterException from the encoder, is printed and turned
			// into a null result, so callers must check for null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 创建二维码
	 * 
	 * @param text
	 *            二维码地址
	 * @param w
	 *            二维码的宽
	 * @param h
	 *            二维码的高
	 * @return 二维码图片
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		// Only negative sizes are rejected here; a zero width or height passes this check and is
		// left to the encoder and to Bitmap.createBitmap.
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				// 字符转码格式设置
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(ERROR_CORRECTION_LEVEL)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,ERROR_CORRECTION_LEVEL);
			}
			if(!TextUtils.isEmpty("0")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, "0");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			// One int per output pixel, indexed as y * w + x; for w = 200 the cell (3, 1) is at
			// index 203.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// The bitmap is created at exactly w by h, matching the pixel array's stride of w.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Config.RGB_565);
			 bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param text  二维码地址
	 * @param w 二维码的宽
	 * @param h 二维码的高
	 * @param errorCorrection 容错率
	 * @param border 边框大小
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,String errorCorrection, int border) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// The character set is always set in this overload, without the emptiness check used
			// in the overloads above.
			hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			// A null or empty errorCorrection leaves the hint out, so the encoder falls back to
			// its own default level.
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			// border + "" is the decimal text of an int and is never empty, so the margin hint is
			// always set from border, zero included.
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// This overload always uses ARGB_8888, while the two above use RGB_565.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param text 二维码地址
	 * @param w 二维码的宽
	 * @param h 二维码的高
	 * @param errorCorrection 容错率
	 * @param border 边框大小
	 * @param config 设置图片的质量
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,String errorCorrection, int border,Config config) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// A null config falls back to ARGB_8888.
			Bitmap bitmap = Bitmap.createBitmap(w, h, config ==null ?
					Bitmap.Config.ARGB_8888 : config);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param text 需要生成的字符串
	 * @param w 二维码的宽 
	 * @param h 二维码的高 
	 * @param errorCorrection  二维码的容错率: L 7%  M 15% Q 25% H 30% 
	 * @param border 二维码的四周边框的宽度
	 * @param quality 设置图片的质量  范围 0 - 100 
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,
			String errorCorrection, int border, String quality) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // qual starts at 100 and stays there when quality is null or not a whole number,
            // because Integer.valueOf throws NumberFormatException in both cases; "80" gives 80,
            // while "high" keeps 100.
            int qual = 100;
			try {
				qual = Integer.valueOf(quality);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
            bitmap.compress(Bitmap.CompressFormat.JPEG, qual, bos);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param text 需要生成的字符串
	 * @param w 二维码的宽 
	 * @param h 二维码的高 
	 * @param errorCorrection  二维码的容错率: L 7%  M 15% Q 25% H 30% 
	 * @param border 二维码的四周边框的宽度
	 * @param quality 设置图片的质量  范围 0 - 100 
	 * @param config 设置图片的质量
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,
			String errorCorrection, int border, String quality, Config config) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			// From here on, the overloads check the character-set constant before adding it, as
			// the first two do.
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				//指定编码方式
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// As above, a null config falls back to ARGB_8888.
			Bitmap bitmap = Bitmap.createBitmap(w, h, ((config == null)?
					Bitmap.Config.ARGB_8888 : config));
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			// Same parsing rule as above: an unparsable quality string leaves qual at 100.
			int qual = 100;
			try {
				qual = Integer.valueOf(quality);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, qual, bos);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 
	 * @param text 需要生成的字符串
	 * @param w 二维码的宽 
	 * @param h 二维码的高 
	 * @param errorCorrection  二维码的容错率: L 7%  M 15% Q 25% H 30% 
	 * @param border 二维码的四周边框的宽度
	 * @param quality 设置图片的质量  范围 0 - 100 
	 * @param config  设置图片显示方式
	 * @param logo 二维码中间的LOGO图标
	 * @param logoPercent LOGO所占的比例
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,
			String errorCorrection, int border, String quality, Config config,
			Bitmap logo, float logoPercent) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				//指定编码方式
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// Unlike the overloads above, a null config falls back to RGB_565 here; the chosen
			// config is also handed to addLogo for the composed image.
			Bitmap.Config config_rgb = Config.RGB_565;
			if(config != null){
				config_rgb = config;
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, config_rgb);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			int qual = 100;
			try {
				qual = Integer.valueOf(quality);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, qual, bos);
			
			// With a logo, the result is a new bitmap from addLogo; without one, the plain code
			// bitmap is returned.
			if(null != logo){
				return addLogo(bitmap, logo, logoPercent,config_rgb);
			}
			
			return bitmap;
		} catch (WriterException e) {
			// Only WriterException is caught in this overload, so other runtime exceptions from
			// the encoder or Bitmap.createBitmap reach the caller instead of becoming null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * add corner Circle
	 * @param text 需要生成的字符串
	 * @param w 二维码的宽 
	 * @param h 二维码的高 
	 * @param errorCorrection  二维码的容错率: L 7%  M 15% Q 25% H 30% 
	 * @param border 二维码的四周边框的宽度
	 * @param quality 设置图片的质量  范围 0 - 100 
	 * @param config  设置图片显示方式
	 * @param radius 圆角的半径px
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,
			String errorCorrection, int border, String quality, Config config,int radius) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		Bitmap circleBitmap = null;
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				//指定编码方式
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// Null config falls back to RGB_565; this only affects the intermediate bitmap, since
			// the rounded output is always ARGB_8888.
			Bitmap.Config config_rgb = Config.RGB_565;
			if(config != null){
				config_rgb = config;
			}
			// A radius of zero or below is replaced by 8 px, so this overload always rounds the
			// corners.
			int radius_d = 8;
			if(radius > 0){
				radius_d = radius;
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, config_rgb);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			int qual = 100;
			try {
				qual = Integer.valueOf(quality);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, qual, bos);
			
			// Passing the bitmap's own size makes the shader scale 1.0 on both axes, so the code
			// keeps its size and only the corners are cut.
			if(bitmap != null){
				circleBitmap = getRoundBitmapByShader(bitmap,bitmap.getWidth(), bitmap.getHeight(),radius_d, 0);
			}
			
			return circleBitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	/**
	 * 
	 * @param text 需要生成的字符串
	 * @param w 二维码的宽 
	 * @param h 二维码的高 
	 * @param errorCorrection  二维码的容错率: L 7%  M 15% Q 25% H 30% 
	 * @param border 二维码的四周边框的宽度
	 * @param quality 设置图片的质量  范围 0 - 100 
	 * @param config  设置图片显示方式
	 * @param logo 二维码中间的LOGO图标
	 * @param logoPercent LOGO所占的比例
	 * @param radius 圆角的半径px
	 * @return
	 */
	public static Bitmap createQRCodeBitmap(String text, int w, int h,
			String errorCorrection, int border, String quality, Config config,
			Bitmap logo, float logoPercent,int radius) {
		// Same validation as the other overloads; a null logo and a non-positive radius both lead
		// to the plain bitmap being returned.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (w < 0 || h < 0) {
			return null;
		}
		try {
			
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			if(!TextUtils.isEmpty(CHARACTER_SET)){
				//指定编码方式
				hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
			}
			if(!TextUtils.isEmpty(errorCorrection)){
				// 容错级别设置
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
			}
			if(!TextUtils.isEmpty(border+"")){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, border+"");
			}
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = COLOR_WHITE;
					}
				}
			}
			// Null config falls back to RGB_565, and this config is also used for the bitmap that
			// addLogo draws into.
			Bitmap.Config config_rgb = Config.RGB_565;
			if(config != null){
				config_rgb = config;
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, config_rgb);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			int qual = 100;
			try {
				qual = Integer.valueOf(quality);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, qual, bos);
			// With a logo, radius is passed on as given, so a radius of 0 gives square corners on
			// an ARGB_8888 copy; without a logo, rounding happens only when radius > 0.
			if(null != logo){
				// addLogo returns null only for a null code bitmap, and bitmap here came from
				// createBitmap, so b can be dereferenced.
				Bitmap b = addLogo(bitmap, logo, logoPercent,config_rgb);
				return getRoundBitmapByShader(b,b.getWidth(),b.getHeight(), radius,0);
			}
			if(radius > 0){
				return getRoundBitmapByShader(bitmap,bitmap.getWidth(),bitmap.getHeight(), radius,0);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	
	}
	
	

	/**
	 * 添加logo
	 * 
	 * @param barBitmap
	 * @param logo
	 * @param logoPercent
	 * @return
	 */
	private static Bitmap addLogo(Bitmap barBitmap, Bitmap logo,
			float logoPercent,Bitmap.Config config) {
		// A null code bitmap yields null, while a null logo returns the code bitmap itself without
		// copying it.
		if (null == barBitmap) {
			return null;
		}
		if (null == logo) {
			return barBitmap;
		}
		// 比例超出范围时，logo大小为二维码整体大小的0.2
		if (logoPercent < 0 || logoPercent > 1) {
			// Any percent outside 0 to 1 becomes 0.2, so 1.5 or -0.3 both give a logo one fifth of
			// the code's size; the bounds 0 and 1 are kept.
			logoPercent = 0.2f;
		}

		
		int bWidth = barBitmap.getWidth();

		int bHeight = barBitmap.getHeight();

		int width = logo.getWidth();
		int height = logo.getHeight();

		// 创建用于绘制的新图片
		Bitmap mCloneBitmap=Bitmap.createBitmap(bWidth, bHeight, config);
		// Drawing into a new bitmap leaves barBitmap untouched; the code is drawn first so the
		// logo ends up on top of it.
		Canvas mCanvas = new Canvas(mCloneBitmap);
		mCanvas.drawBitmap(barBitmap, 0, 0, null);

		// The two scale factors make the logo cover logoPercent of each side separately: on a 480
		// by 480 code with 0.2, a 100 by 50 logo gets sx 0.96 and sy 1.92, so it ends up 96 by 96.
		float sx = (float) (logoPercent * bWidth / width);
		float sy = (float) (logoPercent * bHeight / height);

		// The canvas is scaled about the code's center, and the logo is then drawn with its own
		// center there, so it stays centered after scaling; the integer halves drop a pixel for
		// odd sizes.
		mCanvas.scale(sx, sy, bWidth / 2, bHeight / 2);
		mCanvas.drawBitmap(logo, bWidth / 2 - width / 2, bHeight / 2 - height
				/ 2, null);
		return mCloneBitmap;
	}
	

	/**
	 * 用着色器显示圆角矩形
	 * @param bitmap 
	 * @param width 目标宽度
	 * @param height 目标高度
	 * @param radius 圆角的半径px
	 * @param bar 边框的宽度
	 * @return
	 */
	private static Bitmap getRoundBitmapByShader(Bitmap bitmap, int width,int height,int radius, int bar) {
		// A null source bitmap yields null.
		if (bitmap == null) {
			return null;
		}
		int widthSrc = bitmap.getWidth();
		int heightSrc = bitmap.getHeight();
		
		// These factors stretch the source onto the target size; a 480-wide source with a 240
		// target gives 0.5, and the callers in this class pass the source's own size, so both are
		// 1.0.
		float scale_w = 1.0f*width/widthSrc;
		float scale_h = 1.0f*height/heightSrc;
		
		Matrix matrix = new Matrix();
		matrix.setScale(scale_w, scale_h);

		// The output is always ARGB_8888, so pixels outside the rounded rectangle stay
		// transparent, whatever the source config.
		Bitmap circleBitmap = Bitmap.createBitmap(width,height, Config.ARGB_8888);
		
		Canvas canvas = new Canvas(circleBitmap);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP repeats the source's edge pixels wherever the shape reaches beyond the scaled
		// source.
		BitmapShader shader = new BitmapShader(bitmap, TileMode.CLAMP,
				TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mPaint.setShader(shader);
		// The shape is inset by bar on every side; with width 480 and bar 4, it spans x from 4 to
		// 476.
		RectF rect = new RectF(bar, bar, width-bar, height-bar);
		
		//按矩形画，可修改为自己想要显示的形状
		canvas.drawRoundRect(rect, radius, radius, mPaint);

		// When bar > 0, a white stroke bar pixels wide is drawn along the same rounded outline;
		// the callers in this class pass 0, so they skip it.
		if (bar > 0) {
			Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			barPaint.setColor(Color.WHITE);
			barPaint.setStyle(Paint.Style.STROKE);
			barPaint.setStrokeWidth(bar);
			
			canvas.drawRoundRect(rect, radius, radius, barPaint);
		}
		return circleBitmap;
	}
	
	/**
	 * 画圆，用着色器显示
	 * @param bitmap
	 * @param width
	 * @param height
	 * @param bar 画笔的宽度
	 * @return
	 */
	public static Bitmap getCircleBitmapByShader(Bitmap bitmap, int width,int height,int bar) {
		// A null source bitmap yields null.
		if (bitmap == null) {
			return null;
		}
		int widthSrc = bitmap.getWidth();
		int heightSrc = bitmap.getHeight();
		
		// The same stretch is applied as in the rounded version, so a 300-wide source drawn at
		// width 150 is scaled by 0.5.
		float scale_w = 1.0f*width/widthSrc;
		float scale_h = 1.0f*height/heightSrc;
		
		Matrix matrix = new Matrix();
		matrix.setScale(scale_w, scale_h);

		// ARGB_8888 keeps the area outside the circle transparent.
		Bitmap circleBitmap = Bitmap.createBitmap(width,height, Config.ARGB_8888);
		// 半径取宽高中较小者的一半
		int r = height/2;
		// The radius is half the smaller side, so a 200 by 300 target gives r = 100 and the circle
		// fits inside both dimensions.
		if(height>width){
			r = width/2;
		}
		Canvas canvas = new Canvas(circleBitmap);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, TileMode.CLAMP,
				TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		// The circle is centered on the target and has radius r - bar, so with r = 100 and bar 4
		// the image disc has radius 96.
		mPaint.setShader(shader);
		
		//按圆形画，可修改为自己想要显示的形状
		canvas.drawCircle(width/2, height/2, r-bar, mPaint);

		// The green stroke is centered on that same circle edge, so with a radius of 96 and bar 4
		// it covers radii 94 to 98.
		if (bar > 0) {
			Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			barPaint.setColor(Color.GREEN);
			barPaint.setStyle(Paint.Style.STROKE);
			barPaint.setStrokeWidth(bar);
			
			canvas.drawCircle(width/2, height/2, r-bar, barPaint);
		}
		return circleBitmap;
	}
}
