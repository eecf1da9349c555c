/*
 * Guides the user through a showcase overlay of the browser screen: an intro, then the address
 * field, the floating action button, and the navigation spot at the toolbar's start. show builds
 * the overlay unless a stored preference marks the tutorial as done. Each press of the overlay
 * button runs advanceStep, which acts on the current step and then increments it. The last press
 * saves the flag, hides the overlay and releases the orientation lock that show set.
 */
package com.selvotro.ui.browser.tutorial;

import android.content.pm.ActivityInfo;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.selvotro.full.R;
import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.browser.helpers.FabAnimator;
import com.selvotro.util.FontUtils;
import com.selvotro.util.PreferenceStore;

public class BrowserTutorial {

    private final BrowserFragment fragment;
    /**
     * Read from preferences only on the first show call and set when the final step runs, so any
     * later show call returns at once.
     */
    private boolean finished;
    /**
     * Counts presses of the overlay button: 0 moves to the address field, 1 to the action button,
     * 2 to the navigation, and 3 or more finish.
     */
    private int step = 0;

    private PreferenceStore prefs;
    private ShowcaseView showcaseView;

    public BrowserTutorial(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        if (prefs == null) {
            prefs = new PreferenceStore(fragment.getContext());
            finished = prefs.getBoolean("tutorial_browser", false);
        }
        if (finished) {
            return;
        }
        // The orientation stays locked for the whole tutorial and is released with
        // SCREEN_ORIENTATION_UNSPECIFIED, the activity's own setting, in the final step.
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        showcaseView = new ShowcaseView.Builder(fragment.getActivity())
                .setTarget(Target.NONE)
                .withMaterialShowcase()
                .setContentTitlePaint(FontUtils.createTextPaint(fragment.getContext(), FontUtils.FontFace.QUARMIC_SANS))
                .setContentTitle(getResString(R.string.tutorial_browser_start_title))
                .setContentText(getResString(R.string.tutorial_browser_start_descr))
                .setOnClickListener(createNextListener())
                .build();
        showcaseView.setStyle(R.style.Showcase_Tutorial);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Converts 12 dp to whole pixels by truncation; for example, a density of 2.75 gives 33.
        final int margin = Float.valueOf(12 * fragment.getResources().getDisplayMetrics().density).intValue();
        lp.setMargins(margin, margin, margin, margin);
        showcaseView.setButtonPosition(lp);
        showcaseView.setButtonText(getResString(R.string.next));
    }

    private View.OnClickListener createNextListener() {
        return v -> advanceStep(v);
    }

    private void advanceStep(View v) {
        switch (step) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(R.id.url, fragment.getActivity()), true);
                showcaseView.setContentTitle(getResString(R.string.tutorial_browser_addr_title));
                showcaseView.setContentText("");
                break;
            case 1:
                FloatingActionButton fab = findFab();
                FabAnimator.show(fab);
                // The 300 ms delay equals the FabAnimator slide, so the highlight is placed only
                // after the button has moved into view.
                showcaseView.postDelayed(() ->
                                targetFab(fab), 300);
                break;
            case 2:
                FabAnimator.hide(findFab());
                View toolbar = ButterKnife.findById(fragment.getView(), R.id.toolbar);
                // The same value is used for both x and y, which puts the spot half a toolbar
                // height in from the toolbar's left end.
                int height = toolbar.getHeight() / 2;
                showcaseView.setShowcase(new PointTarget(height, height), true);
                showcaseView.setContentTitle(getResString(R.string.tutorial_browser_main_nav_title));
                showcaseView.setContentText(getResString(R.string.tutorial_browser_main_nav_descr));
                showcaseView.setButtonText(getResString(R.string.close));
                break;
            // Reached on the press after the navigation step, whose button was relabelled close.
            default:
                finished = true;
                prefs.putBoolean("tutorial_browser", true);
                showcaseView.hide();
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
        step++;
    }

    private void targetFab(FloatingActionButton fab) {
        showcaseView.setShowcase(new ViewTarget(fab), true);
        showcaseView.setContentTitle(getResString(R.string.tutorial_browser_gta_btn_title));
        showcaseView.setContentText("");
    }

    private FloatingActionButton findFab() {
        return ButterKnife.findById(fragment.getView(), R.id.fab);
    }

    private String getResString(int resId) {
        return fragment.getString(resId);
    }
}
