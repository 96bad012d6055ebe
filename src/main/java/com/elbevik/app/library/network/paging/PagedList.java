/*
 * Holds one page of list data: the items together with the current page, the page count and the
 * item count.
 */
package com.elbevik.app.library.network.paging;

import java.io.Serializable;
import java.util.List;

/**
 * 分页接口列表数据统一格式
 */
@SuppressWarnings("all")
public class PagedList<T> implements Serializable {
    private int CurrentPage;
    private int TotalItemCount;
    private int TotalPage;
    private List<T> List;

    /**
     * 判断是否有下一页数据
     */
    public boolean hasNextPage () {
        // Reads the raw field rather than getCurrentPage, so a page of 0 is not normalized here.
        // With TotalPage 3 this returns true for CurrentPage 0 through 3 and false at 4.
        return (TotalPage > 0) && (CurrentPage <= TotalPage);
    }

    public int getCurrentPage () {
        // Treats an unset page of 0 as page 1 and writes that value back into the field.
        CurrentPage = CurrentPage == 0 ? 1 : CurrentPage;
        return CurrentPage;
    }

    public void setCurrentPage (int currentPage) {
        CurrentPage = currentPage;
    }

    public int getTotalItemCount () {
        return TotalItemCount;
    }

    public void setTotalItemCount (int totalItemCount) {
        TotalItemCount = totalItemCount;
    }

    public int getTotalPage () {
        return TotalPage;
    }

    public void setTotalPage (int totalPage) {
        TotalPage = totalPage;
    }

    public List<T> getList () {
        return List;
    }

    public void setList (List<T> list) {
        List = list;
    }
}
