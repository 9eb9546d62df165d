package com.ur.injection;

/** Stand-in of the host's injection API: puts a type on one of the host's extension points. */
public interface Binder {
    <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> type);
}
