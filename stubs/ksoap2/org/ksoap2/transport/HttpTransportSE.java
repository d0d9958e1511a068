/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): POSTs a SOAP 1.1 envelope over
 * HttpURLConnection and parses the answer with the platform's XML parser. An HTTP error or a SOAP
 * fault throws an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SoapEnvelope.ENV).append("\"><soap:Body>");
        envelope.bodyOut.write(xml, envelope.dotNet);
        byte[] request = xml.append("</soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Node body;
        int status;
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.getOutputStream().write(request);
            status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
            } catch (Exception e) {
                throw new IOException("HTTP " + status + ": no SOAP answer", e);
            }
        } finally {
            connection.disconnect();
        }
        Element response = firstElement(body);
        if (response != null && "Fault".equals(response.getLocalName())) {
            throw new IOException("SOAP fault: " + response.getElementsByTagName("faultstring").item(0).getTextContent());
        }
        if (status >= 400 || response == null) {
            throw new IOException("HTTP " + status + ": no SOAP answer");
        }
        Element result = firstElement(response);
        // This stub always gives a SoapPrimitive of the element's text content, even for a result
        // holding child elements. ksoap2 instead builds a SoapObject for such a result.
        envelope.bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        Node child = parent == null ? null : parent.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }
}
