package com.selvotro.task;

import java.util.concurrent.ExecutionException;

/**
 * Callback to listen the successful result or the failure of an Operation.
 *
 * @param <ResultT>
 *            Operation result type
 */
public interface Callback<ResultT> {
    /**
     * Notify the caller that the operation has finished successfully.
     *
     * @param result
     *            operation's result.
     */
    void onSuccess(ResultT result);

    /**
     * Notify the caller that the operation has failed.
     *
     * @param failure
     *            the cause of the failure.
     */
    void onFailure(ExecutionException failure);
}
