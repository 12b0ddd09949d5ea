// Stand-in for ksoap2, which no registry serves.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry). It
 * writes bodyOut as a SOAP 1.1 envelope and reads a reply into bodyIn: a SoapObject, or a
 * SoapFault for a Fault. With dotNet set, the request's child elements carry its namespace.
 */
public class SoapSerializationEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        // The envelope is always SOAP 1.1 and version is never read, whereas ksoap2 takes the
        // envelope namespace from it.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body>")
                .append("<n0:").append(body.name).append(" xmlns:n0=\"").append(escape(body.namespace)).append("\">");
        for (int i = 0; i < body.names.size(); i++) {
            String tag = (dotNet ? "n0:" : "") + body.names.get(i);
            // Each property goes out as one string-typed element through String.valueOf, so a
            // nested SoapObject is sent as its toString text, where ksoap2 writes it as nested
            // elements.
            xml.append("<").append(tag).append(" i:type=\"d:string\">").append(escape(String.valueOf(body.values.get(i))))
                    .append("</").append(tag).append(">");
        }
        return xml.append("</n0:").append(body.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstChild(envelope);
        while (body != null && !"Body".equals(body.getLocalName())) {
            body = nextSibling(body);
        }
        Element content = body == null ? null : firstChild(body);
        if (content == null) {
            throw new SoapFault("Client", "no body in reply");
        }
        if ("Fault".equals(content.getLocalName()) && ENV.equals(content.getNamespaceURI())) {
            bodyIn = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
        } else {
            bodyIn = read(content);
        }
    }

    private static Object read(Element element) {
        if (firstChild(element) == null) {
            // A text-only element becomes a plain String here, where ksoap2 gives a SoapPrimitive.
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = firstChild(element); child != null; child = nextSibling(child)) {
            object.addProperty(child.getLocalName(), read(child));
        }
        return object;
    }

    private static String childText(Element parent, String name) {
        for (Element child = firstChild(parent); child != null; child = nextSibling(child)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextSibling(Node node) {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element)) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
