/*
 * Keeps the element type T unchanged and passes upstream.b a handler that sends each throwable to
 * ExceptionMapper.map and wraps the mapped result with r83.a.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import com.huawei.phoneservice.feedback.media.api.exception.ExceptionMapper;

import unnamed.r83;
import unnamed.u83;
import unnamed.v83;

/**
 * 错误映射转换器
 * 上游出错时，用 ExceptionMapper 转换后的结果继续
 */
public class ErrorMappingTransformer<T> implements v83<T, T> {
    @Override
    public u83<T> a(r83<T> upstream) {
        return upstream.b(throwable ->
                r83.a(ExceptionMapper.map(throwable))
        );
    }
}
