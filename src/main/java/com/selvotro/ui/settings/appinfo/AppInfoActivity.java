/*
 * Shows the app's version, read from the package manager, and opens the privacy policy or the
 * feedback page from AppConfig in whatever app handles the link.
 */
package com.selvotro.ui.settings.appinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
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
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AppInfoActivity.class);

    AppConfig appConfig;

    ImageView iconView;
    TextView titleView;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, before the base activity's setup.
        GTAApp.get(this).getUiComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        // Binds the view fields after the layout is set, since they come from it.
        ButterKnife.bind(this);
        try {
            // If the lookup of the app's own package fails, the error is logged and the version
            // field stays as the layout set it.
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.error("Cannot read the version", e);
        }
    }

    void openPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getPrivacyPolicyUrl())));
    }

    void openFeedbackForm() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getFeedbackUrl())));
    }
}
