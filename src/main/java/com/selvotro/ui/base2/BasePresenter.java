package com.selvotro.ui.base2;

import io.reactivex.functions.Action;

/**
 * Base class for a presenter in the MVP pattern.
 */
public abstract class BasePresenter<T extends MvpView> {
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(BasePresenter.class);

    /**
     * Null whenever no view is attached; execute checks it before running any action.
     */
    protected T view;

    /**
     * A view instance must be passed via this call.
     */
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * A view instance must be unset by calling this method.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * Runs the action while a view is attached, logging any exception it throws.
     * Returns true if the action completed.
     */
    protected boolean execute(Action action) {
        return execute(action, null);
    }

    /**
     * Runs the action while a view is attached, logging any exception it throws
     * and passing it to the error handler. Returns true if the action completed.
     */
    protected boolean execute(Action action, BasePresenter.ErrorHandler errorHandler) {
        // With no view attached the action is skipped and false is returned, so no action runs
        // after detachView.
        if (view != null) {
            try {
                action.run();
                return true;
            } catch (Exception e) {
                // Only Exception is caught, so Errors still propagate; a failing action returns
                // false, the same as a detached view.
                logger.error("Failed to execute action", e);
                if (errorHandler != null) {
                    errorHandler.onError(e);
                }
            }
        }
        return false;
    }

    public interface ErrorHandler {
        void onError(Throwable throwable);
    }
}
