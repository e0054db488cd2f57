/*
 * A Flowable operator whose subscriber holds upstream items in an ArrayDeque, guarded by
 * synchronized blocks, and passes them downstream as downstream requests arrive. onNext, onError
 * and onComplete change the deque or the done and error fields and then call drain. request adds
 * to requested and drains, and cancel sets a flag. The AtomicInteger that the subscriber extends
 * counts drain calls, so one thread runs the emit loop while other callers only raise the count
 * and make that loop repeat.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.Action;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Requests everything from upstream and buffers up to capacity items. When the buffer is full,
 * overflowStrategy decides which item is dropped.
 */
public final class FlowableOnBackpressureBufferStrategy<T> extends AbstractFlowableWithUpstream<T, T>
{
  /**
   * Checked with == against the deque size; an item is added only below capacity or in place of a
   * removed one, so the size never passes it.
   */
  final long capacity;
  final Action overflowAction;
  final BackpressureOverflowStrategy overflowStrategy;

  public FlowableOnBackpressureBufferStrategy(Flowable<T> flowable, long capacity, Action overflowAction, BackpressureOverflowStrategy overflowStrategy)
  {
    super(flowable);
    this.capacity = capacity;
    this.overflowAction = overflowAction;
    this.overflowStrategy = overflowStrategy;
  }

  public void subscribeActual(Subscriber<? super T> subscriber)
  {
    this.source.subscribe(new OnBackpressureBufferStrategySubscriber<T>(subscriber, this.overflowAction, this.overflowStrategy, this.capacity));
  }

  static final class OnBackpressureBufferStrategySubscriber<T> extends AtomicInteger
          implements FlowableSubscriber<T>, Subscription
  {
    volatile boolean cancelled;
    final long capacity;
    final Subscriber<? super T> downstream;
    volatile boolean done;
    Throwable error;
    final Action overflowAction;
    final BackpressureOverflowStrategy overflowStrategy;
    final AtomicLong requested;
    final Deque<T> deque;
    Subscription upstream;

    OnBackpressureBufferStrategySubscriber(Subscriber<? super T> downstream, Action overflowAction, BackpressureOverflowStrategy overflowStrategy, long capacity)
    {
      this.downstream = downstream;
      this.overflowAction = overflowAction;
      this.overflowStrategy = overflowStrategy;
      this.capacity = capacity;
      this.requested = new AtomicLong();
      this.deque = new ArrayDeque<T>();
    }

    void clear(Deque<T> deque)
    {
      // Locked because onNext may be offering on the upstream thread while drain or cancel clears
      // the deque.
      synchronized (deque)
      {
        deque.clear();
      }
    }

    public void cancel()
    {
      this.cancelled = true;
      this.upstream.cancel();
      // If no drain is running, the buffer is cleared here. Otherwise the running drain sees
      // cancelled and clears it.
      if (getAndIncrement() == 0)
        clear(this.deque);
    }

    void drain()
    {
      // Only the caller that moves the counter from 0 runs the loop; other calls leave work for it
      // to pick up.
      if (getAndIncrement() != 0)
        return;
      int missed = 1;
      Deque<T> queue = this.deque;
      Subscriber<? super T> downstream = this.downstream;
      do
      {
        long requested = this.requested.get();
        long emitted = 0L;
        while (emitted != requested)
        {
          if (this.cancelled)
          {
            clear(queue);
            return;
          }
          // done is read before polling: if it was true and the poll is empty, every item had
          // already been queued, since onNext comes before the terminal signal.
          boolean done = this.done;
          T item;
          synchronized (queue)
          {
            item = queue.poll();
          }
          boolean empty = item == null;
          if (done)
          {
            Throwable error = this.error;
            if (error != null)
            {
              clear(queue);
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
        // Terminal state is still checked once the request is used up, so completion reaches
        // downstream even with no request left; with requested 0, done set and an empty deque,
        // onComplete is sent here.
        if (emitted == requested)
        {
          if (this.cancelled)
          {
            clear(queue);
            return;
          }
          boolean done = this.done;
          boolean empty;
          synchronized (queue)
          {
            empty = queue.isEmpty();
          }
          if (done)
          {
            Throwable error = this.error;
            if (error != null)
            {
              clear(queue);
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
          BackpressureHelper.produced(this.requested, emitted);
        // Subtracts the work already handled; drain calls made during this pass leave a nonzero
        // result and the loop runs again.
        missed = addAndGet(-missed);
      }
      while (missed != 0);
    }

    public void onComplete()
    {
      this.done = true;
      drain();
    }

    public void onError(Throwable throwable)
    {
      if (this.done)
      {
        // A second error after termination goes to the global RxJavaPlugins handler instead of
        // downstream.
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
      Deque<T> queue = this.deque;
      boolean callOverflow = false;
      boolean callError = true;
      synchronized (queue)
      {
        // With capacity 2, deque [a,b] and new item c: DROP_LATEST gives [a,c], DROP_OLDEST gives
        // [b,c].
        if (queue.size() == this.capacity)
        {
          switch (this.overflowStrategy)
          {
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
            // Any other strategy leaves callError true, and the overflow becomes an error below.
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
      // No drain here: the deque was already full and its size is unchanged.
      if (callOverflow)
      {
        if (this.overflowAction == null)
          return;
        try
        {
          this.overflowAction.run();
          return;
        }
        catch (Throwable throwable)
        {
          // Fatal errors are rethrown; other failures of the overflow action cancel upstream and
          // end the stream with that error.
          Exceptions.throwIfFatal(throwable);
          this.upstream.cancel();
          onError(throwable);
          return;
        }
      }
      if (!callError)
      {
        drain();
        return;
      }
      // A full buffer with no drop strategy cancels upstream and ends with
      // MissingBackpressureException.
      this.upstream.cancel();
      onError(new MissingBackpressureException());
    }

    public void onSubscribe(Subscription subscription)
    {
      if (SubscriptionHelper.validate(this.upstream, subscription))
      {
        this.upstream = subscription;
        this.downstream.onSubscribe(this);
        // Long.MAX_VALUE is an unbounded request. The buffer capacity limits
        // memory instead.
        subscription.request(Long.MAX_VALUE);
      }
    }

    public void request(long count)
    {
      // Only positive counts are accepted; the sum is capped at Long.MAX_VALUE.
      if (SubscriptionHelper.validate(count))
      {
        BackpressureHelper.add(this.requested, count);
        drain();
      }
    }
  }
}
