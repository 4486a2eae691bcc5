// Stand-in for the AWS SDK's Region: a named region.
package com.amazonaws.regions;

public final class Region {

    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(String name) {
        return new Region(name);
    }

    public String getName() {
        return name;
    }
}
