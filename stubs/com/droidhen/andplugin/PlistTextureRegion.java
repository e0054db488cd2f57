// A small working replacement of the plugin's single plist region: one frame of a PlistTexture.
package com.droidhen.andplugin;

public class PlistTextureRegion extends e.a.a.f.d.h.TextureRegion {

	PlistTextureRegion(PlistTexture texture, int[] frame) {
		super(texture, frame[0], frame[1], frame[2], frame[3]);
	}
}
