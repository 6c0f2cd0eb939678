package com.lorvadex.apisdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged result; pageNumber counts from 1.
 */
public class Page<T> implements Serializable {

    private List<T> list;
    private int pageNumber;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
