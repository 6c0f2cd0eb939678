package com.lorvadex.apisdk.update;

/**
 * Turns the raw response text from the check url into a Version.
 */
public interface ResponseParser {

    /**
     * 解析远程服务器
     *
     * @param response 响应内容
     */
    Version parser(String response);
}
