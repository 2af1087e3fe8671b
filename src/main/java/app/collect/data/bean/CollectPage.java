/*
 * One page of collected articles read from a server response: the current page number, the page
 * count and a sorted set of items. The code, message, size and total setters accept their values
 * but keep nothing.
 */
package app.collect.data.bean;

import java.util.TreeSet;

public class CollectPage {
    public int currentPage;
    public int pages;
    /**
     * A TreeSet orders by the items' natural ordering, so an item that compares equal to one
     * already present is not added.
     */
    public TreeSet<CollectItem> list;

    public void setCode(int code) {
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setMessage(String message) {
    }

    public void setSize(int size) {
    }

    public void setTotal(int total) {
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setList(TreeSet<CollectItem> list) {
        this.list = list;
    }

    public TreeSet<CollectItem> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPages() {
        return pages;
    }
}
