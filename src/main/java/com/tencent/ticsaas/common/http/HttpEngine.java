/*
 * HTTP transport contract, configured with init, that sends asynchronous POST and GET requests and
 * delivers a String result or an error to a Callback.
 */
package com.tencent.ticsaas.common.http;

import com.tencent.ticsaas.common.callback.Callback;

public interface HttpEngine {
    void init(HttpConfig config);

    void asyncPost(HttpRequest request, Callback<String> callback);

    void asyncGet(HttpRequest request, Callback<String> callback);

}
