// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (no artifact is served; Unity is not rebuilt).
// An AppCompat activity that shows a plain placeholder where the game would draw, makes itself
// UnityPlayer.currentActivity while it lives, and takes a new intent as its intent (as the player does, so the
// game's launch parameters read it); onUnityPlayerQuitted() is the host's hook for the player quitting.
package com.unity3d.player;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UnityPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        TextView placeholder = new TextView(this);
        placeholder.setText("Game");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x20, 0x40, 0x70));
        setContentView(placeholder);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }

    /** Unity calls this on its host when the player quits. */
    public void onUnityPlayerQuitted() {
    }
}
