/*
 * Records OkHttp event timestamps for one call and turns matching start and end pairs into
 * durations on its HttpDiagResult. Each start event stores a millisecond timestamp in a field, and
 * the matching end event subtracts it and writes the span. So each duration depends on its start
 * event having fired earlier on the same listener. HttpDiag attaches one instance to one client
 * and reads the result inside Retrofit's callback. Request and response header and body events are
 * only logged.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.http;

import android.util.Log;

import com.dalrevex.sdk.http.utils.netdiagnosis.bean.HttpDiagResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkListener extends EventListener {
    private final String TAG = "NetworkListener";
    /**
     * Set in the constructor and never reset, so a listener reused across calls would overwrite
     * earlier spans with later ones.
     */
    private HttpDiagResult httpDiagResult;
    private long callStart;// 开始发起请求
    private long dnsStart;// dns解析开始
    private long connectStart;// tcp三次握手建连开始
    private long secureConnectStart;// ssl连接握手开始
    /**
     * Also serves as the origin for firstByteTime and allByteTime, and it is set on connect
     * failure as well.
     */
    private long connectEnd;// 握手完成，首次响应时间起点

    public NetworkListener() {
        httpDiagResult = new HttpDiagResult();
    }

    /**
     * The constructor always sets the field, so callers get the shared instance; the null branch
     * would return a fresh result with every timing at -1.
     */
    public HttpDiagResult getHttpDiagResult() {
        if (httpDiagResult == null) {
            return new HttpDiagResult();
        }
        return httpDiagResult;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStart = System.currentTimeMillis();
        Log.d(TAG, "callStart = " + callStart);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStart = System.currentTimeMillis();
        Log.d(TAG, "dnsStart = " + dnsStart);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        long dnsEnd = System.currentTimeMillis();
        Log.d(TAG, "dnsEnd = " + dnsEnd);
        if (httpDiagResult != null) {
            // For example, dnsStart 1000 and dnsEnd 1035 give a dnsTime of 35 ms.
            long dnsTime = dnsEnd - dnsStart;
            httpDiagResult.setDnsTime(dnsTime);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStart = System.currentTimeMillis();
        Log.d(TAG, "connectStart = " + connectStart);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        // Fires only for https destinations, so tlsTime stays -1 for plain http.
        secureConnectStart = System.currentTimeMillis();
        Log.d(TAG, "secureConnectStart = " + secureConnectStart);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        long secureConnectEnd = System.currentTimeMillis();
        Log.d(TAG, "secureConnectEnd = " + secureConnectEnd);
        if (httpDiagResult != null) {
            // OkHttp reports the TLS handshake between connectStart and connectEnd, so this span
            // is also included in connectTime.
            long tlsTime = secureConnectEnd - secureConnectStart;
            httpDiagResult.setTlsTime(tlsTime);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEnd = System.currentTimeMillis();
        Log.d(TAG, "connectEnd = " + connectEnd);
        if (httpDiagResult != null) {
            // Covers TCP plus any TLS handshake; for example, connectStart 2000 and connectEnd
            // 2120 give 120.
            long connectTime = connectEnd - connectStart;
            httpDiagResult.setConnectTime(connectTime);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed attempt also records its span; if OkHttp then tries another address, the next
        // connectStart and connectEnd pair overwrites it.
        connectEnd = System.currentTimeMillis();
        Log.d(TAG, "connectFailed = " + connectEnd);
        if (httpDiagResult != null) {
            long connectTime = connectEnd - connectStart;
            httpDiagResult.setConnectTime(connectTime);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        // No span is stored for request or response header and body events apart from the two
        // computed below.
        long requestHeadersStart = System.currentTimeMillis();
        Log.d(TAG, "requestHeadersStart = " + requestHeadersStart);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        long requestHeadersEnd = System.currentTimeMillis();
        Log.d(TAG, "requestHeadersEnd = " + requestHeadersEnd);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        long requestBodyStart = System.currentTimeMillis();
        Log.d(TAG, "requestBodyStart = " + requestBodyStart);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        long requestBodyEnd = System.currentTimeMillis();
        Log.d(TAG, "requestBodyEnd = " + requestBodyEnd);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        long responseHeadersStart = System.currentTimeMillis();
        Log.d(TAG, "responseHeadersStart = " + responseHeadersStart);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        long responseHeadersEnd = System.currentTimeMillis();
        Log.d(TAG, "responseHeadersEnd = " + responseHeadersEnd);
        if (httpDiagResult != null) {
            // Time from connection ready to response headers; for example, connectEnd 2120 and
            // responseHeadersEnd 2300 give 180.
            long firstByteTime = responseHeadersEnd - connectEnd;
            httpDiagResult.setFirstByteTime(firstByteTime);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        long responseBodyStart = System.currentTimeMillis();
        Log.d(TAG, "responseBodyStart = " + responseBodyStart);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        long responseBodyEnd = System.currentTimeMillis();
        Log.d(TAG, "responseBodyEnd = " + responseBodyEnd);
        if (httpDiagResult != null) {
            // Also measured from connectEnd, so it includes the first-byte span; for example,
            // responseBodyEnd 2400 gives 280.
            long allByteTime = responseBodyEnd - connectEnd;
            httpDiagResult.setAllByteTime(allByteTime);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        long callEnd = System.currentTimeMillis();
        Log.d(TAG, "callEnd = " + callEnd);
        if (httpDiagResult != null) {
            // Whole call; for example, callStart 900 and callEnd 2410 give 1510.
            long requestTime = callEnd - callStart;
            httpDiagResult.setRequestTime(requestTime);
        }
    }

    @Override
    public void callFailed(Call call, IOException e) {
        super.callFailed(call, e);
        long callFailed = System.currentTimeMillis();
        Log.d(TAG, "callFailed = " + callFailed);
        if (httpDiagResult != null) {
            // A failed call also records its duration, so requestTime is set on both outcomes.
            long requestTime = callFailed - callStart;
            httpDiagResult.setRequestTime(requestTime);
        }
    }
}
