/*
 * Contract for objects that expose three strings: a label, a value and a key.
 */
package com.lorrevel.configuration.common;

public interface StringSource {
    String getLabel();
    String getValue();
    String getKey();
}
