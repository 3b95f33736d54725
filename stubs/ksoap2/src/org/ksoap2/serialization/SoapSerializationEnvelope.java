/*
 * Stand-in for the ksoap2-android library (no registry serves it): only the members that
 * com.quarebex.ixrodor.webservice.WebService uses, plus the writing and reading of the
 * envelope that org.ksoap2.transport.HttpTransportSE needs.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** Writes bodyOut as a SOAP 1.2 request and reads the response body into bodyIn. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request document: the body element is bodyOut, its properties its children. */
    public String writeRequest() {
        SoapObject rpc = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:v=\"" + ENV12 + "\"><v:Header /><v:Body>");
        sb.append('<').append(rpc.name).append(" xmlns=\"").append(escape(rpc.namespace)).append("\">");
        for (Map.Entry<String, Object> e : rpc.properties.entrySet()) {
            sb.append('<').append(e.getKey()).append('>')
                    .append(escape(e.getValue() == null ? "" : e.getValue().toString()))
                    .append("</").append(e.getKey()).append('>');
        }
        sb.append("</").append(rpc.name).append("></v:Body></v:Envelope>\r\n");
        return sb.toString();
    }

    /**
     * Reads a response envelope. The first element of the body becomes a SoapObject holding each
     * child element as a property with its text; a fault becomes its reason text, not a SoapObject.
     */
    public void parseResponse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        if (!ENV12.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
            throw new Exception("not a SOAP 1.2 envelope");
        }
        Element body = firstElement(envelope.getElementsByTagNameNS(ENV12, "Body").item(0));
        if (body == null || "Fault".equals(body.getLocalName())) {
            bodyIn = body == null ? "" : body.getTextContent();
            return;
        }
        SoapObject result = new SoapObject(body.getNamespaceURI(), body.getLocalName());
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.addProperty(n.getLocalName(), n.getTextContent());
            }
        }
        bodyIn = result;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
