package com.obrevo.solid.entity;

/** One device in a decode white list: brand and model as Build reports them. */
public class DeviceModeEntity {
    public String brand;
    public String model;
}
