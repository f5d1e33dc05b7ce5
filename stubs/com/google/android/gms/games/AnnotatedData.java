/* Stand-in for Play Games Services' AnnotatedData (the library comes only as an AAR): the data a load gave. */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
