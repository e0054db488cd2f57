// A small working replacement of the plugin's motion cache: parses Flash "Copy Motion as XML"
// files into MotionInfo/KeyFrameInfo and keeps them in its own binary archive format.
package com.droidhen.andplugin;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlashMotionCache {

	public static final FlashMotionCache INSTANCE = new FlashMotionCache();

	/** Archive tag ("FMC1"), so a foreign file fails with IOException. */
	private static final int MAGIC = 0x464D4331;

	private final HashMap<String, MotionInfo> mInfos = new HashMap<String, MotionInfo>();

	public static class MotionInfo {
		public float width, height, left, top, geomPointX, geomPointY;
		public float pX, pY, pRotation, pScaleX = 1, pScaleY = 1;
		/** Key frames in ascending index order; entry 0 is the start pose. */
		public List<KeyFrameInfo> keyFrameCache = new ArrayList<KeyFrameInfo>();
	}

	public static class KeyFrameInfo {
		public int index;
		public float pX, pY, rotation, pScaleX, pScaleY;
		public boolean bBlank;
	}

	public MotionInfo getMotionInfos(String fileName) {
		return mInfos.get(fileName);
	}

	/**
	 * Parses folder + fileName and caches it under the bare fileName. A missing or broken file
	 * leaves no entry.
	 */
	public void initMotionInfos(AssetManager am, String folder, String fileName) {
		try {
			InputStream is = am.open(folder + fileName);
			try {
				mInfos.put(fileName, parse(is));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// <Motion><source><Source x y scaleX scaleY rotation><dimensions><geom:Rectangle left top
	// width height/></dimensions><transformationPoint><geom:Point x y/></transformationPoint>
	// </Source></source><Keyframe index x y scaleX scaleY rotation blank/>...</Motion>
	// Absent key-frame attributes read as 0 (the game takes a 0 scale as 1).
	private static MotionInfo parse(InputStream is) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(is, null);
		MotionInfo m = new MotionInfo();
		boolean inPoint = false;
		for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
			if (t != XmlPullParser.START_TAG && t != XmlPullParser.END_TAG) {
				continue;
			}
			String n = p.getName().substring(p.getName().indexOf(':') + 1);
			if (n.equals("transformationPoint")) {
				inPoint = t == XmlPullParser.START_TAG;
			} else if (t == XmlPullParser.END_TAG) {
				continue;
			} else if (n.equals("Source")) {
				m.pX = attr(p, "x", 0);
				m.pY = attr(p, "y", 0);
				m.pScaleX = attr(p, "scaleX", 1);
				m.pScaleY = attr(p, "scaleY", 1);
				m.pRotation = attr(p, "rotation", 0);
			} else if (n.equals("Rectangle")) {
				m.left = attr(p, "left", 0);
				m.top = attr(p, "top", 0);
				m.width = attr(p, "width", 0);
				m.height = attr(p, "height", 0);
			} else if (n.equals("Point") && inPoint) {
				m.geomPointX = attr(p, "x", 0);
				m.geomPointY = attr(p, "y", 0);
			} else if (n.equals("Keyframe")) {
				KeyFrameInfo k = new KeyFrameInfo();
				k.index = (int) attr(p, "index", 0);
				k.pX = attr(p, "x", 0);
				k.pY = attr(p, "y", 0);
				k.pScaleX = attr(p, "scaleX", 0);
				k.pScaleY = attr(p, "scaleY", 0);
				k.rotation = attr(p, "rotation", 0);
				k.bBlank = "true".equals(p.getAttributeValue(null, "blank"));
				m.keyFrameCache.add(k);
			}
		}
		Collections.sort(m.keyFrameCache, new Comparator<KeyFrameInfo>() {
			@Override
			public int compare(KeyFrameInfo a, KeyFrameInfo b) {
				return a.index - b.index;
			}
		});
		return m;
	}

	private static float attr(XmlPullParser p, String name, float def) {
		String v = p.getAttributeValue(null, name);
		return v == null ? def : Float.parseFloat(v);
	}

	/** Adds every entry of an archive written by saveMotionData. */
	public void restoreMotionData(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		if (in.readInt() != MAGIC) {
			throw new IOException("not a motion archive");
		}
		for (int i = in.readInt(); i > 0; i--) {
			String name = in.readUTF();
			MotionInfo m = new MotionInfo();
			m.width = in.readFloat();
			m.height = in.readFloat();
			m.left = in.readFloat();
			m.top = in.readFloat();
			m.geomPointX = in.readFloat();
			m.geomPointY = in.readFloat();
			m.pX = in.readFloat();
			m.pY = in.readFloat();
			m.pRotation = in.readFloat();
			m.pScaleX = in.readFloat();
			m.pScaleY = in.readFloat();
			for (int k = in.readInt(); k > 0; k--) {
				KeyFrameInfo f = new KeyFrameInfo();
				f.index = in.readInt();
				f.pX = in.readFloat();
				f.pY = in.readFloat();
				f.rotation = in.readFloat();
				f.pScaleX = in.readFloat();
				f.pScaleY = in.readFloat();
				f.bBlank = in.readBoolean();
				m.keyFrameCache.add(f);
			}
			mInfos.put(name, m);
		}
	}

	/**
	 * Archive: int MAGIC, int count, then per entry: UTF name; floats width, height, left, top,
	 * geomPointX, geomPointY, pX, pY, pRotation, pScaleX, pScaleY; int key-frame count; per key
	 * frame: int index; floats pX, pY, rotation, pScaleX, pScaleY; boolean bBlank.
	 */
	public void saveMotionData(OutputStream os) throws IOException {
		DataOutputStream out = new DataOutputStream(os);
		out.writeInt(MAGIC);
		out.writeInt(mInfos.size());
		for (Map.Entry<String, MotionInfo> e : mInfos.entrySet()) {
			MotionInfo m = e.getValue();
			out.writeUTF(e.getKey());
			for (float f : new float[] { m.width, m.height, m.left, m.top, m.geomPointX, m.geomPointY, m.pX, m.pY,
					m.pRotation, m.pScaleX, m.pScaleY }) {
				out.writeFloat(f);
			}
			out.writeInt(m.keyFrameCache.size());
			for (KeyFrameInfo f : m.keyFrameCache) {
				out.writeInt(f.index);
				out.writeFloat(f.pX);
				out.writeFloat(f.pY);
				out.writeFloat(f.rotation);
				out.writeFloat(f.pScaleX);
				out.writeFloat(f.pScaleY);
				out.writeBoolean(f.bBlank);
			}
		}
		out.flush();
	}

	/**
	 * Tool that writes the placeholder archive: args are the output file, then one motion name
	 * per argument, each optionally followed by "=pX,pY,width,height" (default 0,0,20,20). Every
	 * name gets a still pose (registration point 0.5/0.5, scale 1, rotation 0) with key frames
	 * 0, 12, 24, 40, 61, 64, 68, 96 and 120, which fill the walk, attack-point, attack, middle,
	 * jump and end groups of UnitMotion in every camp.
	 */
	public static void main(String[] args) throws IOException {
		FlashMotionCache cache = new FlashMotionCache();
		for (int i = 1; i < args.length; i++) {
			String[] a = (args[i] + "=0,0,20,20").split("=");
			String[] v = a[1].split(",");
			MotionInfo m = new MotionInfo();
			m.pX = Float.parseFloat(v[0]);
			m.pY = Float.parseFloat(v[1]);
			m.width = Float.parseFloat(v[2]);
			m.height = Float.parseFloat(v[3]);
			m.geomPointX = m.geomPointY = 0.5f;
			for (int index : new int[] { 0, 12, 24, 40, 61, 64, 68, 96, 120 }) {
				KeyFrameInfo k = new KeyFrameInfo();
				k.index = index;
				k.pScaleX = k.pScaleY = 1;
				m.keyFrameCache.add(k);
			}
			cache.mInfos.put(a[0], m);
		}
		FileOutputStream fos = new FileOutputStream(args[0]);
		cache.saveMotionData(fos);
		fos.close();
	}
}
