// Stands in for firebase-common's LibraryVersionComponent (not served): only its VersionExtractor interface is used.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
