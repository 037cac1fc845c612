/*
 * Base class for a call dispatcher: subclasses report running and queued calls and accept a
 * request limit. The default getters return a fixed 64 and a null executor.
 */
package com.bytedance.sdk.component.network.http;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class Dispatcher {
    /**
     * 返回请求的AsyncCall，那些实在运行的
     * 请求，就在该方法中返回
     */
    public abstract List<AsyncCall> runningCalls();

    /**
     * 设置请求的个数
     */
    public abstract void setMaxRequests(int maxRequests);

    /**
     * 获取最大的请求数
     *
     */
    public int getMaxRequests() {
        // Fixed value; it does not reflect setMaxRequests unless a subclass overrides it.
        return 64;
    }

    /**
     * 获取那些在等等队列中等待的请求
     */
    public abstract List<AsyncCall> queuedCalls();

    /**
     * 获取执行者Service
     */
    public ExecutorService executorService() {
        return null;
    }
}
