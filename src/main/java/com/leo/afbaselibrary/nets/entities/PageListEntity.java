/*
 * Holds one page of a paged reply as gson fills it: the items of that page, plus the page count
 * and item count of the whole list.
 */
package com.leo.afbaselibrary.nets.entities;

import java.util.List;

/**
 * One page of a paged list reply.
 */
public class PageListEntity<T> {
    private List<T> content;
    /**
     * Stays 0 when the reply lacks the field, since gson leaves unmatched fields at their
     * defaults.
     */
    private int totalPages;
    private int totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
