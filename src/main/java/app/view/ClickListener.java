/*
 * On any click, reads the fragment's lazily created view model, casts it to BlockAppViewModel and
 * asks it to request consent.
 */
package app.view;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final BlockAppFragment viewModel;
    
    public ClickListener(BlockAppFragment viewModel) {
        this.viewModel = viewModel;
    }
    
    @Override
    public final void onClick(View view) {
        ((BlockAppViewModel)this.viewModel.viewModelLazy.getValue()).requestConsent();
    }
}
