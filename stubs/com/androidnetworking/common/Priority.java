package com.androidnetworking.common;

/** Request priority of the Fast Android Networking replacement. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
