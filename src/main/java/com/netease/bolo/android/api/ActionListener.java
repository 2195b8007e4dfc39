package com.netease.bolo.android.api;

/**
 * One operation reports onStart when it begins and onFinish with its result when it ends.
 */
public interface ActionListener {

    /**
     * 操作开始的时候，会触发该事件
     */
    public void onStart();

    /**
     * 操作结束的时候，会触发该事件
     * @param success 操作结果
     */
    public void onFinish(boolean success);
}
