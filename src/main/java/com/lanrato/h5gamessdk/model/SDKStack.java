package com.lanrato.h5gamessdk.model;

import java.util.Stack;

/**
 * Fragment栈，栈顶为当前显示的元素
 */
public class SDKStack<T> extends Stack<T> {

    /** 当前显示的元素（最后入栈的），栈空时为null */
    public T getFirst() {
        return empty() ? null : peek();
    }
}
