/*
 * Stand-in for the ksoap2-android library (no registry serves it): only the members that
 * com.quarebex.ixrodor.webservice.WebService uses, doing a real SOAP 1.2 exchange.
 */
package org.ksoap2;

/** A SOAP envelope: what goes out (bodyOut) and what came back (bodyIn). */
public class SoapEnvelope {
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public Object bodyOut;
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
