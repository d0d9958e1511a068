/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members the app calls,
 * written from those calls. SOAP 1.1 is the only version.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
