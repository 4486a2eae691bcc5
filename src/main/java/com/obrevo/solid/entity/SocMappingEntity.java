package com.obrevo.solid.entity;

import java.util.Map;

/** A tenant's SoC code to marketing name mapping for one maker. */
public class SocMappingEntity {
    public String manufacturer;
    public Map<String, String> map;
}
