// Stand-in for the HTTP library com.ansen.http.net: receives the parsed answer (none on failure) on the main thread.
package com.ansen.http.net;

public interface RequestDataCallback<T> {
    void dataCallback(T obj);
}
