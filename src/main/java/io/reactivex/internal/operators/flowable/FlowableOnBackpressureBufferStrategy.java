package io.reactivex.internal.operators.flowable;

import com.xiaomi.gamecenter.sdk.ms;
import com.xiaomi.gamecenter.sdk.nn;
import com.xiaomi.gamecenter.sdk.np;
import com.xiaomi.gamecenter.sdk.oq;
import com.xiaomi.gamecenter.sdk.pk;
import com.xiaomi.gamecenter.sdk.pu;
import com.xiaomi.gamecenter.sdk.rs;
import com.xiaomi.gamecenter.sdk.rt;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Requests everything from upstream and buffers up to ahu (the capacity) items. When the buffer is
 * full, ahv decides which item is dropped.
 */
public final class FlowableOnBackpressureBufferStrategy<T> extends oq<T, T>
{
  final long ahu;
  final np aht;
  final BackpressureOverflowStrategy ahv;

  public FlowableOnBackpressureBufferStrategy(Flowable<T> flowable, long capacity, np overflowAction, BackpressureOverflowStrategy overflowStrategy)
  {
    super(flowable);
    this.ahu = capacity;
    this.aht = overflowAction;
    this.ahv = overflowStrategy;
  }

  public void b(rs<? super T> subscriber)
  {
    this.adS.a(new a_2(subscriber, this.aht, this.ahv, this.ahu));
  }

  /**
   * The AtomicInteger counts pending drain calls. Only the caller that raises it from 0 runs the
   * drain loop.
   */
  static final class a_2<T> extends AtomicInteger
          implements ms<T>, rt
  {
    volatile boolean abP;
    final long ahu;
    final rs<? super T> aem;
    volatile boolean ace;
    Throwable ach;
    final np aht;
    final BackpressureOverflowStrategy ahv;
    final AtomicLong afd;
    final Deque<T> ahx;
    rt acR;

    a_2(rs<? super T> downstream, np overflowAction, BackpressureOverflowStrategy overflowStrategy, long capacity)
    {
      this.aem = downstream;
      this.aht = overflowAction;
      this.ahv = overflowStrategy;
      this.ahu = capacity;
      this.afd = new AtomicLong();
      this.ahx = new ArrayDeque<T>();
    }

    /**
     * Clears under the deque's lock because onNext offers items on the upstream thread while drain
     * polls them.
     */
    void a(Deque<T> deque)
    {
      synchronized (deque)
      {
        deque.clear();
      }
    }

    public void cancel()
    {
      this.abP = true;
      this.acR.cancel();
      // If no drain is running, the buffer is cleared here. Otherwise the running drain sees abP
      // and clears it.
      if (getAndIncrement() == 0)
        a(this.ahx);
    }

    void drain()
    {
      if (getAndIncrement() != 0)
        return;
      int missed = 1;
      Deque<T> queue = this.ahx;
      rs<? super T> downstream = this.aem;
      do
      {
        long requested = this.afd.get();
        long emitted = 0L;
        while (emitted != requested)
        {
          if (this.abP)
          {
            a(queue);
            return;
          }
          // done is read before polling. If it was already true, an empty poll means the buffer
          // really is exhausted.
          boolean done = this.ace;
          T item;
          synchronized (queue)
          {
            item = queue.poll();
          }
          boolean empty = item == null;
          if (done)
          {
            Throwable error = this.ach;
            if (error != null)
            {
              a(queue);
              downstream.onError(error);
              return;
            }
            if (empty)
            {
              downstream.onComplete();
              return;
            }
          }
          if (empty)
            break;
          downstream.onNext(item);
          emitted += 1L;
        }
        // When the request is used up, terminal events are still delivered without waiting for
        // another request.
        if (emitted == requested)
        {
          if (this.abP)
          {
            a(queue);
            return;
          }
          boolean done = this.ace;
          boolean empty;
          synchronized (queue)
          {
            empty = queue.isEmpty();
          }
          if (done)
          {
            Throwable error = this.ach;
            if (error != null)
            {
              a(queue);
              downstream.onError(error);
              return;
            }
            if (empty)
            {
              downstream.onComplete();
              return;
            }
          }
        }
        if (emitted != 0L)
          pk.c(this.afd, emitted);
        // Repeats while drain was called again during this pass.
        missed = addAndGet(-missed);
      }
      while (missed != 0);
    }

    public void onComplete()
    {
      this.ace = true;
      drain();
    }

    public void onError(Throwable throwable)
    {
      if (this.ace)
      {
        pu.onError(throwable);
        return;
      }
      this.ach = throwable;
      this.ace = true;
      drain();
    }

    public void onNext(T item)
    {
      if (this.ace)
        return;
      Deque<T> queue = this.ahx;
      boolean callOverflow = false;
      boolean callError = true;
      synchronized (queue)
      {
        // Full when the size equals the capacity.
        if (queue.size() == this.ahu)
        {
          switch (this.ahv)
          {
            // DROP_LATEST removes the newest buffered item to make room, and DROP_OLDEST removes
            // the head. In both cases the size stays at capacity.
            case DROP_LATEST:
              queue.pollLast();
              queue.offer(item);
              callOverflow = true;
              callError = false;
              break;
            case DROP_OLDEST:
              queue.poll();
              queue.offer(item);
              callOverflow = true;
              callError = false;
              break;
            // Any other strategy leaves callError set, so the new item is dropped and
            // MissingBackpressureException is signalled.
            default:
              break;
          }
        }
        else
        {
          queue.offer(item);
          callError = false;
        }
      }
      if (callOverflow)
      {
        // After an overflow the buffer length is unchanged, so no drain is started here.
        if (this.aht == null)
          return;
        try
        {
          this.aht.run();
          return;
        }
        catch (Throwable throwable)
        {
          // Upstream is cancelled before the error is signalled so that no further items arrive.
          nn.t(throwable);
          this.acR.cancel();
          onError(throwable);
          return;
        }
      }
      if (!callError)
      {
        drain();
        return;
      }
      this.acR.cancel();
      onError(new MissingBackpressureException());
    }

    public void onSubscribe(rt subscription)
    {
      if (SubscriptionHelper.validate(this.acR, subscription))
      {
        this.acR = subscription;
        this.aem.onSubscribe(this);
        // 9223372036854775807 is Long.MAX_VALUE, an unbounded request. The buffer capacity limits
        // memory instead.
        subscription.request(9223372036854775807L);
      }
    }

    public void request(long count)
    {
      if (SubscriptionHelper.validate(count))
      {
        pk.a(this.afd, count);
        drain();
      }
    }
  }
}
