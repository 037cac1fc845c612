package com.bytedance.sdk.component.network.http;

/**
 * 可以用于扩展请求策略的接口
 * 可以当作拦截器,拦截请求,然后改成自己想要执行的
 */
public interface DialogController {
    /**
     * 提供当前请求,并可以继续向下游执行请求
     */
    interface Provider {
        /**
         * 上游的请求
         */
        AdLogger request();

        /**
         * 为下游提供一个请求
         */
        Call call(AdLogger request);
    }

    /**
     * 处理一个请求,返回对应的Call
     */
    Call newCall(Provider provider);
}
