/*
 * Builds a two-button dialog asking the user to rate the app; the positive button opens the store
 * page for the package AppConfig gives, and the negative one only closes the dialog.
 */
package com.selvotro.ui.getting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.full.R;
import com.selvotro.util.PlayStoreOpener;

/**
 * The prompt to rate the app, opened from the getting screen. Rating opens the app's store page.
 */
public class RateAppDialogFragment extends DialogFragment {

    /**
     * Injected in onAttach, which runs before onCreateDialog builds the button handler that reads
     * it.
     */
    AppConfig appConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for the click handler, which runs later.
        Context context = getContext();
        return new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_rate,
                        (dialog, which) -> PlayStoreOpener.openStore(context, appConfig.getStorePackage()))
                .setNegativeButton(R.string.rate_app_later, null)
                .create();
    }
}
