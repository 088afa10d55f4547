/*
 * Describes one page of comments: the comment array, the package name, the page number and size,
 * and an end flag. The fields are public and are also reachable through plain getters and setters.
 */
package com.meta.box.gamelib.mv.bean.home;

public class CommentMessageBean {

    public CommentMessageBeanComments[] comments;
    /**
     * Defaults to false until it is set. Its getter is named getEnd rather than isEnd.
     */
    public boolean end;
    public String packageName;
    public int pageNum;
    public int pageSize;

    public CommentMessageBeanComments[] getComments() {
        return comments;
    }

    public boolean getEnd() {
        return end;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setComments(CommentMessageBeanComments[] comments) {
        this.comments = comments;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
