package com.selvotro.task;

import java.util.concurrent.Future;

/**
 * A Future that also reports start and delivers results to callbacks.
 */
public interface ListenableFuture<ResultT> extends Future<ResultT> {
    /**
     * Runs the operation again; it must have completed or been cancelled.
     */
    void reschedule();

    /**
     * 注册回调的成功,失败和被取消的操作。
     *
     * @param callback 回调处理
     */
    void addCallback(Callback<? super ResultT> callback);
}
