/*
 * Builds timed effects on entities (fades, scaling, moves, camera pans, delayed or
 * condition-triggered calls, pauses) and either registers each on its entity at once or, while a
 * queue is open on the current thread, collects it to run in order. Callers open a queue with
 * startQueue(entity), make effect calls, then executeQueue registers one SeqModifier holding them
 * on that entity and clears the thread-local state. Each queued step is wrapped in
 * InnerOwnerModifier so it still updates the entity it was built for. Effect methods return the
 * built modifier, not the wrapper.
 */
package com.xy.kom;

import com.droidhen.andplugin.modifier.CameraCenterModifier;
import com.droidhen.andplugin.modifier.DelayCallModifier;
import com.droidhen.andplugin.modifier.ReuseMoveModifier;
import com.droidhen.andplugin.modifier.TriggerCondition;
import com.droidhen.andplugin.modifier.TriggerModifier;
import com.xy.kom.kits.ReflectUtil;

import e.a.a.d.b_2;
import e.a.a.d.d.a_2;
import e.a.a.d.d.j;
import e.a.a.d.d.s;
import e.a.a.i.m.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class EffectUtil {

	public static interface MOVE {

	}

	public static interface INSTANCES {

		public static interface COND {
			public TriggerCondition NEVER = new TriggerCondition() {

				@Override
				public boolean satisfied() {
					return false;
				}
			};
		}

		public static interface TASK {
			public Runnable NOTHING = new Runnable() {

				@Override
				public void run() {

				}
			};

		}
	}

	/**
	 * Forwards every call to modifier but updates owner instead of the entity passed in, so a step
	 * built for one entity can run inside a sequence registered on another.
	 */
	public static class InnerOwnerModifier implements j {

		private final b_2 owner;
		private final j modifier;

		/**
		 * Deep-copies the wrapped modifier but shares the same owner.
		 */
		public InnerOwnerModifier(InnerOwnerModifier copy) {
			owner = copy.owner;
			modifier = copy.modifier.deepCopy();
		}

		public InnerOwnerModifier(b_2 owner, final j modifier) {
			this.owner = owner;
			this.modifier = modifier;
		}

		@Override
		public void addModifierListener(
				h.c_2<b_2> modifierListener) {
			modifier.addModifierListener(modifierListener);

		}

		@Override
		public j deepCopy() throws h.b_2 {
			return new InnerOwnerModifier(this);
		}

		@Override
		public float getDuration() {
			return modifier.getDuration();
		}

		@Override
		public float getSecondsElapsed() {
			return modifier.getSecondsElapsed();
		}

		@Override
		public boolean isFinished() {
			return modifier.isFinished();
		}

		@Override
		public boolean isRemoveWhenFinished() {
			return modifier.isRemoveWhenFinished();
		}

		@Override
		public float onUpdate(final float pSecondsElapsed,
				final b_2 pSceneEntity) {
			return modifier.onUpdate(pSecondsElapsed, owner);
		}

		@Override
		public boolean removeModifierListener(
				h.c_2<b_2> modifierListener) {
			return modifier.removeModifierListener(modifierListener);
		}

		@Override
		public void reset() {
			modifier.reset();

		}

		@Override
		public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
			modifier.setRemoveWhenFinished(pRemoveWhenFinished);

		}

	}

	/**
	 * Runs its sub-modifiers one at a time in list order; an empty list counts as finished at once
	 * and onUpdate returns 0.
	 */
	public static class SeqModifier implements j {

		private List<j> subModifiers;
		private int currentIndex = 0;
		private float secondsElapsed = 0;

		public SeqModifier(final List<j> modifiers) {
			subModifiers = modifiers;
		}

		@Override
		public void addModifierListener(
				h.c_2<b_2> modifierListener) {
		}

		@Override
		public j deepCopy() throws h.b_2 {
			return null;
		}

		@Override
		public float getDuration() {
			return 0;
		}

		@Override
		public float getSecondsElapsed() {
			return secondsElapsed;
		}

		@Override
		public boolean isFinished() {
			return currentIndex >= subModifiers.size();
		}

		@Override
		public boolean isRemoveWhenFinished() {
			return true;
		}

		@Override
		public float onUpdate(final float seconds,
				final b_2 sceneEntity) {
			if (isFinished()) {
				return 0;
			}
			// The whole frame time goes to the current step; time left over when it finishes is
			// not passed on, so the next step starts on the following update.
			float res = subModifiers.get(currentIndex).onUpdate(seconds,
					sceneEntity);
			if (subModifiers.get(currentIndex).isFinished()) {
				currentIndex++;
			}
			secondsElapsed += seconds;
			return res;
		}

		@Override
		public boolean removeModifierListener(
				h.c_2<b_2> modifierListener) {
			return true;
		}

		@Override
		public void reset() {
			currentIndex = 0;
			secondsElapsed = 0;
		}

		@Override
		public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
		}
	}

	public static Timer timer = new Timer();

	/**
	 * Queue state is per thread: a queue opened on one thread does not change effect calls made on
	 * another.
	 */
	private static ThreadLocal<List<j>> taskList = new ThreadLocal<List<j>>();
	private static ThreadLocal<b_2> entity = new ThreadLocal<b_2>();

	private static void addQueue(final b_2 sceneEntity,
			final j taskModifier) {
		InnerOwnerModifier sealedModifier = new InnerOwnerModifier(sceneEntity,
				taskModifier);
		sealedModifier.setRemoveWhenFinished(true);
		taskList.get().add(sealedModifier);
	}

	public static j alpha(final b_2 sceneEntity,
			float alpha_to, int time) {
		// The start alpha is read now, when the step is added, not when it starts: with alpha 1,
		// queuing alpha(e, 0, 500) then alpha(e, 1, 500) builds the second step from 1 to 1. 500
		// ms becomes 0.5 s.
		j mod = new a_2(time / 1000f, sceneEntity.getAlpha(),
				alpha_to);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

	public static j blank(final b_2 sceneEntity,
			final int millis) {
		// Uses the always-false condition and the empty task, so in a queue the step contributes a
		// wait of millis.
		return blockUntil(sceneEntity, millis, INSTANCES.COND.NEVER);
	}

	public static j blockUntil(final b_2 entity,
			final int millis, final TriggerCondition trigger) {
		j modifier = new TriggerModifier(millis / 1000f, trigger,
				INSTANCES.TASK.NOTHING);
		if (isInQueue()) {
			addQueue(entity, modifier);
		} else {
			entity.registerEntityModifier(modifier);
		}
		return modifier;
	}

	/**
	 * Also drops any steps queued since startQueue without running them.
	 */
	public static void clearQueue() {
		taskList.set(null);
		entity.set(null);
	}

	public static j delayCall(final b_2 sceneEntity,
			final Class<?> methodClass, final Object methodOwner,
			final String methodName, final Class<?>[] methodParams,
			final Object[] arguments, final int delay) {
		// The method is looked up and invoked by reflection only when the delay ends.
		return delayCall(sceneEntity, new Runnable() {
			@Override
			public void run() {
				ReflectUtil.invokeMethod(methodClass, methodOwner, methodName,
						methodParams, arguments);
			}
		}, delay);
	}

	/**
	 * 在指定时间后执行任务
	 */
	public static j delayCall(final b_2 sceneEntity,
			final Runnable task, final int time) {
		j mod = new DelayCallModifier(time / 1000f, task);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

	public static j executeQueue() {
		// Needs startQueue on this thread first, otherwise entity.get() is null and this throws;
		// clearing afterwards makes later effect calls register directly again.
		SeqModifier mod = new SeqModifier(taskList.get());
		entity.get().registerEntityModifier(mod);
		clearQueue();
		return mod;
	}

	public static j fly(b_2 sceneEntity, float x, float y,
			float secondsPerPixel) {
		ReuseMoveModifier mod = new ReuseMoveModifier(x, y, secondsPerPixel);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

	private static boolean isInQueue() {
		return entity.get() != null;
	}

	public static j moveCamera(final b_2 sceneEntity, float dstX,
			float dstY, float pixelsPerSecond) {
		e.a.a.c.b.b_2 camera = AppContext.getActivity().getCamera();
		return moveCamera(sceneEntity, camera.l(), camera.m(), dstX, dstY,
				pixelsPerSecond);
	}

	public static j moveCamera(final b_2 sceneEntity,
			float srcX, float srcY, float dstX, float dstY,
			float pixelsPerSecond) {
		// Duration is distance over speed: from (0,0) to (300,400) the distance is 500, so at 250
		// pixels per second the pan lasts 2 seconds.
		float length = (float) Math.sqrt((float) (Math.pow(dstX - srcX, 2) + Math
				.pow(dstY - srcY, 2)));
		j mod = new CameraCenterModifier(length / pixelsPerSecond,
				AppContext.getActivity().getCamera(), dstX, dstY);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

	public static j scale(final b_2 sceneEntity,
			float scaleX_to, float scaleY_to, int time) {
		j mod = new s(time / 1000f, sceneEntity.getScaleX(),
				scaleX_to, sceneEntity.getScaleY(), scaleY_to);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

	public static void startQueue(final b_2 _entity) {
		// Replaces any queue on this thread that was opened but not executed.
		taskList.set(new ArrayList<j>());
		entity.set(_entity);
	}

	public static j trigger(final b_2 sceneEntity,
			final int millis, final TriggerCondition trigger,
			final Runnable task) {
		j mod = new TriggerModifier(millis / 1000f, trigger, task);
		if (isInQueue()) {
			addQueue(sceneEntity, mod);
		} else {
			sceneEntity.registerEntityModifier(mod);
		}
		return mod;
	}

}
