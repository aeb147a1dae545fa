package com.lorrafen.template;

import android.content.Context;

import com.lorrafen.ads.Ads;
import com.lorrafen.ads.AdsComponent;

import java.util.logging.Level;

import logging.LogHolder;
import app.modules.ModulesLogger;
import app.startup.BaseApplication;
import app.utils.SingletonHolder;

public class StoryPuzzleApplication extends BaseApplication {

    @Override
    public final void onAppCreate() {
        // Creates the ads component early
        ((AdsComponent)((SingletonHolder) Ads.holder).getOrCreate(this)).getClass();
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Silence SDK logging
        Level level = Level.OFF;
        // Both loggers are set to OFF right after the base context is attached, before onAppCreate
        // runs.
        ModulesLogger.instance.setLevel(level);
        LogHolder.INSTANCE.setLevel(level);
    }
}
