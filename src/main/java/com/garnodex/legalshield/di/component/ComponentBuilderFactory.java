/*
 * Wraps DaggerApplicationComponent's builder so callers build the graph through this class. Only
 * the application module can be passed in, and Dagger makes every other module itself. build()
 * needs applicationModule first: that module has no no-argument constructor, so Dagger's build
 * throws IllegalStateException without it.
 */
package com.garnodex.legalshield.di.component;

import com.garnodex.legalshield.di.module.ApplicationModule;

/** Builds the ApplicationComponent that Dagger generates. */
public final class ComponentBuilderFactory {
    private ComponentBuilderFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();

        public Builder applicationModule(ApplicationModule module) {
            builder.applicationModule(module);
            return this;
        }

        public ApplicationComponent build() {
            return builder.build();
        }
    }
}
