package com.netease.bolo.android.api;

/**
 * In RequestCallback, unauthorized is only ever true together with success false.
 */
public abstract class ResultListener {

    /**
     * 操作返回结果回调函数
     *
     * @param success true 成功； false 失败
     * @param e 操作失败时的异常，可能为空
     */
    public abstract void onResult(boolean success, boolean unauthorized, Throwable e);
}
