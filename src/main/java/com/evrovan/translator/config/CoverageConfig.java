package com.evrovan.translator.config;

/**
 * Coverage-build settings. Only an instrumented (coverage) build dumps coverage data when a
 * screen stops or is destroyed; this build is not one.
 */
public final class CoverageConfig {

    public static final boolean enabled = false;

    /** The empty page a web view may load before going back or being destroyed. */
    public static final String BLANK_URL = "about:blank";

    private CoverageConfig() {
    }
}
