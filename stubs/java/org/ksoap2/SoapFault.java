// Stand-in for ksoap2, which no registry serves.
package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapFault (ksoap2 is not served by any registry): the Fault element of a
 * SOAP 1.1 reply, with its faultcode and faultstring.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
