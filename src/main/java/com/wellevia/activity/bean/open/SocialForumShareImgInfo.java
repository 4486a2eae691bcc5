package com.wellevia.activity.bean.open;

/** An image to share to the community page. */
public class SocialForumShareImgInfo {
    public String imagePath;
    public String title;
    public String content;
}
