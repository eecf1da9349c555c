/*
 * Runs a one-time, three-screen showcase tutorial over the file manager fragment. show reads a
 * stored flag and, if the tutorial has not been completed, locks the orientation and builds the
 * showcase. Every tap on its button calls advance, which uses the step counter to move from the
 * intro to the filter menu item, then to the floating action button, and then saves the flag,
 * hides the overlay and unlocks rotation.
 */
package com.selvotro.ui.filemanager.tutorial;

import android.content.pm.ActivityInfo;
import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.selvotro.full.R;
import com.selvotro.ui.browser.helpers.FabAnimator;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.util.FontUtils;
import com.selvotro.util.PreferenceStore;

/**
 * A controller for tutorial.
 */
public class FileManagerTutorial {

	private final FileManagerFragment fragment;
	private PreferenceStore prefs;
	private ShowcaseView showcase;
	private boolean shown;
	
	// Initial click step counter
	private int step = 0;
	
	public FileManagerTutorial(FileManagerFragment owner) {
		this.fragment = owner;
	}
	
	public void show() {
        // Preferences are loaded once, on the first show; later calls rely on the cached shown
        // flag, which advance sets on completion.
        if (prefs == null) {
            prefs = new PreferenceStore(fragment.getContext());
            shown = prefs.getBoolean("tutorial_file_manager", false);
        }
		if (shown) { return; }
		
		// Lock orientation
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		this.showcase = new ShowcaseView.Builder(fragment.getActivity())
			.setTarget(Target.NONE)
			.withMaterialShowcase()
			.setContentTitlePaint(FontUtils.createTextPaint(fragment.getContext(), FontUtils.FontFace.QUARMIC_SANS))
			.setContentTitle(getString(R.string.tutorial_file_manager_start_title))
			.setContentText(getString(R.string.tutorial_file_manager_start_descr))
			.setOnClickListener(createClickListener())
			.build();
		showcase.setStyle(R.style.Showcase_Tutorial_FileManager);
		
		// Set button position and title
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Converts 12dp to pixels and truncates; at density 2.0 this gives a 24 px margin.
        int margin = Float.valueOf(fragment.getResources().getDisplayMetrics().density * 12).intValue();
        params.setMargins(margin, margin, margin, margin);

        showcase.setButtonPosition(params);
        showcase.setButtonText(getString(R.string.next));
	}
	
	private View.OnClickListener createClickListener() {
		return view -> advance(view);
	}
	
	// See createClickListener()
	private void advance(final View v) {
		// step is 0 on the first tap, 1 on the second, and 2 or more afterwards; it is incremented
		// after the switch, so each tap shows the next screen.
		switch (step) {
		case 0: {
			MenuItem item = fragment.getToolbar().getMenu().findItem(R.id.filter);
			showcase.setShowcase(new ViewTarget(item.getActionView()), true);
			showcase.setContentTitle(getString(R.string.tutorial_file_manager_filter_title));
			showcase.setContentText(getString(R.string.tutorial_file_manager_filter_descr));
			break;
		}
		case 1: {
			final FloatingActionButton fab = findFab();
			FabAnimator.show(fab);
			// The FAB step is posted on the showcase view with a 300 ms delay, so for that
			// interval the filter step stays on screen while the button appears.
			showcase.postDelayed(() -> showFabStep(fab), 300);
			
			break;
		}
		default:
			shown = true;
            // Saving the flag only here means a tutorial left before its last tap is shown again
            // from the start on the next launch.
            prefs.putBoolean("tutorial_file_manager", true);
			
			showcase.hide();

			// Unlock orientation
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
		step++;
	}
	
	private void showFabStep(final FloatingActionButton fab) {
		showcase.setShowcase(new ViewTarget(fab), true);
		showcase.setContentTitle(getString(R.string.tutorial_file_manager_fab_title));
		showcase.setContentText(getString(R.string.tutorial_file_manager_fab_descr));
	}
	
	private FloatingActionButton findFab() {
		return ButterKnife.findById(fragment.getView(), R.id.fab);
	}

	private String getString(int res) { return fragment.getString(res); }
}
