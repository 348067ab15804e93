/*
 * Runs RxJava actions on the thread of a given Looper by posting them as Android Handler messages.
 * The scheduler hands out workers that all share its one Handler. Each worker posts one
 * cancellable action per schedule call and tags every message it posts with itself. Unsubscribing
 * the worker drops all of its pending messages, while unsubscribing a returned action drops just
 * that one.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import rx.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.TimeUnit;

import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.plugins.RxAndroidPlugins;
import rx.functions.Action0;
import rx.plugins.RxJavaPlugins;
import rx.Subscription;
import rx.Scheduler;
import rx.subscriptions.Subscriptions;

class HandlerScheduler extends Scheduler {
    /**
     * Shared by every worker this scheduler creates, so all of them post to the same Looper queue.
     */
    private final Handler handler;

    HandlerScheduler(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private final RxAndroidSchedulersHook hook;
        /**
         * Written by unsubscribe and read by schedule, possibly from other threads, hence
         * volatile; once true it is never reset.
         */
        private volatile boolean unsubscribed;


        HandlerWorker(Handler handler) {
            this.handler = handler;
            // The plugin hook is read once at construction, so each worker keeps the hook that was
            // registered when it was created.
            this.hook = RxAndroidPlugins.getInstance().getSchedulersHook();
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0L, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // A worker that is already unsubscribed posts nothing and returns a no-op
            // subscription.
            if (unsubscribed) {
                return Subscriptions.empty();
            }

            // Lets a registered hook wrap or replace the action before it is posted.
            action = hook.onSchedule(action);

            final HandlerAction scheduledAction = new HandlerAction(action, handler);

            Message message = Message.obtain(handler, scheduledAction);
            // Tagging the message with the worker is what lets unsubscribe remove all of this
            // worker's messages with a single call.
            message.obj = this; // Used as token for unsubscription operation.

            // The delay is converted to milliseconds, so 2 seconds becomes 2000; a zero delay
            // posts the message at the back of the Looper queue.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            // Checked again because unsubscribe may run on another thread between the first check
            // and the post, and its removal could then miss this message; in that case it is
            // removed here.
            if (unsubscribed) {
                handler.removeCallbacks(scheduledAction);

                return Subscriptions.empty();
            }

            return scheduledAction;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            handler.removeCallbacksAndMessages(this);
        }
    }

    static final class HandlerAction implements Runnable, Subscription {
        private final Action0 task;
        private final Handler handler;
        private volatile boolean unsubscribed;

        HandlerAction(Action0 task, Handler handler) {
            this.task = task;
            this.handler = handler;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void run() {
            try {
                task.call();
            } catch (Throwable e) {
                IllegalStateException ie;
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException(
                            "Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                // After the RxJava error handler has seen the wrapped error, it is also passed to
                // the current thread's uncaught exception handler.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // Removes only this action's pending callback; the worker's other messages stay
            // queued.
            handler.removeCallbacks(this);
        }
    }
}
