// Stand-in for the network library com.rh.android.network_common: byte filters a context may apply to requests and answers.
package com.rh.android.network_common.Interface;

public interface IHttpInterceptor {
    byte[] requestProcess(byte[] bytes);

    byte[] responseProcess(byte[] bytes);
}
