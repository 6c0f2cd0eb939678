package com.lorvadex.apisdk.model;

import java.io.Serializable;

/**
 * An advertisement: the picture at imgurl, opening url when tapped.
 */
public class ADImage implements Serializable {

    private String imgurl;
    private String url;

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}
