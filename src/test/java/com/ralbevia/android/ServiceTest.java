/*
 * Sends deliberately bad requests: an unknown operation, a wrong signature, text that is not JSON,
 * and a request with no network. Each is checked to end in onFailure with its own status code. The
 * first goes through ApiClient, and the rest go through send(), which calls SoapClient with the
 * configured WSDL URL, namespace and operation. Recorder keeps what each callback received, and
 * settle() runs the callbacks before the asserts.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.ralbevia.android.config.ServiceConfig;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.net.RequestParams;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.net.SoapClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The service's refusals reach the callbacks' onFailure through ApiClient and SoapClient. */
public class ServiceTest extends AppTestCase {

    /**
     * failure stays 0 and data stays null until the matching callback runs, so a null data field
     * shows that onSuccess never fired.
     */
    static class Recorder extends ResponseCallback {
        int failure;
        Map<String, Object> data;

        @Override
        public void onSuccess(int statusCode, Map<String, Object> rev) {
            data = rev;
        }

        @Override
        public void onFailure(int statusCode, String message, Throwable error) {
            failure = statusCode;
        }
    }

    /**
     * The whole request travels as the one "jsonString" parameter, so the tests choose its exact
     * text, including a signature that does not match.
     */
    private static Recorder send(String jsonString) {
        Recorder recorder = new Recorder();
        new SoapClient(RuntimeEnvironment.getApplication()).request(ServiceConfig.getWsdlUrl(), ServiceConfig.getNamespace(),
                ServiceConfig.getOperation(), new RequestParams(Collections.singletonMap("jsonString", jsonString)), recorder);
        settle();
        return recorder;
    }

    @Test
    public void refusalsReachOnFailure() {
        Recorder unknown = new Recorder();
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).request("TrafficJson.noSuchOperation", new JSONObject(), unknown);
        settle();
        // 102 is what an unknown operation name yields.
        assertEquals(102, unknown.failure);
        assertNull(unknown.data);

        Recorder forged = send("{\"time\":\"20260101000000\",\"accessId\":\"" + ServiceConfig.getAppId()
                + "\",\"userName\":\"fw\",\"operation\":\"AqiJson.getWeatherinfoByCity\",\"signInfo\":\"0BAD\",operateParams:{\"city\":\"广州市\"}}");
        // 101 is what a signature that does not match yields.
        assertEquals(101, forged.failure);
        assertNull(forged.data);
        // making a client leaves the calling (main) thread's priority alone
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));

        // a request the service cannot read comes back as a SOAP Fault
        assertEquals(500, send("not json").failure);

        ConnectivityManager network = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The saved connection is restored right after the send and before the assert, so later
        // requests are online again.
        shadowOf(network).setActiveNetworkInfo(null);
        Recorder offline = send("{}");
        shadowOf(network).setActiveNetworkInfo(connected);
        // With no active network the failure is 600.
        assertEquals(600, offline.failure);
    }
}
