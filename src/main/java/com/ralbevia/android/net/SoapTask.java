/*
 * Runnable queued by SoapClient.request that runs one invoke on a pool thread. It uses the URL,
 * namespace, operation and callback it was given and the params captured at construction.
 */
package com.ralbevia.android.net;

/**
 * 
 * 在线程池中执行一次Soap调用
 *
 */
class SoapTask implements Runnable {

	final SoapClient client;
    final String url;
    final String namespace;
    final String operation;
    final ResponseCallback callback;
    // taken when the task is made: the client's params field is replaced by the next request
    final RequestParams params;

    SoapTask(SoapClient client, String url, String namespace,String operation, ResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.namespace = namespace;
        this.operation = operation;
        this.callback = callback;
        this.params = client.params;
    }

    public void run() {
        try {
            this.client.invoke(this.url,this.namespace,this.operation,this.params,this.callback);
        } catch (Exception e){
            // An exception escaping invoke is only printed, so the pool thread keeps running and
            // the callback gets no further message.
            e.printStackTrace();
        }
    }

}
