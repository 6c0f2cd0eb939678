package com.lorvadex.apisdk.update;

/**
 * App 更新接口
 */
public interface AppUpdate {

    /** 释放资源 */
    void release();

    /**
     * App 自定义显示接口
     *
     * @param customDisplayer
     */
    void setCustomDisplayer(Displayer customDisplayer);

    /**
     * 检查最新的版本
     *
     * @param url    请求url
     * @param parser 解析请求结果
     */
    void checkAndUpdateDirectly(String url, ResponseParser parser);

    /**
     * 更新并下载当前应用
     */
    void downloadAndInstallCurrent();

    Version getLatestVersion();

    void checkLatestVersion(String url, ResponseParser parser);

    /**
     * Takes a Version like the one returned by the ResponseParser passed to a check method.
     */
    void downloadAndInstall(Version version);

    void callOnResume();

    void callOnPause();

    void setUpdateToast(boolean enabled);
}
