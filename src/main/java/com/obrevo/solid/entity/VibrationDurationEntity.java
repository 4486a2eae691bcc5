/*
 * Describes one vibration band: a strength range and the duration used for it, sorted longest
 * duration first.
 */
package com.obrevo.solid.entity;

/**
 * DES:震动强度的定义实体数据
 */
public class VibrationDurationEntity implements Comparable<VibrationDurationEntity> {
    /**
     * 强度最小值
     */
    public int strengthMin;
    /**
     * 强度最大值
     */
    public int strengthMax;
    /**
     * 强度对应的持续时长
     */
    public int duration;

    public VibrationDurationEntity(int strengthMin, int strengthMax, int duration) {
        this.strengthMin = strengthMin;
        this.strengthMax = strengthMax;
        this.duration = duration;
    }

    /**
     * 按持续时长降序排列
     */
    @Override
    public int compareTo(VibrationDurationEntity entity) {
        if (entity != null) {
            // Other minus this gives descending order: with this at 50 and entity at 80 the result
            // is 30, so this band sorts after the 80 one; a null argument returns 0.
            return entity.duration - this.duration;
        }
        return 0;
    }
}
