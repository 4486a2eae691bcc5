/*
 * Models a published moment: author, content, media, location, topics, visibility, and nested
 * reply and upvote lists, all mapped by Gson from the keys in @SerializedName. The getters wrap
 * the primitive fields in boxed types, so they never return null for them, and the setters that
 * take boxed values unbox them on assignment. Comment and UpvoteUser are non-static inner classes
 * with private fields and only a toString. Their toString methods and the top-level toString
 * together give a readable dump of a whole moment.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentPublish {

    @SerializedName( "avatar" )
    @Expose
    private String avatar;
    @SerializedName( "content" )
    @Expose
    private String content;
    @SerializedName( "date" )
    @Expose
    private long date;
    @SerializedName( "id" )
    @Expose
    private int id;
    /**
     * picList is a single string, not a list, unlike topicList and the two nested lists.
     */
    @SerializedName( "picList" )
    @Expose
    private String picList;
    /**
     * 位置信息
     */
    @SerializedName( "publishLocation" )
    @Expose
    private String publishLocation;
    @SerializedName( "replyCount" )
    @Expose
    private int replyCount;
    @SerializedName( "replyList" )
    @Expose
    private List<MomentPublish.Comment> replyList;
    @SerializedName( "roleName" )
    @Expose
    private String roleName;
    @SerializedName( "status" )
    @Expose
    private int status;

    /**
     * videoUrl and videoSnapshot have no getter or setter, so they can only be filled by
     * reflection such as Gson and are read back only through toString.
     */
    @SerializedName( "videoUrl" )
    @Expose
    private String videoUrl;

    @SerializedName( "videoSnapshot" )
    @Expose
    private String videoSnapshot;


    @SerializedName( "topicList" )
    @Expose
    private List<String> topicList;
    @SerializedName( "upvote" )
    @Expose
    private boolean upvote;
    @SerializedName( "upvoteCount" )
    @Expose
    private int upvoteCount;
    @SerializedName( "upvoteUserList" )
    @Expose
    private List<MomentPublish.UpvoteUser> upvoteUserList;
    @SerializedName( "userId" )
    @Expose
    private int userId;
    @SerializedName( "visibility" )
    @Expose
    private int visibility;

    /**
     * Declared as Object although the field is a String, so callers must cast the result to use it
     * as text; getPublishLocation works the same way.
     */
    public Object getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /**
     * Autoboxes the primitive long, so the result is never null and is 0 when the JSON had no
     * date; the Integer and Boolean getters below behave the same way.
     */
    public Long getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getPicList() {
        return picList;
    }

    public Object getPublishLocation() {
        return publishLocation;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public List<MomentPublish.Comment> getReplyList() {
        return replyList;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getStatus() {
        return status;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public Boolean getUpvote() {
        return upvote;
    }

    public Integer getUpvoteCount() {
        return upvoteCount;
    }

    public List<MomentPublish.UpvoteUser> getUpvoteUserList() {
        return upvoteUserList;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unboxes on assignment, so passing null throws NullPointerException; the other setters that
     * take Integer or Boolean do the same.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public void setPublishLocation(String publishLocation) {
        this.publishLocation = publishLocation;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are visible here;
     * setTopicList and setUpvoteUserList do the same.
     */
    public void setReplyList(List<MomentPublish.Comment> replyList) {
        this.replyList = replyList;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicList(List<String> topicList) {
        this.topicList = topicList;
    }

    public void setUpvote(Boolean upvote) {
        this.upvote = upvote;
    }

    public void setUpvoteCount(Integer upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public void setUpvoteUserList(List<MomentPublish.UpvoteUser> upvoteUserList) {
        this.upvoteUserList = upvoteUserList;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }


    /**
     * Prints every field, including the two video fields, and expands replyList and upvoteUserList
     * through the toString of Comment and UpvoteUser; a null list prints as null.
     */
    @Override
    public String toString() {
        return "MomentPublish{"
                + "id=" + id
                + ", userId=" + userId
                + ", roleName='" + roleName + '\''
                + ", avatar='" + avatar + '\''
                + ", content='" + content + '\''
                + ", picList='" + picList + '\''
                + ", videoUrl='" + videoUrl + '\''
                + ", videoSnapshot='" + videoSnapshot + '\''
                + ", upvote=" + upvote
                + ", upvoteCount=" + upvoteCount
                + ", replyCount=" + replyCount
                + ", upvoteUserList=" + upvoteUserList
                + ", replyList=" + replyList
                + ", publishLocation='" + publishLocation + '\''
                + ", date=" + date
                + ", status=" + status
                + ", visibility=" + visibility
                + ", topicList=" + topicList
                + '}';
    }

    /**
     * One reply in replyList, declared as a non-static inner class; it has no accessors, so its
     * values are visible only through toString.
     */
    public class Comment {
        @SerializedName( "avatar" )
        @Expose
        private String avatar;

        @SerializedName( "content" )
        @Expose
        private String content;

        @SerializedName( "contentId" )
        @Expose
        private int contentId;

        /**
         * date is a long while contentId, id, type and userId are ints; type is kept as a raw
         * number, and no constants for it are defined here.
         */
        @SerializedName( "date" )
        @Expose
        private long date;

        @SerializedName( "id" )
        @Expose
        private int id;

        @SerializedName( "roleName" )
        @Expose
        private String roleName;

        @SerializedName( "type" )
        @Expose
        private int type;

        @SerializedName( "userId" )
        @Expose
        private int userId;


        @Override
        public String toString() {
            return "Comment{" + "id=" + id + ", userId=" + userId + ", roleName='" + roleName + '\''
                    + ", avatar='" + avatar + '\'' + ", type=" + type + ", content='" + content + '\''
                    + ", contentId=" + contentId + ", date=" + date + '}';
        }
    }

    /**
     * One entry of upvoteUserList, holding the user id, role name and avatar; like Comment, it has
     * no accessors and exposes its values only through toString.
     */
    public class UpvoteUser {

        @SerializedName( "avatar" )
        @Expose
        private String avatar;

        @SerializedName( "roleName" )
        @Expose
        private String roleName;

        @SerializedName( "userId" )
        @Expose
        private int userId;


        @Override
        public String toString() {
            return "UpvoteUser{" + "userId=" + userId + ", roleName='" + roleName + '\'' + ", avatar='"
                    + avatar + '\'' + '}';
        }
    }
}
