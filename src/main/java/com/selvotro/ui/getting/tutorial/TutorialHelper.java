/*
 * Shows a one-time tutorial overlay over the getting fragment and records in preferences, under
 * tutorial_getting, that it was seen. The constructor reads that flag once. showTutorial returns
 * at once when the flag is set; otherwise it fixes the screen orientation and builds a target-less
 * material ShowcaseView whose button click calls dismissTutorial. Dismissing stores the flag,
 * hides the overlay and frees the orientation again, so helpers built afterwards skip the
 * tutorial.
 */
package com.selvotro.ui.getting.tutorial;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.selvotro.full.R;
import com.selvotro.util.FontUtils;
import com.selvotro.util.PreferenceStore;
import com.selvotro.ui.getting.GettingFragment;

public class TutorialHelper {

    private final GettingFragment fragment;
    private ShowcaseView showcaseView;
    private PreferenceStore preferences;
    private boolean tutorialShown;

    public TutorialHelper(GettingFragment fragment) {
        this.fragment = fragment;
        preferences = new PreferenceStore(fragment.getContext());
        // Defaults to false when the key was never written, so a first run shows the tutorial.
        tutorialShown = preferences.getBoolean("tutorial_getting", false);
    }

    public void showTutorial() {
        if (tutorialShown) {
            return;
        }
        // Orientation stays fixed while the overlay is up; dismissTutorial is the only place that
        // releases it.
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        showcaseView = new ShowcaseView.Builder(fragment.getActivity())
                .setTarget(Target.NONE)
                .withMaterialShowcase()
                .setContentTitlePaint(FontUtils.createTextPaint(fragment.getContext(), FontUtils.FontFace.QUARMIC_SANS))
                .setContentTitle(getText(R.string.tutorial_getting_start_title))
                .setContentText(getText(R.string.tutorial_getting_start_descr))
                .setOnClickListener(this::onShowcaseNext)
                .build();
        showcaseView.setStyle(R.style.Showcase_Tutorial_Getting);
        showcaseView.setButtonText(getText(R.string.close));
    }

    private void onShowcaseNext(View view) {
        dismissTutorial();
    }

    /**
     * Must follow showTutorial, because showcaseView is only assigned there and is null before.
     * The flag makes repeat calls no-ops, so the preference is written once. Orientation is set to
     * UNSPECIFIED, the activity's own setting.
     */
    public void dismissTutorial() {
        if (!tutorialShown) {
            tutorialShown = true;
            preferences.putBoolean("tutorial_getting", true);
            showcaseView.hide();
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Stays false while the overlay is showing, since showTutorial never sets the flag; only a
     * stored flag or a dismissal makes it true.
     */
    public boolean isTutorialShown() {
        return tutorialShown;
    }

    private String getText(int resId) {
        return fragment.getString(resId);
    }
}
