package io.reactivex.internal.operators.flowable;

import com.xiaomi.gamecenter.sdk.ms;
import com.xiaomi.gamecenter.sdk.nn;
import com.xiaomi.gamecenter.sdk.nr;
import com.xiaomi.gamecenter.sdk.oe;
import com.xiaomi.gamecenter.sdk.ok;
import com.xiaomi.gamecenter.sdk.oq;
import com.xiaomi.gamecenter.sdk.pk;
import com.xiaomi.gamecenter.sdk.pu;
import com.xiaomi.gamecenter.sdk.rs;
import com.xiaomi.gamecenter.sdk.rt;

import io.reactivex.Flowable;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class FlowableScanSeed<T, R> extends oq<T, R>
{
  final nr<R, ? super T, R> aii;
  final Callable<R> ahL;

  public FlowableScanSeed(Flowable<T> flowable, Callable<R> seedCallable, nr<R, ? super T, R> accumulator)
  {
    super(flowable);
    this.aii = accumulator;
    this.ahL = seedCallable;
  }

  /**
   * The seed is created per subscriber. A throwing or null seed is signalled as an error without
   * subscribing upstream.
   */
  public void b(rs<? super R> subscriber)
  {
    Object seed;
    try
    {
      seed = oe.requireNonNull(this.ahL.call(), "The seed supplied is null");
    }
    catch (Throwable throwable)
    {
      nn.t(throwable);
      EmptySubscription.error(throwable, subscriber);
      return;
    }
    this.adS.a(new a_2(subscriber, this.aii, seed, ui()));
  }

  static final class a_2<T, R> extends AtomicInteger
          implements ms<T>, rt
  {
    final nr<R, ? super T, R> aii;
    volatile boolean abP;
    int acQ;
    final rs<? super R> aem;
    volatile boolean ace;
    Throwable ach;
    final int limit;
    final ok<R> acy;
    final AtomicLong afd;
    final int acu;
    rt acR;
    R value;

    a_2(rs<? super R> downstream, nr<R, ? super T, R> accumulator, R seed, int prefetch)
    {
      this.aem = downstream;
      this.aii = accumulator;
      this.value = seed;
      this.acu = prefetch;
      // The replenish batch is three quarters of prefetch, e.g. prefetch 128 gives 96.
      this.limit = (prefetch - (prefetch >> 2));
      this.acy = new SpscArrayQueue<R>(prefetch);
      // The seed is queued first, so downstream receives it before any accumulated value. It takes
      // one queue slot, which is why onSubscribe requests prefetch - 1.
      this.acy.offer(seed);
      this.afd = new AtomicLong();
    }

    public void cancel()
    {
      this.abP = true;
      this.acR.cancel();
      if (getAndIncrement() == 0)
        this.acy.clear();
    }

    void drain()
    {
      if (getAndIncrement() != 0)
        return;
      int missed = 1;
      rs<? super R> downstream = this.aem;
      ok<R> queue = this.acy;
      int replenishLimit = this.limit;
      int consumed = this.acQ;
      do
      {
        long requested = this.afd.get();
        long emitted = 0L;
        while (emitted != requested)
        {
          if (this.abP)
          {
            queue.clear();
            return;
          }
          boolean done = this.ace;
          // An error is delivered at once and the queued items are discarded. Completion waits
          // until the queue is empty.
          if (done)
          {
            Throwable error = this.ach;
            if (error != null)
            {
              queue.clear();
              downstream.onError(error);
              return;
            }
          }
          R item = queue.poll();
          boolean empty = item == null;
          if ((done) && (empty))
          {
            downstream.onComplete();
            return;
          }
          if (empty)
            break;
          downstream.onNext(item);
          emitted += 1L;
          // Every limit items consumed, the same number is requested from upstream. The count is
          // saved in acQ between drains.
          if (++consumed == replenishLimit)
          {
            this.acR.request(replenishLimit);
            consumed = 0;
          }
        }
        if ((emitted == requested) && (this.abP))
        {
          queue.clear();
          return;
        }
        if ((emitted == requested) && (this.ace))
        {
          Throwable error = this.ach;
          if (error != null)
          {
            queue.clear();
            downstream.onError(error);
            return;
          }
          if (queue.isEmpty())
          {
            downstream.onComplete();
            return;
          }
        }
        if (emitted != 0L)
          pk.c(this.afd, emitted);
        this.acQ = consumed;
        missed = addAndGet(-missed);
      }
      while (missed != 0);
    }

    public void onComplete()
    {
      // Repeated completion signals are ignored.
      if (this.ace)
        return;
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
      // value holds the running accumulation, which each result replaces before it is queued.
      R current = this.value;
      Object next;
      try
      {
        next = oe.requireNonNull(this.aii.apply(current, item), "The accumulator returned a null value");
      }
      catch (Throwable throwable)
      {
        nn.t(throwable);
        // Upstream is cancelled before onError so that no further items are accumulated.
        this.acR.cancel();
        onError(throwable);
        return;
      }
      this.value = (R) next;
      this.acy.offer((R) next);
      drain();
    }

    public void onSubscribe(rt subscription)
    {
      if (SubscriptionHelper.validate(this.acR, subscription))
      {
        this.acR = subscription;
        this.aem.onSubscribe(this);
        subscription.request(this.acu - 1);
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
