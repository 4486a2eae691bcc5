package com.wellevia.activity.bean.open;

import java.util.ArrayList;
import java.util.List;

/** A moment to publish: its text and picture addresses. */
public class MomentEntity {
    public String content;
    public List<String> picList = new ArrayList<>();
    public String publishLocation;

    public MomentEntity(String content, List<String> picList) {
        this.content = content;
        if (picList != null) this.picList = picList;
    }
}
