/*
 * Delivers an authentication result once, either to a local Consumer or, in a copy rebuilt from a
 * Parcel, across the binder to the instance that created it. The creating instance exposes a
 * binder stub whose onResult and onExpired call back into complete and expire, and writeToParcel
 * ships only that stub. The completed flag makes complete and expire ignore any call after the
 * first result or expiry.
 */
package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

class AuthCompletionImpl implements AuthCompletion, Parcelable {
    private final Consumer callback;
    private final AuthCompletionCallback remoteCallback;
    private ScheduledFuture timeoutFuture;
    private Runnable timeoutAction;
    private boolean completed = false;

    public AuthCompletionImpl(Consumer callback, Integer timeoutSeconds, Runnable timeout) {
        this.callback = callback;
        // The timeout is armed only when both arguments are non-null; otherwise expire runs only
        // when called directly or through the stub.
        if(timeoutSeconds != null && timeout != null) {
            timeoutFuture = BackgroundExecutors.getScheduler().schedule(this::expire, timeoutSeconds, TimeUnit.SECONDS);
            timeoutAction = timeout;
        }
        remoteCallback = new AuthCompletionCallback.ApiBase() {

            @Override
            public void onExpired() throws RemoteException {
                AuthCompletionImpl.this.expire();
            }

            @Override
            public void onResult(int result) throws RemoteException {
                AuthCompletionImpl.this.complete(result);
            }
        };
    }

    public AuthCompletionImpl(Parcel in) {
        // With no local consumer, complete and expire always forward through the received binder.
        callback = null;
        remoteCallback = (AuthCompletionCallback) in.readStrongBinder();
    }

    public synchronized void expire() {
        if(completed) return;
        if(timeoutFuture != null) timeoutFuture.cancel(false);
        completed = true;
        if (timeoutAction != null) {
            timeoutAction.run();
            // Cleared so the timeout action runs at most once even if expire is called again.
            timeoutAction = null;
        }
        if(callback != null) {
            // A null value tells the consumer the wait expired instead of producing a result.
            callback.accept(null);
        } else {
            try {
                remoteCallback.onExpired();
            } catch (RemoteException e) {
                // no-op
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void complete(int result) {
        if(completed) return;
        // Cancelling first keeps the scheduled expire from firing after a result has been
        // delivered.
        if(timeoutFuture != null) timeoutFuture.cancel(true);
        completed = true;
        // The consumer receives the result as decimal text, for example 3 becomes "3".
        String strResult = Integer.toString(result);
        if(callback != null)
            callback.accept(strResult);
        else {
            try {
                remoteCallback.onResult(result);
            } catch (RemoteException e) {
                // no-op
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(this.remoteCallback.asBinder());
    }

    public static final Creator CREATOR = new Creator<AuthCompletionImpl>() {
        @Override
        public AuthCompletionImpl createFromParcel(Parcel in) {
            return new AuthCompletionImpl(in);
        }

        @Override
        public AuthCompletionImpl[] newArray(int size) {
            return new AuthCompletionImpl[size];
        }
    };
}
