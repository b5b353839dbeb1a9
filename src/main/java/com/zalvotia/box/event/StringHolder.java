/*
 * Immutable wrapper, so subscribers can select this String payload by its event type.
 */
package com.zalvotia.box.event;

/**
 * EventBus event: the package name of an app that was installed, replaced or removed.
 */
public class StringHolder {

    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
