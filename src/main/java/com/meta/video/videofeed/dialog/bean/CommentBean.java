/*
 * Carries a comment count together with a list of CommentItemBean entries through plain getters
 * and setters, and serializing it carries the listed items along.
 */
package com.meta.video.videofeed.dialog.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体类
 */
public class CommentBean implements Serializable {

    /**
     * Kept apart from commentList, so it can differ from commentList.size(); no method here keeps
     * the two in step.
     */
    public int commentTotal;
    /**
     * Null until set; toString prints it through the list's own toString.
     */
    public List<CommentItemBean> commentList;

    public List<CommentItemBean> getCommentList() {
        return commentList;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentList(List<CommentItemBean> commentList) {
        this.commentList = commentList;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    @Override
    public String toString() {
        return "CommentBean{" +
                "commentTotal=" + commentTotal +
                ", commentList=" + commentList +
                '}';
    }
}
