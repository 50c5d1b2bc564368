package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's region, which no registry serves: a region known by its name.
 */
public final class Region {
    private final String name;

    public Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
