package com.androidnetworking.common;

/**
 * Part of the Fast Android Networking replacement: the priority a request asks for.
 */
public enum Priority {
    /**
     * Only MEDIUM exists in this stub; the library's Priority also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
