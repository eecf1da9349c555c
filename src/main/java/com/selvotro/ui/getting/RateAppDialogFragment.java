package com.selvotro.ui.getting;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;

/**
 * The prompt to rate the app, opened from the getting screen.
 */
public class RateAppDialogFragment extends DialogFragment {

    AppConfig appConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }
}
