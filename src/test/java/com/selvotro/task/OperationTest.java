/*
 * Tests Operation, CallbackOperation and two schedulers, with callbacks delivered through a
 * TaskExecutor that posts to the main looper. It covers results, failures, and the cancelling of
 * running and queued work on a QueueScheduler; the SingleSlotScheduler keeping only the newest
 * request; and cancelling from another thread while the current operation finishes. Callbacks run
 * only when the main looper is idled, which Received.await does while it polls.
 */
package com.selvotro.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.Uninterruptibles;
import com.selvotro.c.threading.MainThreadExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {
    /**
     * Callbacks go through a MainThreadExecutor on the main looper, so they run only when that
     * looper is idled.
     */
    private final TaskExecutor executor =
            new TaskExecutor(new MainThreadExecutor(new Handler(Looper.getMainLooper())));

    /**
     * Lets a lambda that may throw serve as an operation's body.
     */
    interface Body<T> {
        T run() throws InterruptedException, ExecutionException;
    }

    /**
     * Wraps a body in an Operation on the given scheduler whose compute runs it.
     */
    static <T> Operation<T> operation(OperationScheduler scheduler, Body<T> body) {
        return new Operation<T>(scheduler) {
            @Override
            protected T compute() throws InterruptedException, ExecutionException {
                return body.run();
            }
        };
    }

    /** Records what reached it and whether that ran on the main looper. */
    static class Received<T> implements Callback<T> {
        volatile boolean called;
        T result;
        ExecutionException failure;
        boolean onMainLooper;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done();
        }

        @Override
        public void onFailure(ExecutionException failure) {
            this.failure = failure;
            done();
        }

        private void done() {
            onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            called = true;
        }

        /**
         * Polls for up to 5 s, idling the main looper each time, then requires that delivery
         * happened on that looper.
         */
        Received<T> await() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 5000; !called; Thread.sleep(5)) {
                assertTrue("no callback", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(onMainLooper);
            return this;
        }
    }

    static <T> Received<T> listen(ListenableFuture<T> future) {
        Received<T> received = new Received<>();
        future.addCallback(received);
        return received;
    }

    @Test
    public void resultFailureAndCancelReachCallbacksOnMainLooper() throws Exception {
        QueueScheduler scheduler = new QueueScheduler(executor);
        ListenableFuture<String> done = operation(scheduler, () -> "done").schedule();
        assertEquals("done", done.get(5, TimeUnit.SECONDS));
        // Registered after completion: delivered through the executor, not inline.
        Received<String> late = listen(done);
        // Not called yet, because the executor has not run.
        assertFalse(late.called);
        assertEquals("done", late.await().result);

        ExecutionException error = new ExecutionException("broken", null);
        ListenableFuture<String> failed = OperationTest.<String>operation(scheduler, () -> {
            throw error;
        }).schedule();
        // The same exception object reaches the callback and is thrown by get, without being
        // wrapped.
        assertSame(error, listen(failed).await().failure);
        try {
            failed.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(error, e);
        }

        // A running operation that only polls isCancelled (as uploads do) and a queued one.
        CountDownLatch started = new CountDownLatch(1);
        // Counts down once it is running, then spins until cancelled; the value it then returns
        // must be discarded.
        CallbackOperation<String> polling = new CallbackOperation<String>(scheduler) {
            @Override
            protected String computeResult() {
                started.countDown();
                while (!isCancelled()) {
                    Thread.yield();
                }
                return "too late";
            }
        };
        ListenableFuture<String> running = polling.schedule();
        boolean[] queuedRan = new boolean[1];
        ListenableFuture<String> queued = operation(scheduler, () -> {
            queuedRan[0] = true;
            return "queued";
        }).schedule();
        // Queued behind both, to show that the queue goes on.
        ListenableFuture<String> next = operation(scheduler, () -> "next").schedule();
        Received<String> runningReceived = listen(running);
        Received<String> queuedReceived = listen(queued);
        // The polling operation is now running, so queued is still waiting.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        // Cancelling queued work succeeds, and its callback is still called, with no failure.
        assertTrue(queued.cancel(false));
        assertTrue(queued.isCancelled());
        assertNull(queuedReceived.await().failure);
        // cancel(false) does not interrupt, so the polling loop ends only by seeing isCancelled.
        assertTrue(running.cancel(false));
        assertTrue(running.isCancelled());
        Received<String> runningResult = runningReceived.await();
        assertNull(runningResult.failure);
        // Its "too late" result is dropped: the callback gets no result, and get throws
        // CancellationException.
        assertNull(runningResult.result);
        try {
            running.get();
            fail();
        } catch (CancellationException expected) {
        }
        // The queue goes on past both, without running the cancelled one.
        assertEquals("next", listen(next).await().result);
        assertFalse(queuedRan[0]);
    }

    @Test
    public void singleSlotSchedulerRunsOnlyTheNewestRequest() throws Exception {
        // A new request cancels whatever is pending or running.
        SingleSlotScheduler scheduler = new SingleSlotScheduler(executor);
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        boolean[] ran = new boolean[1];
        // Like a blocking HTTP call, the first request does not stop when interrupted.
        ListenableFuture<String> first = operation(scheduler, () -> {
            started.countDown();
            Uninterruptibles.awaitUninterruptibly(release);
            return "first";
        }).schedule();
        // The first request is now blocked in its body.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        ListenableFuture<String> second = operation(scheduler, () -> {
            ran[0] = true;
            return "second";
        }).schedule();
        // Scheduling the third request cancels the second before it runs.
        ListenableFuture<String> third = operation(scheduler, () -> "third").schedule();
        // Lets the first request return; its value is dropped because it was cancelled.
        release.countDown();

        assertEquals("third", listen(third).await().result);
        Received<String> firstReceived = listen(first).await();
        Received<String> secondReceived = listen(second).await();
        // Both earlier requests are cancelled with no failure reported, and the second's body
        // never ran.
        assertTrue(first.isCancelled() && second.isCancelled());
        assertNull(firstReceived.failure);
        assertNull(secondReceived.failure);
        assertFalse(ran[0]);
    }

    @Test
    public void cancellingAQueuedOperationWhileTheCurrentOneFinishesDoesNotDeadlock() throws Exception {
        CountDownLatch finishCurrent = new CountDownLatch(1);
        CountDownLatch polled = new CountDownLatch(1);
        // pollNext runs under the scheduler's lock, before the next operation is submitted.
        QueueScheduler scheduler = new QueueScheduler(executor) {
            @Override
            protected Operation<?> pollNext() {
                polled.countDown();
                return super.pollNext();
            }
        };
        // The current operation blocks until the queued operation's onFailure releases it.
        operation(scheduler, () -> {
            finishCurrent.await();
            return "current";
        }).schedule();
        // Its cancel lets the current operation finish and waits until the scheduler moves on.
        ListenableFuture<String> queued = new Operation<String>(scheduler) {
            @Override
            protected String compute() {
                return "queued";
            }

            // Runs when this operation is cancelled; it frees the current operation, then waits up
            // to 5 s for the scheduler to poll the next one.
            @Override
            protected void onFailure(ExecutionException failure) {
                finishCurrent.countDown();
                Uninterruptibles.awaitUninterruptibly(polled, 5, TimeUnit.SECONDS);
            }
        }.schedule();
        ListenableFuture<String> next = operation(scheduler, () -> "next").schedule();
        // Cancels on a separate thread so this thread can wait on next with a timeout.
        new Thread(() -> queued.cancel(false)).start();

        // next runs only if the scheduler could poll while the cancel was still in onFailure; a
        // deadlock would show up here as a timeout.
        assertEquals("next", next.get(5, TimeUnit.SECONDS));
        assertTrue(queued.isCancelled());
    }
}
