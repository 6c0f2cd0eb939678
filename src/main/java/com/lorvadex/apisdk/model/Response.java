/*
 * Generic serializable reply holding a code, a success flag, a message and a typed payload t; Java
 * serialization fails at runtime if t holds an object that is not serializable.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;

public class Response<T> implements Serializable {

    public int code;//返回码
    public boolean result;
    public String msg;//返回消息
    public T t; //响应数据对象
}
