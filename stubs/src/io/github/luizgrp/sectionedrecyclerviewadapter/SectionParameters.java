package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for the sectioned RecyclerView adapter library, which no registry serves: the layouts of
 * one section's item rows and (optional) header row.
 */
public final class SectionParameters {
    public final Integer itemResourceId;
    public final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int resourceId) {
            this.itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            this.headerResourceId = resourceId;
            return this;
        }

        /**
         * Only item and header layouts are taken here; the library's builder also takes footer,
         * loading, failed and empty layouts.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
