/*
 * Reads the advertising identifier from Google Play services by binding to its identifier service
 * and sending raw Binder transactions. getBinder binds and waits up to 500 ms for
 * AdvertisingConnection to deliver the IBinder. That IBinder is cached in a static field shared by
 * both public methods. Both public methods lock the same monitor, refuse to run on the main
 * thread, and return an empty string or false on any failure.
 */
package com.linecorp.common.android.growthy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class AdvertisingIdHelper {

    /**
     * Written first in every request so the remote side can check the interface token before
     * reading the arguments.
     */
    private static final String AD_INTERFACE_NAME = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final String GOOGLE_GMS_PACKAGE = "com.google.android.gms";
    private static final String GOOGLE_GMS_INTENT = "com.google.android.gms.ads.identifier.service.START";

    private static final String TAG = AdvertisingIdHelper.class.getName();

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Starts with no permits, so tryAcquire in getBinder succeeds only after
         * onServiceConnected has released one.
         */
        private static Semaphore semaphore = new Semaphore(0);

        @Override
        public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
            // Sets the shared cache before releasing, so the thread that acquires the permit sees
            // the binder through the semaphore's happens-before ordering.
            binder = service;
            semaphore.release();
        }

        @Override
        public final void onServiceDisconnected(final ComponentName componentName) {
            // Clearing the cache makes the next getBinder call bind again.
            binder = null;
        }

        public final Semaphore getSemaphore() {
            return semaphore;
        }
    }

    private static Object object = new Object();
    private static IBinder binder = null;

    private static AdvertisingConnection connection = new AdvertisingConnection();

    private static IBinder getBinder(final Context context) {
        if (binder != null) {
            return binder;
        } else {
            final Intent advertIntent = new Intent(GOOGLE_GMS_INTENT);
            advertIntent.setPackage(GOOGLE_GMS_PACKAGE);
            try {
                // bindService returns false when the service cannot be found or bound; null is
                // then returned without waiting.
                if (context.bindService(advertIntent, connection, Context.BIND_AUTO_CREATE)) {
                    if (connection.getSemaphore() != null
                            && connection.getSemaphore().tryAcquire(500, TimeUnit.MILLISECONDS)) {
                        return binder;
                    }
                }
            } catch (final Exception exception) {
                Log.e(TAG, "" + exception);
                exception.printStackTrace();
            }
            return null;
        }
    }

    public static String getASIdentifier(final Context context) {
        synchronized (object) {
            // Android delivers onServiceConnected on the main thread, so blocking that thread in
            // tryAcquire would only time out; callers must use a worker thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "Can't be triggered in main thread");
                return "";
            }

            try {
                if (getBinder(context) != null) {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(AD_INTERFACE_NAME);
                        // This second getBinder call returns the binder cached just above.
                        // Transaction 1 replies with an exception header and then a string.
                        getBinder(context).transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } else {
                    return "";
                }
            } catch (final Exception exception) {
                Log.e(TAG, "" + exception);
                exception.printStackTrace();
            }
            return "";
        }
    }

    public static boolean getASIdentifierEnabled(final Context context) {
        boolean limitAdTrackingEnabled = false;
        synchronized (object) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "Can't be triggered in main thread");
                return limitAdTrackingEnabled;
            }
            try {
                if (getBinder(context) != null) {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(AD_INTERFACE_NAME);
                        // An extra int argument is written for transaction 2; the int in the reply
                        // counts as true when it is nonzero.
                        data.writeInt(1);
                        getBinder(context).transact(2, data, reply, 0);
                        reply.readException();
                        limitAdTrackingEnabled = 0 != reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (final Exception exception) {
                Log.e(TAG, "" + exception);
                exception.printStackTrace();
            }
            return limitAdTrackingEnabled;
        }
    }
}
