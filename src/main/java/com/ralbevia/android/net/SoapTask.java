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

    SoapTask(SoapClient client, String url, String namespace,String operation, ResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.namespace = namespace;
        this.operation = operation;
        this.callback = callback;
    }

    public void run() {
        try {
            this.client.invoke(this.url,this.namespace,this.operation,this.client.params,this.callback);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
