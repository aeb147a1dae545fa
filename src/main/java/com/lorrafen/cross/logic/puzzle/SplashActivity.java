/*
 * Splash screen built on the ads consent splash activity. It forwards lifecycle events to
 * WrapperAndroid and starts TemplateActivity once the splash finishes. WrapperAndroid.OnCreate
 * runs after the superclass has created the activity. Resume, pause and new-intent events reach
 * WrapperAndroid before the superclass handles them.
 */
package com.lorrafen.cross.logic.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrafen.ads.consent.AdsSplashConsentActivity;
import com.lorrafen.template.TemplateActivity;
import com.lorrafen.wrappers.WrapperAndroid;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AdsSplashConsentActivity {

    @Override
    public final void onSplashFinished() {
        // The launch goes through the SafeDK logging wrapper below instead of calling
        // startActivity directly.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, new Intent(this, TemplateActivity.class));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        WrapperAndroid.OnCreate(this, bundle);
    }

    @Override
    public final void onResume()
    {
        WrapperAndroid.OnResume(this);
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        WrapperAndroid.OnPause(this);
        super.onPause();
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        WrapperAndroid.OnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * Logs the call through SafeDK's Logger, then skips a null intent without error. Otherwise it
     * starts the activity on the given context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;

        context.startActivity(intent);
    }
}
