/*
 * Hosts the app's top-level screens behind a navigation drawer and runs the banner ad. onCreate
 * injects dependencies, binds the layout, shows the browser screen on a fresh start and starts an
 * AdManager, whose callbacks come back through the AdManagerView methods; onDestroy stops it.
 * Drawer choices, and the openGetAll and openGetting calls made by screens, all swap the fragment
 * in the content container. Activity and permission results are handed on to the UploadManager
 * after the superclass has seen them.
 */
package com.selvotro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.di.component.FragmentComponent;
import com.selvotro.full.R;
import com.selvotro.ui.ads.AdManager;
import com.selvotro.ui.ads.AdManagerView;
import com.selvotro.ui.ads.AdProvider;
import com.selvotro.ui.base.BaseActivity;
import com.selvotro.util.PlayStoreOpener;

/**
 * The launcher screen: a navigation drawer over the top-level screens, which it shows in content,
 * and the ad banner below them.
 */
public class MainActivity extends BaseActivity implements AdManagerView, NavigationView.OnNavigationItemSelectedListener {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(MainActivity.class);

    UploadManager uploadManager;
    AppConfig appConfig;

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ViewGroup content;
    ViewGroup bannerContainer;

    /**
     * Factory for the screens shown in content, taken from the application in onCreate.
     */
    private FragmentComponent fragments;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GTAApp app = GTAApp.get(this);
        // Injection runs before super.onCreate, so the injected fields are set before any
        // superclass setup that may use them.
        app.getUiComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding follows setContentView because the views have to be inflated before they can be
        // found.
        ButterKnife.bind(this);
        fragments = app.getFragmentComponent();

        navigationView.setNavigationItemSelectedListener(this);
        // A recreated activity keeps the screen its fragment manager restored.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_browser);
            // The first screen is passed false, unlike the screens opened later, which pass true.
            replaceFragment(R.id.content, fragments.browserFragment(), false);
        }

        adManager = new AdManager(this);
        attachPresenter(adManager, this);
        adManager.start();
    }

    @Override
    protected void onDestroy() {
        // The ad manager is stopped before the superclass tears the activity down.
        adManager.stop();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_browser:
                fragment = fragments.browserFragment();
                break;
            case R.id.nav_getting:
                fragment = fragments.gettingFragment();
                break;
            case R.id.nav_file_manager:
                fragment = fragments.fileManagerFragment();
                break;
            case R.id.nav_uploads:
                fragment = fragments.uploadsFragment();
                break;
            case R.id.nav_settings:
                fragment = fragments.settingsFragment();
                break;
            default:
                // Returning false for an unknown item leaves the drawer's selection unchanged and
                // the current screen in place.
                return false;
        }
        replaceFragment(R.id.content, fragment, true);
        // The drawer closes only after a known item has swapped the screen.
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Shows the get-all screen, which the browser's page parse opens.
     */
    public void openGetAll() {
        // The switch above has no case for this screen, and the drawer's checked item is left as
        // it was.
        replaceFragment(R.id.content, fragments.getAllFragment(), true);
    }

    /**
     * Shows the getting screen (the downloads), as its drawer item does.
     */
    public void openGetting() {
        // Checking the item keeps the drawer in step with the screen shown, just as a drawer tap
        // would.
        navigationView.setCheckedItem(R.id.nav_getting);
        replaceFragment(R.id.content, fragments.gettingFragment(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadManager receives every result whatever its request code, and it is left to pick
        // out its own.
        uploadManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on in the same way, for every request code.
        uploadManager.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAdLoaded(AdProvider provider) {
        // The load, failure and click callbacks for the banner only log.
        log.debug("Banner loaded: {}", provider.getName());
    }

    @Override
    public void onAdFailed(AdProvider provider, String message) {
        log.debug("Banner failed: {}, {}", provider.getName(), message);
    }

    @Override
    public void onAdClicked(AdProvider provider) {
        log.debug("Banner clicked: {}", provider.getName());
    }

    @Override
    public void showFullVersionPromo() {
        // The promo opens the store page for the package that AppConfig names.
        PlayStoreOpener.openStore(this, appConfig.getStorePackage());
    }

    @Override
    public void onAdDisplayed(AdProvider provider) {
        // The provider's view is put into the container before its load begins.
        bannerContainer.addView(provider.getView());
        provider.load();
    }
}
