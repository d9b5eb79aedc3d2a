package com.sydelin.platform.bean;

/** The paging numbers of a list page (questions, gifts, gift serials), as the response sets them. */
public class PageResult {
    private int pageIndex;
    private int pageSize;
    private int total;
    private int totalPage;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
