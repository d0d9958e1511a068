/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): a simple value of a SOAP answer.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
