/*
 * Routes a click by the int b: 0 hands the view to ViewControllerVast.i, and any other value
 * treats the owner as a PartnersFragment and switches off its view model's controller.
 */
package net.pubnative.lite.sdk.vpaid.vast;

import android.view.View;

import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment;

import partners.PartnersViewModel;

import viewmodel.BaseViewModel;

/**
 * Click listener that either forwards to ViewControllerVast or deactivates the partners view model once.
 */
public final class a_2 implements View.OnClickListener {
    public final int b;
    public final Object c;

    public a_2(Object owner, int id) {
        this.b = id;
        this.c = owner;
    }

    @Override
    public final void onClick(View it) {
        // The owner is cast according to b, so b must match the owner's type or the cast throws.
        switch (b) {
            case 0:
                ViewControllerVast.i((ViewControllerVast) c, it);
                return;

            default:
                BaseViewModel viewModel = (PartnersViewModel) ((PartnersFragment) c).viewModelLazy.getValue();
                // Because active is checked first, controller.deactivate() runs only while active
                // is true. While active is false, clicks do nothing.
                if (viewModel.active) {
                    // active is cleared before deactivate() is called.
                    viewModel.active = false;
                    viewModel.controller.deactivate();
                    return;
                }
                return;
        }
    }
}
