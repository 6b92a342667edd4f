/* Stand-in for React Native (react-android), whose JavaScript engine and bridge are native
 * libraries that cannot load on a JVM: only what this app and its tests use. */
package com.facebook.react.bridge;

/** What a native method answers JavaScript with. */
public interface Promise {
    void resolve(Object value);
}
