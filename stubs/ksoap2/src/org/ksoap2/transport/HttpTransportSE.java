/*
 * Stand-in for the ksoap2-android library (no registry serves it): only the members that
 * com.quarebex.ixrodor.webservice.WebService uses.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs the envelope to the service URL and reads the answer into the envelope. */
public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        byte[] request = soap.writeRequest().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        conn.setFixedLengthStreamingMode(request.length);
        OutputStream out = conn.getOutputStream();
        out.write(request);
        out.close();
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        try {
            soap.parseResponse(in);
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
