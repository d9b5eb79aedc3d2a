package com.sydelin.platform.support.callback;

/** How a ControlBaseFragment page handles its loading overlay and failed requests. */
public interface PageConfig {
    /** Request types whose failures only toast. */
    int[] controllRequest();

    /** Whether the loading overlay shows from the start. */
    boolean loadImmediately();

    /** Whether a success hides the overlay by itself. */
    boolean autoControlDoor();
}
