// A small working replacement of the plugin's plist atlas: a bitmap texture atlas sized from a
// TexturePacker-style XML plist, whose frame rectangles it reads when it is created.
package com.droidhen.andplugin;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PlistTexture extends e.a.a.f.d.e.c.a_2 {

	/** Frame name to {x, y, width, height} in atlas pixels; frames are neither rotated nor trimmed. */
	final HashMap<String, int[]> mFrames = new HashMap<String, int[]>();

	private PlistTexture(int width, int height, e.a.a.f.d.d_2 options) {
		super(width, height, options);
	}

	/**
	 * Reads folder + plistName: a root dict with "frames" (name to a dict whose "frame" is
	 * "{{x,y},{w,h}}") and "metadata" (whose "size" is "{w,h}", the atlas size). Every call makes a
	 * new texture.
	 */
	@SuppressWarnings("unchecked")
	public static PlistTexture getPlistTexture(AssetManager assets, String folder, String pngName, String plistName,
			e.a.a.f.d.d_2 options) {
		Map<String, Object> root;
		try {
			InputStream is = assets.open(folder + plistName);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(is, null);
				p.nextTag(); // <plist>
				p.nextTag(); // <dict>
				root = (Map<String, Object>) readValue(p);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + folder + plistName, e);
		}
		int[] size = numbers((String) ((Map<String, Object>) root.get("metadata")).get("size"));
		PlistTexture tex = new PlistTexture(size[0], size[1], options);
		for (Map.Entry<String, Object> e : ((Map<String, Object>) root.get("frames")).entrySet()) {
			tex.mFrames.put(e.getKey(), numbers((String) ((Map<String, Object>) e.getValue()).get("frame")));
		}
		return tex;
	}

	/** Reads the element at the parser: dict and array as maps (arrays keyed by position), the rest as text. */
	private static Object readValue(XmlPullParser p) throws Exception {
		String tag = p.getName();
		if (tag.equals("dict") || tag.equals("array")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if (p.getName().equals("key")) {
					key = p.nextText();
				} else {
					map.put(key != null ? key : String.valueOf(map.size()), readValue(p));
					key = null;
				}
			}
			return map;
		}
		if (tag.equals("true") || tag.equals("false")) {
			p.nextTag();
			return tag;
		}
		return p.nextText();
	}

	/** "{{1,2},{3,4}}" gives {1, 2, 3, 4}. */
	private static int[] numbers(String s) {
		String[] parts = s.replaceAll("[{}\\s]", "").split(",");
		int[] r = new int[parts.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = Math.round(Float.parseFloat(parts[i]));
		}
		return r;
	}
}
