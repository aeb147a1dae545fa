/*
 * Frame layout that forwards key, touch and generic motion events to the Unity player through
 * injectEvent and returns the player's result as the handled flag. It adds a U child built from
 * the same player, whose a data gates motion events only.
 */
package app.ui2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.unity3d.player.U;
import com.unity3d.player.UnityPlayerForActivityOrService;

public final class TouchFrameLayout extends FrameLayout {
    public final UnityPlayerForActivityOrService player;
    public final U pointerHandler;
    
    public TouchFrameLayout(Context context, UnityPlayerForActivityOrService ownerActivity) {
        super(context);
        this.player = ownerActivity;
        this.pointerHandler = new U(ownerActivity);
        // The U instance becomes a child view inside this layout's hierarchy.
        addView(this.pointerHandler);
    }
    
    // Motion events are not passed to the player while the pointer handler's level is positive.
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        PointerEventData pointerEventData = this.pointerHandler.a;
        // When a is null the gate is open; with a level of 0.5 the expression short-circuits to
        // false, injectEvent is never called and the event is reported unhandled.
        return !(pointerEventData != null && pointerEventData.level > 0.0f) && this.player.injectEvent(event);
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key callbacks skip the gate, so keys reach the player even while motion events are held
        // back.
        return this.player.injectEvent(event);
    }
    
    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return this.player.injectEvent(event);
    }
    
    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return this.player.injectEvent(event);
    }
    
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.player.injectEvent(event);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        PointerEventData pointerEventData = this.pointerHandler.a;
        return !(pointerEventData != null && pointerEventData.level > 0.0f) && this.player.injectEvent(event);
    }
}
