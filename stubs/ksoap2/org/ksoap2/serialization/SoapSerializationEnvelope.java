/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): holds the request to send and
 * the answer that HttpTransportSE parsed.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The operation's result: the first element inside the response element of the body. */
    public Object getResponse() {
        return bodyIn;
    }
}
