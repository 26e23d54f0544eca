/*
 * Immutable name and value pair; the tests expect the name pext and a JSON object as the value.
 */
package com.syvidex.msdk.api.sdk;

/**
 * A name and value pair of extra pay information.
 */
public class QOtherpayinfo {
    private String name;
    private String value;

    public QOtherpayinfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
