/*
 * Parses the request file into a namespace-aware DOM and, when the token file exists, adds its
 * SAML assertion to a WS-Security header in that same DOM. It then serializes the envelope back to
 * text and posts it as text/xml through JavaHttpRestClient.execute, which adds Basic
 * authentication and reads the body. The header has to be added before the transform, because only
 * the serialized text is sent. Parser and transformer failures are wrapped as IOException, so
 * callers handle one exception type for both bad input and network errors.
 */
package com.garmenix.hgbu.model.ws.httpclient;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Posts a SOAP envelope, adding the environment's SAML token in a WS-Security header.
 */
public class JavaHttpSoapClient {

    /**
     * Namespace of the Security element that addSecurityHeader creates with the wsse prefix.
     */
    private static final String WSSE_NAMESPACE =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    /**
     * The token goes in only when its file exists; an environment without one has a path ending
     * in "null". Returns the response body whatever the status code.
     */
    public static String invokeWebService(String url, String requestFilePath, String userName, String password,
                                          String samlTokenFilePath) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness, parsed elements would report a null local name and
            // namespace, so addSecurityHeader would never find an existing Header and would give a
            // new one no SOAP namespace.
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document envelope = builder.parse(new File(requestFilePath));
            // A path that ends in "null" names no file, so isFile is false and the envelope is
            // sent unchanged; a null path makes the File constructor throw NullPointerException,
            // which the generic catch below wraps.
            File samlTokenFile = new File(samlTokenFilePath);
            if (samlTokenFile.isFile()) {
                // Only the token document's root element, the assertion itself, is handed on; the
                // same builder parses it namespace-aware.
                addSecurityHeader(envelope, builder.parse(samlTokenFile).getDocumentElement());
            }
            StringWriter content = new StringWriter();
            // The default identity transformer writes the whole envelope, including any header
            // just added, into the string that becomes the body.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(envelope),
                                                                        new StreamResult(content));
            RequestBuilder request = RequestBuilder.post(url).setEntity(
                new StringEntity(content.toString(), ContentType.create("text/xml", StandardCharsets.UTF_8)));
            // Sharing execute with the REST client means SOAP calls get the same Basic header and
            // the same body reading.
            return JavaHttpRestClient.execute(request, userName, password);
        } catch (IOException e) {
            // Network errors from execute pass through unwrapped; this catch must come before the
            // general one.
            throw e;
        } catch (Exception e) {
            // Covers parser configuration, SAX parse and transformer failures, as well as runtime
            // exceptions, each reported as one IOException with its cause kept.
            throw new IOException("Invalid SOAP request or SAML token: " + e.getMessage(), e);
        }
    }

    /**
     * Puts the assertion in a wsse:Security element inside the envelope's Header, adding a Header
     * before the Body when the envelope has none.
     */
    private static void addSecurityHeader(Document envelope, Element assertion) {
        Element root = envelope.getDocumentElement();
        String soapNamespace = root.getNamespaceURI();
        Element header = null;
        // Only direct children of the root are scanned, and by local name alone, so a Header with
        // any prefix matches; the loop stops at the first one found.
        for (Node child = root.getFirstChild(); null != child && null == header; child = child.getNextSibling()) {
            if (child instanceof Element && "Header".equals(child.getLocalName())) {
                header = (Element) child;
            }
        }
        if (null == header) {
            // The new Header copies the root's prefix, so a soapenv:Envelope root gives
            // soapenv:Header and an unprefixed root gives a plain Header.
            String prefix = null == root.getPrefix() ? "" : root.getPrefix() + ":";
            header = envelope.createElementNS(soapNamespace, prefix + "Header");
            // With no Body, item(0) is null, and insertBefore with a null reference appends the
            // Header as the root's last child.
            Node body = root.getElementsByTagNameNS(soapNamespace, "Body").item(0);
            root.insertBefore(header, body);
        }
        Element security = envelope.createElementNS(WSSE_NAMESPACE, "wsse:Security");
        // A deep import copies the assertion and its subtree into the envelope's document; a node
        // from the token document cannot be appended directly.
        security.appendChild(envelope.importNode(assertion, true));
        // Security becomes the Header's last child, after any entries it already had, so an
        // existing Header is reused instead of a second one being added.
        header.appendChild(security);
    }
}
