/*
 * Static utilities called from Unity: they wipe the app's user data, read the ID from
 * IdentificationPlugin's GetAdjustId, and read the version code. The ID can be read synchronously,
 * or asynchronously with a timeout and a reply sent through UnitySendMessage. In the async path a
 * worker thread starts a loader thread running EdmTaskRunnable kind 0, which calls
 * fetchAdjustIdInto. That method writes into a one-element array the worker also holds, and the
 * worker sends whatever the array holds once the loader ends or times out. @Keep stops code
 * shrinking from removing or renaming these members.
 */
package com.lorrafen.edm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lorrafen.identification.unity.IdentificationPlugin;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class AppUtils {
    @Keep
    private static final String TAG = "[EDM]";

    @Keep
    private static final boolean IS_DELETE = true;

    @Keep
    public static void ClearData() {
        Log.i(TAG, "Native clear app user data.");

        // The context comes from the Unity activity, so an activity must exist when this is
        // called.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Hands the wipe to the system ActivityManager, which erases this app's stored data; its
        // boolean result is not checked.
        am.clearApplicationUserData();

        Log.i(TAG, "Native clear data finished.");
    }

    @Keep
    private static void DeleteApplicationData(@NonNull final Context context) {
        final List<File> toBeDeleted = new ArrayList<>();
        toBeDeleted.add(context.getCacheDir().getParentFile());

        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            toBeDeleted.add(externalCacheDir.getParentFile());
        }

        for (final File file : toBeDeleted) {
            if (file.exists()) {
                final String[] children = file.list();
                for (final String child : children) {
                    if (!child.equals("lib")) {
                        DeleteFile(new File(file, child));
                    }
                }
            }
        }
    }

    @Keep
    private static boolean DeleteFile(final File where) {
        boolean result = true;
        if (null != where) {
            if (where.isDirectory()) {
                for (final String what : where.list()) {
                    final boolean success = DeleteFile(new File(where, what));
                    result = result && success;
                }

                where.delete();
            } else {
                where.delete();
            }
        }
        return result;
    }

    @Deprecated
    @Keep
    public static String GetAdjustId() {
        try {
            IdentificationPlugin plugin = IdentificationPlugin.INSTANCE;
            // getMethod finds a public no-argument method named GetAdjustId, and invoke(null)
            // calls it as a static method. Any failure, including one thrown inside it, is caught
            // below.
            Object id = IdentificationPlugin.class.getMethod("GetAdjustId").invoke(null);
            if (id != null) {
                return id.toString();
            }
        } catch (Throwable ignored) {
        }

        // Returns an empty string when the result is null or any step fails, so callers never
        // receive null.
        return "";
    }

    /**
     * Adapter for Unity connector to non-blocking AdjustId receiving.
     * Sends message back to Unity when ID is ready or the wait has timed out.
     *
     * @param whereToSend - game object name in Unity
     * @param methodToSend - method name in Unity for send message
     * @param timeoutMs - max wait time in ms
     */
    @Keep
    public static void GetAdjustIdAsync(String whereToSend, String methodToSend, long timeoutMs) {
        // The outer thread keeps the caller free, because the join below blocks this worker and
        // not the thread that called in.
        new Thread(() -> {
            // A one-element array serves as a mutable box the loader thread can write. It starts
            // as "", so a timeout or failure sends an empty string.
            String[] idHolder = {""};
            
            Thread loader = new Thread(new EdmTaskRunnable(idHolder, 0));
            loader.start();
            
            try {
                // join returns when the loader ends or timeoutMs passes, whichever comes first.
                // With timeoutMs 2000 and a 5000 ms lookup it returns at about 2000 with the
                // loader still alive; a timeoutMs of 0 waits with no limit.
                loader.join(timeoutMs);
            } catch (InterruptedException e) {
                Log.w(TAG, "GetAdjustIdAsync interrupted");
                Thread.currentThread().interrupt();
            }
            
            if (loader.isAlive()) {
                // interrupt only sets the loader's interrupt flag; the reply below is sent without
                // waiting any longer.
                loader.interrupt();
                Log.w(TAG, "GetAdjustIdAsync timeout after " + timeoutMs + "ms");
            }
            
            // Exactly one message is sent per call, carrying the array's content at this moment,
            // whether the lookup succeeded or timed out.
            UnityPlayer.UnitySendMessage(whereToSend, methodToSend, idHolder[0]);
        }).start();
    }

    public static void fetchAdjustIdInto(final String[] out) {
        try {
            IdentificationPlugin plugin = IdentificationPlugin.INSTANCE;
            Object id = IdentificationPlugin.class.getMethod("GetAdjustId").invoke(null);
            // Only a non-null, non-empty ID overwrites out[0]; otherwise the slot keeps its
            // earlier value. Errors are logged and swallowed, so the loader thread always ends
            // normally.
            if (id != null && !id.toString().isEmpty()) {
                out[0] = id.toString();
            }
        } catch (Throwable error) {
            Log.w(TAG, "GetAdjustIdAsync error: " + error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    @Keep
    public static int GetVersionCode(){
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        try {
            // Looks up this app's own package with no extra flags. versionCode is the integer
            // build code, not the version name.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e){
            Log.e(TAG, e.toString());
            // -1 signals that the package lookup failed.
            return -1;
        }
    }

    @Keep
    private static final boolean IS_LOG = false;
}
