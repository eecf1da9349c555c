/*
 * A tab card inflated from its own layout, exposing its child views through getters so a caller
 * can fill the thumbnail, favicon and title. The close control reports this card to the
 * OnDeleteListener.
 */
package com.selvotro.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotro.full.R;

/**
 * A card of the tab carousel: the tab's thumbnail, favicon and title, and a control that closes
 * the tab.
 */
public class CarouselTabView extends FrameLayout {

    private final View cardBackgroundView;
    private final ImageView imageView;
    private final ImageView faviconView;
    private final TextView titleView;
    private OnDeleteListener onDeleteListener;

    public CarouselTabView(Context context) {
        super(context);
        // Inflates into this FrameLayout itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.view_carousel_tab, this);
        cardBackgroundView = findViewById(R.id.card);
        imageView = findViewById(R.id.image);
        faviconView = findViewById(R.id.favicon);
        titleView = findViewById(R.id.title);
        // The listener is read when the click happens, so a listener set or replaced after
        // construction still applies; with none set the click does nothing.
        findViewById(R.id.delete).setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(this);
            }
        });
    }

    public View getCardBackgroundView() {
        return cardBackgroundView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getFaviconView() {
        return faviconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Passing null stops delete clicks from being reported.
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(CarouselTabView view);
    }
}
