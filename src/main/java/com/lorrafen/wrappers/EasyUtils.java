/*
 * Answers device, locale and permission queries for Unity through static methods. As an activity
 * listener, it also registers a permission launcher when the Unity activity is created. Most
 * queries go through a cached activity, filled lazily from UnityPlayer.currentActivity, or through
 * its application context. A permission request checks the grant, then a per-permission flag kept
 * in SharedPreferences named by the tag, then shows the system dialog. Reported results pass
 * through SendPermissionRequestResult, which sets that flag and sends an EPermissionRequestResult
 * message. Status bar styling is posted to the UI thread, and Anr posts a delayed task to the main
 * looper.
 */
package com.lorrafen.wrappers;

import extensions.ConsentMap;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import unity.UnityMessage;

import java.util.HashMap;
import java.util.Locale;

@Keep
public class EasyUtils implements IActivityListener {
    /**
     * Used both as the log tag and as the name of the SharedPreferences file that stores
     * per-permission flags.
     */
    public static final String _Tag = "[EasyUtils]";
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Serves as both the id and the name of the short-lived channel created in
     * RequestNotificationPermission.
     */
    private static final String _PermissionChannel = "request_permission_channel";
    /**
     * Null until OnCreate registers it on a ComponentActivity; while it is null, RequestPermission
     * reports false instead of prompting.
     */
    private static ActivityResultLauncher<String> launcher;
    /**
     * The last permission passed to RequestPermission; launcher results are reported against it,
     * so a newer request changes which permission a pending answer is attributed to.
     */
    private static String _requestedPermission = null;
    private static Activity _unityActivity = null;
    /**
     * API level 33, the first where notifications need a runtime permission.
     */
    private static final int TIRAMISU = 33;
    /**
     * Gates every debug log in this class.
     */
    private static boolean _isLogs = false;

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        // Only the Unity activity is cached and registered; registerForActivityResult must run
        // before the activity reaches STARTED, and calling it during creation meets that rule.
        if (activity == UnityPlayer.currentActivity) {
            EasyUtils._unityActivity = activity;
            if (EasyUtils._unityActivity instanceof ComponentActivity) {
                ComponentActivity componentActivity = (ComponentActivity) EasyUtils._unityActivity;
                PermissionRequestCallback callback = new PermissionRequestCallback();
                ActivityResultContracts.RequestPermission request = new ActivityResultContracts.RequestPermission();
                launcher = componentActivity.registerForActivityResult(request, callback);
            }
        }
    }

    /**
     * Falls back to UnityPlayer.currentActivity only while nothing is cached; a cached activity
     * stays until OnCreate replaces it.
     */
    private static Activity GetActivity() {
        if (EasyUtils._unityActivity == null) {
            EasyUtils._unityActivity = UnityPlayer.currentActivity;
        }
        return EasyUtils._unityActivity;
    }

    private static Context GetContext() {
        // Throws NullPointerException if there is neither a cached nor a current Unity activity.
        Activity activity = GetActivity();
        return activity.getApplicationContext();
    }

    @Keep
    public static String GetDeeplink() {
        return DeeplinkActivityListener.GetDeeplink();
    }

    @Keep
    public static float GetDeviceScale() {
        Activity activity = GetActivity();
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Density is dpi divided by 160, so a 480 dpi screen gives 3.0.
        return metrics.density;
    }

    @Keep
    public static long GetInstallDate() {
        Context context = GetContext();
        PackageManager manager = GetContext().getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            // firstInstallTime is in milliseconds since the epoch; -1 means the package lookup
            // failed.
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Keep
    public static boolean GetIsDarkMode() {
        Context context = GetContext();
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        int uiMode = configuration.uiMode;
        // 48 masks the night-mode bits and 32 means night is on, so uiMode 0x21 gives 0x20 and
        // true, while 0x11 gives 0x10 and false.
        int nightMode = uiMode & 48;
        return nightMode == 32;
    }

    @Keep
    public static String GetLaunchParameters() {
        return IntentExtrasReader.GetExtras();
    }

    @Keep
    public static String GetPreferredLanguages() {
        Context context = GetContext();
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        LocaleListCompat locales_list = ConfigurationCompat.getLocales(configuration);
        // Builds one map per locale in preference order; en-US gives
        // {"Languages":[{"Code":"en","Country":"US","Script":"","Variant":""}]}. Missing parts are
        // empty strings, and key order inside each object is not fixed.
        HashMap<String, Object>[] languages = new HashMap[locales_list.size()];
        for (int i = 0; i < locales_list.size(); i++) {
            Locale locale = locales_list.get(i);
            HashMap<String, Object> language = new HashMap<>();
            String code = locale.getLanguage();
            language.put("Code", code);
            String country = locale.getCountry();
            language.put("Country", country);
            String script = locale.getScript();
            language.put("Script", script);
            String variant = locale.getVariant();
            language.put("Variant", variant);
            languages[i] = language;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("Languages", languages);
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    @Keep
    public static String GetPreferredLanguagesObsolete() {
        Context context = GetContext();
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        LocaleListCompat locales_list = ConfigurationCompat.getLocales(configuration);
        // Returns the same locales as comma-separated BCP 47 tags, e.g. "en-US,fr-FR".
        return locales_list.toLanguageTags();
    }

    public static int GetStatusBarHeight() {
        // Reads UnityPlayer.currentActivity directly rather than the cached activity.
        Resources resources = UnityPlayer.currentActivity.getResources();
        String key = "status_bar_height";
        String type = "dimen";
        String namespace = "android";
        // getIdentifier returns 0 when the platform dimension is absent, and then the reported
        // height is 0 pixels.
        int resourceId = resources.getIdentifier(key, type, namespace);
        if (resourceId > 0) {
            Resources resources2 = UnityPlayer.currentActivity.getResources();
            int i = resources2.getDimensionPixelSize(resourceId);
            return i;
        }
        return 0;
    }

    @Keep
    public static int GetTargetSdk() {
        Context context = GetContext();
        ApplicationInfo info = context.getApplicationInfo();
        return info.targetSdkVersion;
    }

    public static boolean IsEmojiSafe() {
        return true;
    }

    @Keep
    public static boolean IsNotificationPermissionGranted() {
        String tag = EasyUtils._Tag;
        int sdk = Build.VERSION.SDK_INT;
        String msg = "IsNotificationPermissionGranted: android<13 return true";
        // Below API 33 notifications need no runtime permission, so the answer is true without any
        // check.
        if (sdk < TIRAMISU) {
            if (EasyUtils._isLogs) android.util.Log.d(tag, msg);
            return true;
        }
        if (sdk >= TIRAMISU) {
            // On API 33 and later the answer is the POST_NOTIFICATIONS grant state alone.
            boolean granted = EasyUtils.IsPermissionGranted(EasyUtils.POST_NOTIFICATIONS);
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "IsNotificationPermissionGranted: " + granted);
            }
            return granted;
        }
        Activity activity = GetActivity();
        String service = "notification";
        Object obj = activity.getSystemService(service);
        if (obj != null) {
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "IsNotificationPermissionGranted: true");
            }
            return true;
        }
        if (EasyUtils._isLogs) {
            android.util.Log.d(tag, "IsNotificationPermissionGranted: no NotificationManager");
        }
        return false;
    }

    @Keep
    public static boolean IsPermissionGranted(String permission) {
        Context context = GetContext();
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Keep
    public static void RequestNotificationPermission() {
        // There are three cases: a device below 33 reports granted at once; a device at 33 or
        // above with a target of 33 or above runs the runtime request; a device at 33 or above
        // with a lower target takes the channel path, e.g. device 34 with target 31.
        int targetSdk = EasyUtils.GetTargetSdk();
        int deviceSdk = Build.VERSION.SDK_INT;
        String tag = EasyUtils._Tag;
        if (EasyUtils._isLogs) {
            android.util.Log.d(tag, "TargetSdk: " + targetSdk + "DeviceSdk: " + deviceSdk);
        }
        if (deviceSdk < TIRAMISU) {
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "RequestNotificationPermission: android<13 return true");
            }
            // Like every reported result, this also stores true under the permission key in
            // SharedPreferences.
            EasyUtils.SendPermissionRequestResult(POST_NOTIFICATIONS, true);
        } else if (targetSdk >= TIRAMISU) {
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "RequestNotificationPermission: android 13 target sdk");
            }
            EasyUtils.RequestPermission(POST_NOTIFICATIONS);
        } else {
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "RequestNotificationPermission: android 12 target sdk");
            }
            String service = "notification";
            Activity activity = UnityPlayer.currentActivity;
            Object obj = activity.getSystemService(service);
            NotificationManager manager = (NotificationManager) obj;
            if (manager != null) {
                // Creating a channel makes the system show the permission prompt on Android 13
                String channelId = EasyUtils._PermissionChannel;
                String channelName = EasyUtils._PermissionChannel;
                // 3 is NotificationManager.IMPORTANCE_DEFAULT.
                int importance = 3;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                manager.createNotificationChannel(channel);
                String channelId2 = EasyUtils._PermissionChannel;
                // The channel is deleted right after it is created, so it does not stay among the
                // app's channels.
                manager.deleteNotificationChannel(channelId2);
                if (EasyUtils._isLogs) {
                    android.util.Log.d(tag, "RequestNotificationPermission: create and delete channel");
                }
                // Reports true at once, without waiting for the user's answer to any prompt.
                EasyUtils.SendPermissionRequestResult(POST_NOTIFICATIONS, true);
            } else {
                // When there is no NotificationManager, nothing is sent to Unity.
                if (EasyUtils._isLogs) {
                    android.util.Log.d(tag, "RequestNotificationPermission: no NotificationManager");
                }
            }
        }
    }

    @Keep
    public static void RequestPermission(String permission) {
        // Stored first so that the asynchronous launcher result can be matched to this permission.
        EasyUtils._requestedPermission = permission;
        String tag = EasyUtils._Tag;
        boolean isGranted = EasyUtils.IsPermissionGranted(permission);
        if (isGranted) {
            if (EasyUtils._isLogs) {
                android.util.Log.d(tag, "RequestPermission: already granted");
            }
            // Even an already granted permission gets its flag stored by this report.
            EasyUtils.SendPermissionRequestResult(true);
        } else {
            Activity activity = GetActivity();
            String preferencesName = EasyUtils._Tag;
            int mode = 0;
            SharedPreferences preferences = activity.getSharedPreferences(preferencesName, mode);
            // The flag is false when absent and becomes true after any reported result, granted or
            // not. So a permission still denied after one report gets false here without being
            // asked again.
            boolean isDeclined = preferences.getBoolean(permission, false);
            if (isDeclined) {
                if (EasyUtils._isLogs) {
                    android.util.Log.d(tag, "RequestPermission: already declined");
                }
                EasyUtils.SendPermissionRequestResult(false);
            } else {
                if (launcher != null) {
                    if (EasyUtils._isLogs) {
                        android.util.Log.d(tag, "RequestPermission: show request");
                    }
                    // The answer comes later through the callback registered in OnCreate, not as a
                    // return value.
                    launcher.launch(permission);
                } else {
                    if (EasyUtils._isLogs) {
                        android.util.Log.d(tag, "RequestPermission: no launcher");
                    }
                    // Without a launcher, the request is reported as refused.
                    EasyUtils.SendPermissionRequestResult(false);
                }
            }
        }
    }

    @Keep
    public static void ResetDeeplink() {
        DeeplinkActivityListener.ResetDeeplink();
    }

    @Override
    public void OnResume(Activity activity) {
    }

    @Override
    public void OnPause(Activity activity) {
    }

    @Override
    public void OnNewIntent(Activity activity, Intent new_intent) {
    }

    public static void Anr(int timeout) {
        final Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        Runnable runnable = new ConsentMap();
        // timeout is in seconds, so 5 becomes 5000 ms. Casting to long before multiplying avoids
        // int overflow: 3,000,000 seconds gives 3,000,000,000 ms, which is beyond the int range.
        long millis = (long) timeout * 1000;
        handler.postDelayed(runnable, millis);
    }

    private static void SendPermissionRequestResult(String permission, boolean granted) {
        String tag = EasyUtils._Tag;
        if (EasyUtils._isLogs) {
            android.util.Log.d(tag, permission + " granted: " + granted);
        }
        Activity activity = GetActivity();
        String preferencesName = EasyUtils._Tag;
        int mode = 0;
        SharedPreferences preferences = activity.getSharedPreferences(preferencesName, mode);
        // The stored value is true whatever granted is, so the key records that a result was
        // reported, not what the result was.
        boolean isDeclined = true;
        SharedPreferences.Editor edit = preferences.edit().putBoolean(permission, isDeclined);
        edit.apply();
        UnityMessage event = new UnityMessage("EPermissionRequestResult");
        Boolean result = Boolean.valueOf(granted);
        // Unity receives the event EPermissionRequestResult with the permission name and the
        // boolean result.
        event.put("permission", permission).put("result", result).send();
    }

    @Keep
    public static void SetStatusBarStyle(boolean isDark) {
        Activity activity = UnityPlayer.currentActivity;
        // Inverted because the lower-level call takes whether the bar appearance is light; colour
        // 0 is fully transparent ARGB and leaves the no-limits flag alone.
        boolean isLight = !isDark;
        int color = 0;
        EasyUtils.SetStatusBarStyle(activity, isLight, color);
    }

    private static void SendPermissionRequestResult(boolean granted) {
        // Uses the permission from the latest RequestPermission call.
        String permission = EasyUtils._requestedPermission;
        EasyUtils.SendPermissionRequestResult(permission, granted);
    }

    private static void SetAppearanceLightStatusBars(Window window, boolean isLightStatusBars) {
        View decorView = window.getDecorView();
        // If the decor view or the controller is missing, the call does nothing.
        if (decorView != null) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            if (controller != null) {
                controller.setAppearanceLightStatusBars(isLightStatusBars);
            }
        }
    }

    @Keep
    public static void SetStatusBarStyle(final Activity activity, final boolean isLightStatusBars, @ColorInt final int color) {
        // Window changes must happen on the UI thread, so the work is posted there instead of
        // running on the calling thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                if (window != null) {
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 35 only the icon appearance is set; the colour and flags are left
                    // unchanged.
                    if (sdk >= 35) {
                        EasyUtils.applyLightStatusBars(window, isLightStatusBars);
                        return;
                    }
                    window.setStatusBarColor(color);
                    // A non-zero colour clears the no-limits flag that TemplateActivity.onCreate
                    // adds; colour 0 keeps it.
                    if (color != 0) {
                        // FLAG_LAYOUT_NO_LIMITS
                        int flags = 512;
                        window.clearFlags(flags);
                    }
                    EasyUtils.applyLightStatusBars(window, isLightStatusBars);
                    if (sdk >= 29) {
                        // Stops the system from adding its own contrast scrim behind the status
                        // bar on API 29 and later.
                        window.setStatusBarContrastEnforced(false);
                    }
                }
            }
        };
        activity.runOnUiThread(runnable);
    }

    public static void applyLightStatusBars(Window window, boolean isLightStatusBars) {
        SetAppearanceLightStatusBars(window, isLightStatusBars);
    }

    private static void handlePermissionResult(Boolean isGranted) {
        // A null isGranted throws NullPointerException when it is unboxed.
        boolean granted = isGranted.booleanValue();
        EasyUtils.SendPermissionRequestResult(granted);
    }

    public static void onPermissionResult(Boolean isGranted) {
        EasyUtils.handlePermissionResult(isGranted);
    }
}
