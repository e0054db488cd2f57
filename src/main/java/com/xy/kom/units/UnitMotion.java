/*
 * Loads per-unit motion descriptions into FlashMotionCache and turns a motion's key frames into
 * grouped modifier arrays. init must run first: it stores the AssetManager, then fills the cache
 * from the serialized AllMotions.oos asset or by parsing every existing XML, then reads reference
 * points back out of the cache. unitPartExist decides which camp, race and motion triples have a
 * part, and both the loading and lookup paths skip the ones it rejects. File names are built in
 * the shared sStringBuffer as race name, underscore, part name and ".xml".
 */
package com.xy.kom.units;

import android.content.Context;
import android.content.res.AssetManager;

import com.droidhen.andplugin.FlashMotionCache;
import com.xy.kom.GameActivity;

import e.a.a.d.b_2;
import e.a.a.d.d.c_2;
import e.a.a.d.d.i;
import e.a.a.d.d.j;
import e.a.a.d.d.l;
import e.a.a.d.d.o;
import e.a.a.d.d.q;
import e.a.a.d.d.s;
import e.a.a.i.m.h;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 定义什么时候应该调用各个部分的什么动画
 * 
 */
public abstract class UnitMotion {

	/**
	 * Turns key frame gaps into seconds, so a gap of 12 frames lasts 0.5 s before speed scaling.
	 */
	public static final float FRAME_RATE = 24;
	// 所有攻击动画24为攻击点，之后多少帧是破坏
	public static final int ATTACK_FRAME_START = 24;
	/**
	 * Indexed by camp. Frames 25 through 24 plus this length form the attack group, so camp 0 uses
	 * 25..53. The frame right after that group is left out.
	 */
	public static final float[] ATTACK_RATE_LEN_1 = new float[] { 29, 21, 36 };
	public static final float[] ATTACK_RATE_LEN_2 = new float[] { 41, 21, 36 };
	/**
	 * Closing start per camp. Frames between the post-attack frame and this one form the middle
	 * group, e.g. 55..95 for camp 0. Frames above it, up to 200, form the end group.
	 */
	public static final int[] CELE_FRAME_START = new int[] { 96, 68, 61 };

	// 各部位参考点的相对位置
	public static final Vector2[] sBipedHeadPosition = new Vector2[8];
	public static final Vector2[] sBipedHeadCenter = new Vector2[8];
	public static final Vector2[] sBipedChestPosition = new Vector2[8];
	public static final Vector2[] sBipedChestCenter = new Vector2[8];
	public static final Vector2[] sBipedRArmPosition = new Vector2[8];
	public static final Vector2[] sBipedRArmCenter = new Vector2[8];
	public static final Vector2[] sQuadHeadPosition = new Vector2[8];
	public static final Vector2[] sQuadHeadCenter = new Vector2[8];
	public static final Vector2[] sQuadChestPosition = new Vector2[8];
	public static final Vector2[] sQuadChestCenter = new Vector2[8];
	public static final Vector2[] sDragonHeadPosition = new Vector2[4];
	public static final Vector2[] sDragonHeadCenter = new Vector2[4];
	public static final Vector2[] sDragonChestPosition = new Vector2[4];
	public static final Vector2[] sDragonChestCenter = new Vector2[4];

	public static final StringBuffer sStringBuffer = new StringBuffer();
	public static AssetManager mAssetManager;

	/**
	 * Returns null where no file applies. Motion 14 always returns null. Motion 15 exists only for
	 * camp 2, or for camp 0 race 3, which uses a shared file. Motions 16 and 17 need a camp other
	 * than 2 and an existing part. Motions 18 to 21 each map to one shared effect file whatever
	 * the race.
	 */
	public static synchronized FlashMotionCache.MotionInfo getMotionInfo(int partCamp, int raceNo, int motionNo) {
		String[] names = UnitConstants.sCampRaceNames[partCamp];
		String[] motions = UnitConstants.sCampPartNames[partCamp];
		sStringBuffer.setLength(0);
		sStringBuffer.append(names[raceNo]);
		sStringBuffer.append("_");
		sStringBuffer.append(motions[motionNo]);
		sStringBuffer.append(".xml");
		if (motionNo == 15) {
			// 攻击特效，有的不需要攻击特效，特殊处理
			if (partCamp == 2) {
				return FlashMotionCache.INSTANCE.getMotionInfos(sStringBuffer.toString());
			} else if (partCamp == 0 && raceNo == 3) {
				return FlashMotionCache.INSTANCE.getMotionInfos("Gorilla_attack_1.xml");
			}
		} else if (motionNo == 14) {
			// 没有对应动画
		} else if (motionNo == 16) {
			// 飞行单位没有死亡
			if (partCamp != 2 && unitPartExist(partCamp, raceNo, motionNo)) {
				return FlashMotionCache.INSTANCE.getMotionInfos(sStringBuffer.toString());
			}
		} else if (motionNo == 17) {
			// 飞行单位没有死亡
			if (partCamp != 2 && unitPartExist(partCamp, raceNo, motionNo)) {
				return FlashMotionCache.INSTANCE.getMotionInfos(sStringBuffer.toString());
			}
		} else if (motionNo == 18) {
			return FlashMotionCache.INSTANCE.getMotionInfos("Blood.xml");
		} else if (motionNo == 19) {
			return FlashMotionCache.INSTANCE.getMotionInfos("ghost.xml");
		} else if (motionNo == 20) {
			return FlashMotionCache.INSTANCE.getMotionInfos("die_effect.xml");
		} else if (motionNo == 21) {
			return FlashMotionCache.INSTANCE.getMotionInfos("die_blood.xml");
		} else {
			return FlashMotionCache.INSTANCE.getMotionInfos(sStringBuffer.toString());
		}

		return null;
	}

	/**
	 * The order matters: initMotionInfos needs mAssetManager, and initRefPartPositions reads
	 * entries that initMotionInfos puts in the cache.
	 */
	public static void init(GameActivity activity) {
		mAssetManager = activity.getAssets();
		initMotionInfos(activity);
		initRefPartPositions();
	}

	/**
	 * Copies only groups 0 to 5 (pre, attack and middle, each with its offset) into
	 * motions[group][race][motion], at speed 1 with rotation kept. Slots for missing parts keep
	 * their old value.
	 */
	public static void initCampModifiers(int partCamp, int raceCount, int motionCount, j[][][][] motions) {
		for (int i = 0; i < raceCount; ++i) {
			for (int j = 0; j < motionCount; ++j) {
				j[][] modifiers = initCampModifiersWithSpeed(partCamp, i, j, 1F, false);
				if (modifiers != null) {
					motions[0][i][j] = modifiers[0];
					motions[1][i][j] = modifiers[1];
					motions[2][i][j] = modifiers[2];
					motions[3][i][j] = modifiers[3];
					motions[4][i][j] = modifiers[4];
					motions[5][i][j] = modifiers[5];
				}
			}
		}
	}

	/**
	 * Returns 12 arrays in modifier/offset pairs: 0/1 pre-attack, 2/3 attack, 4/5 middle, 6/7 end,
	 * 8/9 attack point, 10/11 first closing frame. A group with no frames stays null. motionSpeed
	 * multiplies durations, so a speed of 2 plays at half speed.
	 */
	public static j[][] initCampModifiersWithSpeed(int partCamp, int raceNo, int motionNo, float motionSpeed,
														  boolean replaceRotation) {
		if (motionSpeed <= 0) {
			motionSpeed = 1f;
		}
		if (!unitPartExist(partCamp, raceNo, motionNo)) {
			return null;
		}
		FlashMotionCache.MotionInfo motion = getMotionInfo(partCamp, raceNo, motionNo);
		if (motion == null) {
			return null;
		}

		final j[][] modifiers = new j[12][];

		// Running start values: each rotation or scale begins at the last target stored, starting
		// from the part's own values.
		float preRotation = motion.pRotation;
		final float PScaleXOld = motion.pScaleX;
		final float PScaleYOld = motion.pScaleY;
		float preScaleX = motion.pScaleX;
		float preScaleY = motion.pScaleY;

		int frameCount = 0;
		int preCount = 0;
		int preStart = 0;
		int atCount = 0;
		int atStart = 0;
		int midCount = 0;
		int midStart = 0;
		int endCount = 0;
		int endStart = 0;
		// The first pass counts each group's frames and records the list position of its first
		// one. The second pass then stores frame i at i minus that start, which needs each group's
		// frames to sit next to each other in the list.
		frameCount = motion.keyFrameCache.size();
		for (int index = 0; index < frameCount; ++index) {
			int keyFrameIndex = motion.keyFrameCache.get(index).index;
			if (keyFrameIndex == 0) {
				/** default keyFrame **/
				continue;
			} else if (keyFrameIndex < ATTACK_FRAME_START) {
				preCount++;
				if (preStart == 0) {
					preStart = index;
				}
			} else if (keyFrameIndex == ATTACK_FRAME_START) {
				// 攻击点帧单独保存
			} else if (keyFrameIndex <= (ATTACK_FRAME_START + ATTACK_RATE_LEN_1[partCamp])) {
				/** attack to kill keyFrame **/
				atCount++;
				if (atStart == 0) {
					atStart = index;
				}
			} else if (keyFrameIndex == (ATTACK_FRAME_START + ATTACK_RATE_LEN_1[partCamp]) + 1) {
				// 攻击结束后的一帧不计数
			} else if (keyFrameIndex < CELE_FRAME_START[partCamp]) {
				midCount++;
				if (midStart == 0) {
					midStart = index;
				}
			} else if (keyFrameIndex == CELE_FRAME_START[partCamp]) {
				// 每段动画中间过度
			} else {
				if (keyFrameIndex <= 200) {
					endCount++;
					if (endStart == 0) {
						endStart = index;
					}
				}
			}
		}

		j[] preModifiers = null;
		j[] preModiOffset = null;
		j[] atModifiers = null;
		j[] atModiOffset = null;
		j[] midModifiers = null;
		j[] midModiOffset = null;
		j[] endModifiers = null;
		j[] endModiOffset = null;
		j[] frameModifiers = null;
		j[] frameModiOffset = null;
		j[] celeModifiers = null;
		j[] celeModiOffset = null;

		int lastKeyFrameIndex = 0;
		boolean burstTime = false;
		if (preCount > 0) {
			preModifiers = new j[preCount];
			preModiOffset = new j[preCount];
		}
		if (atCount > 0) {
			atModifiers = new j[atCount];
			atModiOffset = new j[atCount];
		}
		if (midCount > 0) {
			midModifiers = new j[midCount];
			midModiOffset = new j[midCount];
		}
		if (endCount > 0) {
			endModifiers = new j[endCount];
			endModiOffset = new j[endCount];
		}

		for (int i = 1; i < frameCount; ++i) {
			FlashMotionCache.KeyFrameInfo preKeyFrame = motion.keyFrameCache.get(i - 1);
			FlashMotionCache.KeyFrameInfo keyFrame = motion.keyFrameCache.get(i);
			int keyFrameIndex = keyFrame.index;
			if (keyFrameIndex == 0) {
				continue;
			}

			// The first frame at or past the closing start takes list entry 0's values, so the
			// part returns to the default pose. burstTime then records that this has happened.
			if (!burstTime && keyFrameIndex >= CELE_FRAME_START[partCamp]) {
				keyFrame = motion.keyFrameCache.get(0);
			}

			// A zero scale is read as 1, and this is written into the cached key frames, so later
			// calls see 1 as well.
			if (keyFrame.pScaleX == 0) {
				keyFrame.pScaleX = 1f;
			}
			if (keyFrame.pScaleY == 0) {
				keyFrame.pScaleY = 1f;
			}
			if (preKeyFrame.pScaleX == 0) {
				preKeyFrame.pScaleX = 1f;
			}
			if (preKeyFrame.pScaleY == 0) {
				preKeyFrame.pScaleY = 1f;
			}
			// Example: previous stored frame 24, this frame 36, speed 2 gives 12 / 24 = 0.5 s,
			// scaled to 1 s. The return-to-default frame lasts one frame times speed, and later
			// closing frames keep the unscaled value.
			float duration = (keyFrameIndex - lastKeyFrameIndex) / FRAME_RATE;
			float scaledDuration = duration * motionSpeed;
			// 破坏动画时间为1帧
			if (!burstTime && keyFrameIndex >= CELE_FRAME_START[partCamp]) {
				duration = 1 / FRAME_RATE * motionSpeed;
			} else if (keyFrameIndex <= CELE_FRAME_START[partCamp]) {
				// 功能动画时间根据速度改变
				duration = scaledDuration;
			}
			j rM = null;

			/**
			 * rotation 两次旋转角度之差小于1或角度为360时不设置旋转, 部位1总是设置
			 **/
			j mRotation = null;
			j mRotationOffset = null;
			// Motion 1 always rotates. Other motions skip rotation when replaceRotation is set,
			// when the angle is exactly 360, or when the target is within 1 degree of the running
			// angle. The offset turns through the negated angles.
			if (motionNo == 1 || (!replaceRotation && keyFrame.rotation != 360
					&& Math.abs(motion.pRotation + keyFrame.rotation - preRotation) >= 1)) {
				mRotation = new q(duration, preRotation, motion.pRotation + keyFrame.rotation);
				mRotationOffset = new q(duration, -preRotation, -motion.pRotation - keyFrame.rotation);
				if (burstTime || keyFrameIndex < CELE_FRAME_START[partCamp]) {
					preRotation = motion.pRotation + keyFrame.rotation;
				}
			}

			/**
			 * location 坐标变化小于0.1时不设置移动
			 */
			l mLocation = null;
			l mLocationOffset = null;
			// The offset negates only the x delta, so a move of (3, -2) gives an offset of (-3,
			// -2).
			if ((Math.abs(keyFrame.pX - preKeyFrame.pX) >= 0.1f) || (Math.abs((keyFrame.pY - preKeyFrame.pY)) >= 0.1f)) {
				mLocation = new l(duration, (keyFrame.pX - preKeyFrame.pX), (keyFrame.pY - preKeyFrame.pY));

				mLocationOffset = new l(duration, -(keyFrame.pX - preKeyFrame.pX), (keyFrame.pY - preKeyFrame.pY));
			}

			s mScale = null;
			s mScaleOffset = null;
			// Changes under 0.02 on both axes are ignored. The offset reuses the same modifier,
			// because negating x leaves scale unchanged.
			if ((Math.abs(keyFrame.pScaleX - preKeyFrame.pScaleX) >= 0.02f)
					|| (Math.abs(keyFrame.pScaleY - preKeyFrame.pScaleY) >= 0.02f)) {
				// 关键帧缩放乘以部位原始缩放得到最终值
				final float scaleX = keyFrame.pScaleX * PScaleXOld;
				final float scaleY = keyFrame.pScaleY * PScaleYOld;
				mScale = new s(duration, preScaleX, scaleX, preScaleY, scaleY);
				/* Offset Modifier */
				mScaleOffset = mScale;
				// 破坏动画不改变后续缩放的起始值
				if (burstTime || keyFrameIndex < CELE_FRAME_START[partCamp]) {
					preScaleX = scaleX;
					preScaleY = scaleY;
				}
			}

			j mVOff = null;
			// Only a change of blank state makes a visibility modifier. Turning blank hides the
			// part when the modifier ends, and turning visible shows it again at alpha 1.
			if (keyFrame.bBlank) {
				if (!preKeyFrame.bBlank) {
					mVOff = new i(duration, new j.a_2() {
						@Override
						public void onModifierFinished(
								h<b_2> pModifier,
								b_2 partUnit) {
							partUnit.setVisible(false);
						}

						@Override
						public void onModifierStarted(h<b_2> pModifier, b_2 pItem) {
						}
					});

				}

			} else if (!keyFrame.bBlank) {
				if (preKeyFrame.bBlank) {
					mVOff = new e.a.a.d.d.h(duration, new j.a_2() {
						@Override
						public void onModifierFinished(h<b_2> pModifier, b_2 pItem) {
							pItem.setVisible(true);
							pItem.setAlpha(1);
						}

						@Override
						public void onModifierStarted(h<b_2> pModifier, b_2 pItem) {
						}
					});

				}
			}

			// A visibility change fills both slots, and any rotation, move or scale for that frame
			// is dropped.
			if (mVOff != null) {
				rM = mVOff;
				mRotationOffset = mVOff;
			} else {
				// 处理同时有各种变化的情形
				if (mRotation != null && mLocation != null && mScale != null) {
					rM = new o(mRotation, mLocation, mScale);
					mRotationOffset = new o(mRotationOffset,
							mLocationOffset, mScaleOffset);
				} else if (mRotation != null && mLocation != null) {
					rM = new o(mLocation, mRotation);
					mRotationOffset = new o(mRotationOffset, mLocationOffset);
				} else if (mRotation != null && mScale != null) {
					rM = new o(mRotation, mScale);
					mRotationOffset = new o(mRotationOffset,
							mScaleOffset);
				} else if (mLocation != null && mScale != null) {
					rM = new o(mLocation, mScale);
					mRotationOffset = new o(mLocationOffset,
							mScaleOffset);
				} else if (mRotation != null) {
					rM = mRotation;
				} else if (mLocation != null) {
					rM = mLocation;
					mRotationOffset = mLocationOffset;
				} else if (mScale != null) {
					rM = mScale;
					mRotationOffset = mScaleOffset;
				} else {
					// With no change, a c_2 built from the duration alone fills both slots, so no
					// group entry stays null.
					rM = new c_2(duration);
					mRotationOffset = rM;
				}
			}
			// Stored with the same boundaries as the counting pass. If atStart is 10, list entry
			// 12 goes to atModifiers[2].
			if (keyFrameIndex < ATTACK_FRAME_START) {
				preModifiers[i - preStart] = rM;
				preModiOffset[i - preStart] = mRotationOffset;
			} else if (keyFrameIndex == ATTACK_FRAME_START) {
				// attack modifier don't change
				frameModifiers = new j[1];
				frameModifiers[0] = rM;

				frameModiOffset = new j[1];
				frameModiOffset[0] = mRotationOffset;
			} else if (keyFrameIndex <= (ATTACK_FRAME_START + ATTACK_RATE_LEN_1[partCamp])) {
				atModifiers[i - atStart] = rM;
				atModiOffset[i - atStart] = mRotationOffset;
			} else if (!burstTime && keyFrameIndex >= CELE_FRAME_START[partCamp]) {
				celeModifiers = new j[1];
				celeModifiers[0] = rM;
				celeModiOffset = new j[1];
				celeModiOffset[0] = mRotationOffset;
				burstTime = true;
			} else if (keyFrameIndex == (ATTACK_FRAME_START + ATTACK_RATE_LEN_1[partCamp]) + 1) {
				// 攻击结束后的一帧不保存
			} else if (keyFrameIndex < CELE_FRAME_START[partCamp]) {
				midModifiers[i - midStart] = rM;
				midModiOffset[i - midStart] = mRotationOffset;
			} else if (keyFrameIndex > CELE_FRAME_START[partCamp] && keyFrameIndex <= 200) {
				endModifiers[i - endStart] = rM;
				endModiOffset[i - endStart] = mRotationOffset;
			} else {
				// 与庆祝起始帧相同的帧跳过，不更新上一帧位置
				// Frames after 200 are skipped too, as the count above leaves them out.
				continue;
			}

			// Skipped frames continue before this line, so the next duration spans them. The
			// post-attack frame does not continue, so it still moves this marker.
			lastKeyFrameIndex = keyFrameIndex;
		}
		modifiers[0] = preModifiers;
		modifiers[1] = preModiOffset;
		modifiers[2] = atModifiers;
		modifiers[3] = atModiOffset;
		modifiers[4] = midModifiers;
		modifiers[5] = midModiOffset;
		modifiers[6] = endModifiers;
		modifiers[7] = endModiOffset;
		modifiers[8] = frameModifiers;
		modifiers[9] = frameModiOffset;
		modifiers[10] = celeModifiers;
		modifiers[11] = celeModiOffset;

		return modifiers;
	}

	/**
	 * Follows the same motion-number cases as getMotionInfo. Per-race files are read from
	 * gfx/xml/<race>/ and the shared effect files from gfx/xml/.
	 */
	public static void initCampMotionInfo(int camp, int raceCount, int motionCount) {
		String[] races = UnitConstants.sCampRaceNames[camp];
		String[] actions = UnitConstants.sCampPartNames[camp];
		for (int raceIdx = 0; raceIdx < raceCount; ++raceIdx) {
			for (int motionIdx = 0; motionIdx < motionCount; ++motionIdx) {
				if (!unitPartExist(camp, raceIdx, motionIdx)) {
					continue;
				}
				sStringBuffer.setLength(0);
				sStringBuffer.append("gfx/xml/");
				sStringBuffer.append(races[raceIdx]);
				sStringBuffer.append("/");
				String path = sStringBuffer.toString();
				sStringBuffer.setLength(0);
				sStringBuffer.append(races[raceIdx]);
				sStringBuffer.append("_");
				sStringBuffer.append(actions[motionIdx]);
				sStringBuffer.append(".xml");
				String fileName = sStringBuffer.toString();
				if (motionIdx == 15) {
					// 攻击特效，有的不需要攻击特效，特殊处理
					if (camp == 2) {
						FlashMotionCache.INSTANCE
								.initMotionInfos(mAssetManager, path, fileName);
					} else if (camp == 0 && raceIdx == 3) {
						FlashMotionCache.INSTANCE
								.initMotionInfos(mAssetManager,
										"gfx/xml/Gorilla/",
										"Gorilla_attack_1.xml");
					}
				} else if (motionIdx == 14) {
					// 没有对应动画
				} else if (motionIdx == 16) {
					// 飞行单位没有死亡
					if (camp != 2 && unitPartExist(camp, raceIdx, motionIdx)) {
						FlashMotionCache.INSTANCE
								.initMotionInfos(mAssetManager, path, fileName);
					}
				} else if (motionIdx == 17) {
					// 飞行单位没有死亡
					if (camp != 2 && unitPartExist(camp, raceIdx, motionIdx)) {
						FlashMotionCache.INSTANCE
								.initMotionInfos(mAssetManager, path, fileName);
					}

				} else if (motionIdx == 18) {
					FlashMotionCache.INSTANCE.initMotionInfos(mAssetManager,
							"gfx/xml/", "Blood.xml");
				} else if (motionIdx == 19) {
					FlashMotionCache.INSTANCE.initMotionInfos(mAssetManager,
							"gfx/xml/", "ghost.xml");
				} else if (motionIdx == 20) {
					FlashMotionCache.INSTANCE.initMotionInfos(mAssetManager,
							"gfx/xml/", "die_effect.xml");
				} else if (motionIdx == 21) {
					FlashMotionCache.INSTANCE.initMotionInfos(mAssetManager,
							"gfx/xml/", "die_blood.xml");
				} else {
					FlashMotionCache.INSTANCE
							.initMotionInfos(mAssetManager, path, fileName);
				}
			}
		}
	}

	/**
	 * The reference point is width × geomPointX + left: 40 × 0.5 + (-10) gives 10, and y is worked
	 * out the same way. The motion must already be cached.
	 */
	public static void initCampPartPosition(int camp, int raceCount, int motionNo, Vector2[] positions,
											 Vector2[] centerPosition) {
		String[] names = UnitConstants.sCampRaceNames[camp];
		String[] motions = UnitConstants.sCampPartNames[camp];
		for (int i = 0; i < raceCount; ++i) {
			sStringBuffer.setLength(0);
			sStringBuffer.append(names[i]).append("_");
			sStringBuffer.append(motions[motionNo]).append(".xml");
			final FlashMotionCache.MotionInfo info = FlashMotionCache.INSTANCE.getMotionInfos(sStringBuffer
					.toString());
			final float pointX = info.width * info.geomPointX + info.left;
			final float pointY = info.height * info.geomPointY + info.top;
			final float x = info.pX;
			final float y = info.pY;
			positions[i] = new Vector2();
			positions[i].x = x;
			positions[i].y = y;
			if (centerPosition != null) {
				centerPosition[i] = new Vector2();
				centerPosition[i].x = pointX;
				centerPosition[i].y = pointY;
			}
		}
	}

	public static void initMotionInfos(GameActivity activity) {
		// If the asset can't be opened or read, every XML is parsed (8×23, 8×27 and 4×32
		// race-motion pairs per camp) and the result is saved to the app's private files. A failed
		// save is only logged.
		try (InputStream is = mAssetManager.open("gfx/xml/AllMotions.oos")) {
			FlashMotionCache.INSTANCE.restoreMotionData(is);
		} catch (IOException e2) {
			e2.printStackTrace();
			initCampMotionInfo(0, 8, 23);
			initCampMotionInfo(1, 8, 27);
			initCampMotionInfo(2, 4, 32);
			try (FileOutputStream fos = activity.openFileOutput("AllMotions.oos", Context.MODE_PRIVATE)) {
				FlashMotionCache.INSTANCE.saveMotionData(fos);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Motion 0 feeds the head arrays, motion 2 the chest arrays, and motion 7 the biped right-arm
	 * arrays. The race counts match the array sizes.
	 */
	public static void initRefPartPositions() {
		initCampPartPosition(0, 8, 0, sBipedHeadPosition, sBipedHeadCenter);
		initCampPartPosition(1, 8, 0, sQuadHeadPosition, sQuadHeadCenter);
		initCampPartPosition(2, 4, 0, sDragonHeadPosition, sDragonHeadCenter);

		initCampPartPosition(0, 8, 2, sBipedChestPosition, sBipedChestCenter);
		initCampPartPosition(1, 8, 2, sQuadChestPosition, sQuadChestCenter);
		initCampPartPosition(2, 4, 2, sDragonChestPosition, sDragonChestCenter);

		initCampPartPosition(0, 8, 7, sBipedRArmPosition, sBipedRArmCenter);
	}

	/**
	 * Most rules check the global race number CAMP_RACE_START[camp] + raceIndex. The camp 0 tail
	 * and motion 22 checks use raceIndex directly. Anything not rejected exists.
	 */
	public static boolean unitPartExist(int camp, int raceIndex, int motionNo) {
		if (camp == 1) {
			if (motionNo == 24 || motionNo == 25) {
				// 只有12号种族有这两个部位
				if (UnitConstants.CAMP_RACE_START[camp] + raceIndex != 12) {
					return false;
				}
			} else if (motionNo == 26) {// 只有15号种族有此部位
				if (UnitConstants.CAMP_RACE_START[camp] + raceIndex != 15) {
					return false;
				}
			}
		}
		if (motionNo == 1) {
			// binarySearch needs UNIT_RACE_NO_MOUTH sorted in ascending order.
			if (Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, UnitConstants.CAMP_RACE_START[camp] + raceIndex) >= 0) {
				return false;
			}
		}
		if (camp == 0 && motionNo == 3) {
			if (UnitConstants.sBipudTailType[raceIndex] == 0) {
				// 没有尾巴
				return false;
			}
		}
		if (camp == 1 && motionNo == 3) {
			if (UnitConstants.CAMP_RACE_START[camp] + raceIndex == 15) {
				// 犀牛没有尾巴
				return false;
			}
		}

		if(camp==0&&motionNo==22){
			if(raceIndex!=3){//只有3号种族有此部位
				return false;
			}
		}
		if (camp == 2 && motionNo == 26) {//龙没有此部位
			return false;
		}
		return true;
	}

}
