/*
 * Holds paging data that may arrive under two naming schemes; the page number, page count and
 * total count getters merge them by falling back to the alternate field when the preferred one is
 * 0. Each fallback getter writes its result back into the preferred field, so once nonzero it
 * stops following the others.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Page")
public class Page extends BaseModel  {
    private int currentPage;
    private int maxPageNumber;
    private int pageNumber;

    private int totalPage;
    private int last_page;
    private int totalCount;
    private int total;
    private int current_page;
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Example: pageNumber 0, currentPage 0, current_page 3 returns 3 and stores it, so a later
     * setCurrentPage(5) leaves the result at 3; with all three 0 it returns 0 and rechecks next
     * call.
     */
    public int getPageNumber() {
        if (pageNumber==0){
            pageNumber=currentPage;
        }
        if (pageNumber==0){
            pageNumber=current_page;
        }
        return pageNumber;
    }


    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Same fallback order as getPageNumber: maxPageNumber, then totalPage, then last_page, caching
     * the first nonzero value.
     */
    public int getMaxPageNumber() {
        if (maxPageNumber==0){
            maxPageNumber=totalPage;
        }
        if (maxPageNumber==0){
            maxPageNumber=last_page;
        }
        return maxPageNumber;
    }

    public void setMaxPageNumber(int maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public int getTotalCount() {
        if (totalCount==0){
            totalCount=total;
        }
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the raw field, not the merged value that getPageNumber gives.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }
}
