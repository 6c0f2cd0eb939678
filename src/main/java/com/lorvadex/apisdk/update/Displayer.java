package com.lorvadex.apisdk.update;

/**
 * Callbacks installed through AppUpdate.setCustomDisplayer.
 */
public interface Displayer {

    /**
     * 当前 App 是最新版本
     */
    void showIsLatestVersion();

    /**
     * 发现最新的版本待更新
     *
     * @param version 版本信息
     */
    void showFoundLatestVersion(Version version);

}
