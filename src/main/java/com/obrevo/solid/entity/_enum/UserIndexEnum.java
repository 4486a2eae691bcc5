/*
 * Maps four user slots, indices 0 to 3, to bits 1, 2, 4 and 8, so one int mask can record which
 * slots are taken. findUserIndexValue turns an index into its bit, and genUserIndex picks the
 * lowest free index from such a mask.
 */
package com.obrevo.solid.entity._enum;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * DES:获取userIndex
 */
@Keep
public enum UserIndexEnum {

    /**
     * 0号用户
     */
    UserIndex0(0, 1),
    /**
     * 1号用户
     */
    UserIndex1(1, 1 << 1),
    /**
     * 2号用户
     */
    UserIndex2(2, 1 << 2),
    /**
     * 3号用户
     */
    UserIndex3(3, 1 << 3),
    ;

    /**
     * 自身Index
     */
    private final int index;
    /**
     * index对应的位标记值
     */
    private final int indexValue;

    UserIndexEnum(int index, int indexValue) {
        this.index = index;
        this.indexValue = indexValue;
    }

    /**
     * 通过UserIndex返回值
     *
     * @param index 用户index
     * @return 对应的位标记值，未找到时返回null
     */
    public static Integer findUserIndexValue(int index) {
        final UserIndexEnum[] values = values();
        for (UserIndexEnum value : values) {
            if (value.index == index) {
                return value.indexValue;
            }
        }
        return null;
    }

    /**
     * 获取新加入房间时的index
     *
     * @param userIndex 已占用index的位标记
     * @return 最小的未占用index，全部占用时返回null
     */
    public static final Integer genUserIndex(int userIndex) {
        List<UserIndexEnum> userIndexList = Arrays.asList(values());
        // Sorting by index makes the lowest free slot the first one found, whatever the
        // declaration order.
        Collections.sort(userIndexList, (o1, o2) -> o1.index - o2.index);
        for (UserIndexEnum item : userIndexList) {
            // With mask 5 (slots 0 and 2 taken), slot 0 gives tag 1 and slot 1 gives 0, so 1 is
            // returned; mask 15 leaves no slot free and the method returns null.
            int tag = userIndex & item.indexValue;
            if (0 == tag) {
                return item.index;
            }
        }
        return null;
    }
}
