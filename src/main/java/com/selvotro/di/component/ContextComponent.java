/*
 * Exposes a Context for other components, such as UiComponentImpl, to draw on.
 */
package com.selvotro.di.component;

import android.content.Context;

public interface ContextComponent {
    Context context();
}
