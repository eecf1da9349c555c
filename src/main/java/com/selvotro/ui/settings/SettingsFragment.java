package com.selvotro.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;

/**
 * The settings screen.
 */
public class SettingsFragment extends BaseFragment {

    SettingsPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }
}
