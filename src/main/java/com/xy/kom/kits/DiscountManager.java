/*
 * Caches a discount offer restored from preferences and answers whether the current moment falls
 * inside it. updateDiscountRate loads the window bounds, the rate and a pair of time anchors into
 * static fields, then prepares a discountSell request carrying the device id. inDiscountTime and
 * getDiscountRate only read those fields, so they report no discount until updateDiscountRate has
 * run. The nested BitmapTextureAtlasSource feeds an encoded image byte array to the texture
 * system, decoding it on demand.
 */
package com.xy.kom.kits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;

import e.a.a.f.d.e.c.c.b_2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DiscountManager {
	private static int _rate;
	private final static int SUCCESS = 0;
	public final static int METHOD_DISCOUNT_SELL = 15;
	public static final String REPORT_URL = "";

	/**
	 * Holder idiom: INSTANCE is created when this class is first loaded, which happens on the
	 * first getInstance call.
	 */
	public static class CrystalDiscountManagerHolder {
		public static final DiscountManager INSTANCE = new DiscountManager();

		private CrystalDiscountManagerHolder() {
		}
	}

	public static DiscountManager getInstance() {
		return CrystalDiscountManagerHolder.INSTANCE;
	}

	private void addRequest(Map<String, String> datas) {
	}

	/**
	 * Builds a query string, for example {a=1, b=x y} gives "?a=1&b=x+y": the first pair is
	 * prefixed with '?' and the rest with '&', with keys and values UTF-8 URL-encoded. A null or
	 * empty map yields "". Pair order follows the map's iteration order.
	 */
	private static String toParamStr(Map<String, String> datas)
			throws IOException {
		StringBuffer paramsb = new StringBuffer();
		if (datas != null) {
			char link = '?';
			for (Map.Entry<String, String> entry : datas.entrySet()) {
				paramsb.append(link);
				paramsb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				paramsb.append('=');
				paramsb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				link = '&';
			}
		}
		return paramsb.toString();
	}

	public int getDiscountRate() {
		return _rate;
	}

	/**
	 * A rate of 0 or a missing time anchor (both default to 0) means no discount.
	 */
	public boolean inDiscountTime() {
		if (_rate == 0 || _now == 0)
			return false;
		// Estimates the current time in seconds on the same clock as _start and _end: local
		// milliseconds elapsed since _nowLocal, divided by 1000, added to _now. Example: 120000 ms
		// elapsed with _now = 5000 gives 5120.
		long now = (System.currentTimeMillis() - _nowLocal) / 1000 + _now;
		// Both bounds are exclusive, so a time exactly at _start or _end is outside the window.
		if (now > _start && now < _end)
			return true;
		return false;
	}

	private static long _start;
	private static long _end;
	private static long _nowLocal;// 当前－本地
	private static long _now;
	private static String _BitmapURL;
	
	public static final String SAVE_PREFIX = "discount_";

	/**
	 * Any preference key not yet stored reads as 0, which leaves inDiscountTime returning false.
	 */
	public void updateDiscountRate() {
		_start = CCPrefs.getLong(AppContext.getActivity(), SAVE_PREFIX
				+ "_start", 0);
		_end = CCPrefs.getLong(AppContext.getActivity(), SAVE_PREFIX + "_end",
				0);
		_nowLocal = CCPrefs.getLong(AppContext.getActivity(), SAVE_PREFIX
				+ "_local", 0);
		_now = CCPrefs.getLong(AppContext.getActivity(), SAVE_PREFIX + "_now",
				0);
		_rate = CCPrefs.getInt(AppContext.getActivity(), SAVE_PREFIX + "_rate",
				0);
		String deviceid = AppContext.getDeviceId();
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("function", "discountSell");
		datas.put("deviceid", deviceid);
		addRequest(datas);
	}

	public static boolean loadPicSuccess = false;

	/**
	 * Decodes the stored byte array into a bitmap lazily and caches it, decoding again if the
	 * cached one was recycled. Width and height force a decode, and the texture position is fixed
	 * at 0,0.
	 */
	public static class BitmapTextureAtlasSource implements b_2 {

		public byte[] oriData = null;
		public Bitmap bitmap = null;

		public BitmapTextureAtlasSource(byte[] bitmapData) {
			this.oriData = bitmapData;
		}

		@Override
		public b_2 deepCopy() {
			return new BitmapTextureAtlasSource(oriData);
		}

		@Override
		public int getHeight() {
			return onLoadBitmap(null).getHeight();
		}

		@Override
		public int getTexturePositionX() {
			return 0;
		}

		@Override
		public int getTexturePositionY() {
			return 0;
		}

		@Override
		public int getWidth() {
			return onLoadBitmap(null).getWidth();
		}

		@Override
		public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
			if (bitmap == null || bitmap.isRecycled())
				bitmap = BitmapFactory.decodeByteArray(oriData, 0,
						oriData.length);
			return bitmap;
		}

		@Override
		public void setTexturePositionX(int pTexturePositionX) {

		}

		@Override
		public void setTexturePositionY(int pTexturePositionY) {

		}

	}

	public static BitmapTextureAtlasSource pic;

	private static boolean _needReloadPic = true;
}
