/*
 * A Flowable operator that emits a seed and then each running result of an accumulator, one for
 * every upstream item. Each subscription gets its own seed from a Callable. Its subscriber
 * computes values in onNext and puts them in a bounded single-producer queue that already holds
 * the seed, and drain passes them downstream under the same work-counter scheme as other drain
 * loops. Upstream is requested in batches: prefetch - 1 at first, then limit more each time limit
 * values have been emitted.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableScanSeed<T, R> extends AbstractFlowableWithUpstream<T, R>
{
  final BiFunction<R, ? super T, R> accumulator;
  final Callable<R> seedCallable;

  public FlowableScanSeed(Flowable<T> flowable, Callable<R> seedCallable, BiFunction<R, ? super T, R> accumulator)
  {
    super(flowable);
    this.accumulator = accumulator;
    this.seedCallable = seedCallable;
  }

  public void subscribeActual(Subscriber<? super R> subscriber)
  {
    R seed;
    try
    {
      // A throwing callable or a null seed signals the error to the subscriber, and upstream is
      // never subscribed.
      seed = ObjectHelper.requireNonNull(this.seedCallable.call(), "The seed supplied is null");
    }
    catch (Throwable throwable)
    {
      Exceptions.throwIfFatal(throwable);
      EmptySubscription.error(throwable, subscriber);
      return;
    }
    this.source.subscribe(new ScanSeedSubscriber<T, R>(subscriber, this.accumulator, seed, bufferSize()));
  }

  static final class ScanSeedSubscriber<T, R> extends AtomicInteger
          implements FlowableSubscriber<T>, Subscription
  {
    final BiFunction<R, ? super T, R> accumulator;
    volatile boolean cancelled;
    int consumed;
    final Subscriber<? super R> downstream;
    volatile boolean done;
    Throwable error;
    final int limit;
    final SimplePlainQueue<R> queue;
    final AtomicLong requested;
    final int prefetch;
    Subscription upstream;
    R value;

    ScanSeedSubscriber(Subscriber<? super R> downstream, BiFunction<R, ? super T, R> accumulator, R seed, int prefetch)
    {
      this.downstream = downstream;
      this.accumulator = accumulator;
      this.value = seed;
      this.prefetch = prefetch;
      // prefetch minus a quarter of it, for example 128 - 32 = 96.
      this.limit = (prefetch - (prefetch >> 2));
      this.queue = new SpscArrayQueue<R>(prefetch);
      // The seed is the first value emitted once downstream requests.
      this.queue.offer(seed);
      this.requested = new AtomicLong();
    }

    public void cancel()
    {
      this.cancelled = true;
      this.upstream.cancel();
      if (getAndIncrement() == 0)
        this.queue.clear();
    }

    void drain()
    {
      if (getAndIncrement() != 0)
        return;
      int missed = 1;
      Subscriber<? super R> downstream = this.downstream;
      SimplePlainQueue<R> queue = this.queue;
      int replenishLimit = this.limit;
      int consumed = this.consumed;
      do
      {
        long requested = this.requested.get();
        long emitted = 0L;
        while (emitted != requested)
        {
          if (this.cancelled)
          {
            queue.clear();
            return;
          }
          boolean done = this.done;
          // The error is checked before polling, so queued values that were not yet emitted are
          // cleared rather than delivered.
          if (done)
          {
            Throwable error = this.error;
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
          // saved in consumed between drains.
          if (++consumed == replenishLimit)
          {
            this.upstream.request(replenishLimit);
            consumed = 0;
          }
        }
        // Terminal state is checked even when the request is used up, so onComplete or onError
        // does not wait for a further request.
        if ((emitted == requested) && (this.cancelled))
        {
          queue.clear();
          return;
        }
        if ((emitted == requested) && (this.done))
        {
          Throwable error = this.error;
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
          BackpressureHelper.produced(this.requested, emitted);
        this.consumed = consumed;
        missed = addAndGet(-missed);
      }
      while (missed != 0);
    }

    public void onComplete()
    {
      // Ignores a repeated completion after done is set.
      if (this.done)
        return;
      this.done = true;
      drain();
    }

    public void onError(Throwable throwable)
    {
      if (this.done)
      {
        RxJavaPlugins.onError(throwable);
        return;
      }
      this.error = throwable;
      this.done = true;
      drain();
    }

    public void onNext(T item)
    {
      if (this.done)
        return;
      // Each result builds on the previous one; with a summing accumulator, seed 0 and items 1, 2,
      // 3, the emitted values are 0, 1, 3, 6.
      R current = this.value;
      R next;
      try
      {
        next = ObjectHelper.requireNonNull(this.accumulator.apply(current, item), "The accumulator returned a null value");
      }
      catch (Throwable throwable)
      {
        // An accumulator that throws or returns null cancels upstream and ends the stream with
        // that error.
        Exceptions.throwIfFatal(throwable);
        this.upstream.cancel();
        onError(throwable);
        return;
      }
      this.value = next;
      this.queue.offer(next);
      drain();
    }

    public void onSubscribe(Subscription subscription)
    {
      if (SubscriptionHelper.validate(this.upstream, subscription))
      {
        this.upstream = subscription;
        this.downstream.onSubscribe(this);
        // One slot is already taken by the seed; with prefetch 128, 127 items are requested, so
        // the seed plus those values fit in the queue.
        subscription.request(this.prefetch - 1);
      }
    }

    public void request(long count)
    {
      // Only positive counts are accepted; the total is capped at Long.MAX_VALUE.
      if (SubscriptionHelper.validate(count))
      {
        BackpressureHelper.add(this.requested, count);
        drain();
      }
    }
  }
}
