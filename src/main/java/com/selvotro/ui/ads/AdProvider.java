/*
 * Banner contract: a view to place, plus load, destroy and a display name.
 */
package com.selvotro.ui.ads;

import android.view.View;

public interface AdProvider {
    View getView();
    void load();
    void destroy();
    String getName();
}
