package com.elbevik.app.zjxt.common.callback;

/**
 * 数据处理回调
 * <p>
 * verify runs on a worker thread (BasePresenter.executeTask), for example to cache the loaded
 * data; onLoadingChanged then runs on the caller's side with verify's result, false when verify
 * threw.
 *
 * @param <T> 数据类型
 */
public interface LoadCallback<T> {

    /**
     * 在后台处理数据
     *
     * @param data 数据
     * @param key  调用方传入的标识，可为 null
     * @return 处理是否成功
     */
    boolean verify(T data, String key);

    /**
     * 处理结束
     *
     * @param success verify 的结果
     */
    void onLoadingChanged(boolean success);
}
