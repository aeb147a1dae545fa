/*
 * Supplies a value on demand by switching on a stored selector and reading from the captured
 * object. The object must have the type that the chosen branch casts to.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;

import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment;

public final class a_2 implements kotlin.jvm.functions.Function0 {
    /**
     * 0 reads AbstractClickableNode.a, 1 reads TextFieldSelectionState.k, and any other value
     * returns the fragment's args field.
     */
    public final int b;
    public final Object c;

    public a_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        Object objA;
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                objA = AbstractClickableNode.a((AbstractClickableNode) obj);
                break;
            case 1:
                objA = TextFieldSelectionState.k((TextFieldSelectionState) obj);
                break;
            default:
                objA = ((PartnersFragment) obj).args;
                break;
        }
        return objA;
    }
}
