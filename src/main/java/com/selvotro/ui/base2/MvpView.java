package com.selvotro.ui.base2;

/**
 * Marker interface for views that a {@link BasePresenter} can be attached to.
 */
public interface MvpView {
}
