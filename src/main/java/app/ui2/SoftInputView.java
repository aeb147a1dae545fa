/*
 * Contract for a soft-keyboard input view: visibility, text, selection, character limit and
 * listeners can be set one by one, or showWithOptions configures and shows it in one call.
 */
package app.ui2;

import com.unity3d.player.N0;
import com.unity3d.player.s0_2;

public interface SoftInputView {
    void hide();

    boolean isConsumeOutsideTouchesEnabled();

    void setCharacterLimit(int limit);

    void setHideInputField(boolean hide);

    void setInputListener(N0 listener);

    void setEditListener(s0_2 listener);

    void setSelection(int start, int end);

    void setText(String text);

    void show();

    void showWithOptions(String title, int characterLimit, boolean singleLine, boolean autoCorrect, boolean retainInput, boolean hideKeyboard, String hint, int keyboardType, boolean showConfirmButton, boolean consumeOutsideTouches);
}
