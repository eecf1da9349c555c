package com.selvotro.ui.settings.appinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseActivity;

/**
 * The app-info screen: icon, name and version, with links to the privacy policy and the feedback
 * form.
 */
public class AppInfoActivity extends BaseActivity {

    AppConfig appSettings;

    ImageView iconView;
    TextView titleView;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GTAApp.get(this).getUiComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        ButterKnife.bind(this);
    }

    void openPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.getPrivacyPolicyUrl())));
    }

    void openFeedbackForm() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.getFeedbackUrl())));
    }
}
