/*
 * Builds a full-size white row holding a supplied text input and a transparent OK button: the
 * button is pinned right and vertically centred, and the input fills the space to its left. Click
 * listeners set on the layout go to the button, not the whole row.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

public final class ButtonLayout extends RelativeLayout {
    public final Button button;
    public final Context context;
    public final EditText input;
    public final Rect padding;
    public final Rect margin;
    
    public ButtonLayout(Context context, EditText input) {
        super(context);
        this.padding = new Rect(16, 16, 16, 16);
        this.margin = new Rect(0, 0, 0, 0);
        this.context = context;
        // -1 is MATCH_PARENT for both width and height.
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.button = new Button(context);
        // The input's LEFT_OF rule refers to the button by id, so the button needs its id before
        // that rule is built.
        this.button.setId(View.generateViewId());
        // Looks up the platform's own "ok" string resource by name, so the label comes from the
        // framework's strings.
        this.button.setText(context.getResources().getIdentifier("ok", "string", "android"));
        // -2 is WRAP_CONTENT in both dimensions.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.button.setLayoutParams(buttonParams);
        // Colour 0 is fully transparent, removing the button's default background.
        this.button.setBackgroundColor(0);
        addView(this.button);
        this.input = input;
        input.setId(View.generateViewId());
        // MATCH_PARENT width combined with LEFT_OF stretches the input up to the button's left
        // edge instead of overlapping it.
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
        inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputParams.addRule(RelativeLayout.LEFT_OF, this.button.getId());
        input.setLayoutParams(inputParams);
        addView(input);
        this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        this.setBackgroundColor(-1);
    }
    
    /**
     * Overridden so a listener registered on the layout fires only for button taps.
     */
    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }
}
