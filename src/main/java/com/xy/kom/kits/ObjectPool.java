/*
 * Defines a reusable-object pool contract with get, put and reset. It holds a shared list of pools
 * and the exception get signals when it cannot produce an object.
 */
package com.xy.kom.kits;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象池，主要用来管理对象，减小高频率对象创建，回收对GC的压力
 * 
 * @param <T>
 */
public interface ObjectPool<T> {
	/**
	 * 获得一个对象,可能是复用的也可能是重新创建的, 如果生产器返回null，则导致异常
	 * {@link #NoMoreInstanceException}
	 * 
	 * @return 返回一个对象
	 */
	T get();

	/**
	 * 将一个对象放到自己的池中，供下次使用
	 * 
	 * @param object
	 */
	void put(T object);

	/**
	 * 重置池的数据,清空等操作
	 */
	void reset();

	/**
	 * Interface fields are implicitly public, static and final, so a single list is shared by all
	 * users.
	 */
	static List<ObjectPool<Object>> _pools = new ArrayList<ObjectPool<Object>>();

	/**
	 * @see {@link ObjectPool#get()}
	 */
	static class NoMoreInstanceException extends Exception {
		public final static String MESSAGE = "Can not get a object, the pool is dry and the generator return nothing or cause a exception";

		private static final long serialVersionUID = 7894111817919804999L;

		public NoMoreInstanceException() {
			super(MESSAGE);
		}

		public NoMoreInstanceException(Throwable e) {
			super(MESSAGE, e);
		}

		/**
		 * The extra info is appended after a colon to the fixed message.
		 */
		public NoMoreInstanceException(String info) {
			super(MESSAGE + ":" + info);
		}

		public NoMoreInstanceException(String info, Throwable e) {
			super(MESSAGE + ":" + info, e);
		}
	}
}
