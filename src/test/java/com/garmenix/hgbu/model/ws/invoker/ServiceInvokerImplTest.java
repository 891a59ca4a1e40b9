/*
 * Runs ServiceInvokerImpl end to end against the echo server from WsTestSupport. The tests cover
 * REST and SOAP calls, the files and result sets a service run leaves, a run against a refused
 * port, priority order in an environment run, and setups around a call. Each test adds its own
 * environment and services, so their ids and result directories stay apart. REQUESTS is cleared
 * just before the calls a test inspects. SETUP_EVENTS is filled by the two setup classes, which
 * the setups name by class.
 */
package com.garmenix.hgbu.model.ws.invoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garmenix.hgbu.model.ws.WsTestSupport;
import com.garmenix.hgbu.model.ws.setup.PostSetup;
import com.garmenix.hgbu.model.ws.setup.PreSetup;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.results.dao.ResultsDaoFactory;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Setup;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceInvokerImplTest extends WsTestSupport {

    /**
     * These namespaces let the tests find elements in the echoed envelope by namespace rather than
     * by prefix.
     */
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";

    /**
     * Static so the setup instances can write to it; it is cleared before the calls that are
     * checked.
     */
    private static final List<String> SETUP_EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private final ServiceInvoker invoker = new ServiceInvokerImpl();

    /**
     * The header JavaHttpRestClient builds for user:secret, which are the credentials
     * addEnvironment sets.
     */
    private static String basicAuthorization() {
        return "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Index 2 of each REQUESTS entry is the body.
     */
    private static List<String> requestBodies() {
        List<String> bodies = new ArrayList<String>();
        for (String[] request : REQUESTS) {
            bodies.add(request[2]);
        }
        return bodies;
    }

    /**
     * Namespace awareness is needed for the getElementsByTagNameNS lookups below to find anything.
     */
    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The first response of the service's first result set, used where the service ran exactly
     * once.
     */
    private static ServiceResponse onlyResponse(String serviceId) {
        return ResultsDaoFactory.getInstance().getServiceResultSetsAsList(serviceId).get(0).getServiceResponseList().get(0);
    }

    @Test
    public void restCallSendsTheServiceMethodTheRequestBodyAndBasicAuth() {
        Environment environment = addEnvironment(port, null);
        // The GET service still has a request file, but no body is sent for GET.
        Service get = addService("rest", "get", 1, "<unused/>", "<e/>", "eq");
        Service post = addService("rest", "Post", 1, "<order id=\"7\"/>", "<e/>", "eq");
        // Clearing here makes indexes 0 and 1 the two calls below.
        REQUESTS.clear();

        // With no body, the echo server answers with the method, which shows "get" was sent
        // upper-cased.
        assertEquals("{\"method\":\"GET\"}", invoker.invokeService(get, environment.getEnvironmentId()));
        assertEquals("<order id=\"7\"/>", invoker.invokeService(post, environment.getEnvironmentId()));
        // The path is the context root followed by the service name.
        assertArrayEquals(new String[] {"GET", "/ctx/orders", "", basicAuthorization()}, REQUESTS.get(0));
        assertArrayEquals(new String[] {"POST", "/ctx/orders", "<order id=\"7\"/>", basicAuthorization()}, REQUESTS.get(1));
    }

    @Test
    public void soapCallCarriesTheSamlTokenInASecurityHeaderOnlyWhenTheEnvironmentHasOne() throws Exception {
        String token = "<saml:Assertion xmlns:saml=\"" + SAML_NS + "\"><saml:NameIdentifier>TESTUSER</saml:NameIdentifier></saml:Assertion>";
        Environment withToken = addEnvironment(port, token);
        Environment withoutToken = addEnvironment(port, null);
        Service soap = addService("soap", "ping", 1, SOAP_ENVELOPE, "<e/>", "eq");

        // The server answers with what it received.
        Document sent = parse(invoker.invokeService(soap, withToken.getEnvironmentId()));
        // Takes the first Security element; if none was added, the next line throws and the test
        // fails.
        Element security = (Element) sent.getElementsByTagNameNS(WSSE_NS, "Security").item(0);
        Node header = security.getParentNode();
        // The Header must be in the SOAP namespace, be a direct child of the envelope, and come
        // right before Body.
        assertEquals(SOAP_NS + " Header", header.getNamespaceURI() + " " + header.getLocalName());
        assertEquals(sent.getDocumentElement(), header.getParentNode());
        assertEquals(header, sent.getElementsByTagNameNS(SOAP_NS, "Body").item(0).getPreviousSibling());
        assertEquals("TESTUSER", security.getElementsByTagNameNS(SAML_NS, "NameIdentifier").item(0).getTextContent());
        // Basic authentication is sent with SOAP calls too.
        assertEquals(basicAuthorization(), REQUESTS.get(REQUESTS.size() - 1)[3]);

        // Without a token the envelope goes out as written, with neither Security nor Header.
        Document plain = parse(invoker.invokeService(soap, withoutToken.getEnvironmentId()));
        assertEquals(0, plain.getElementsByTagNameNS(WSSE_NS, "Security").getLength());
        assertEquals(0, plain.getElementsByTagNameNS(SOAP_NS, "Header").getLength());

        // An envelope that has a Header gets the token in it, not in a second one.
        Service withHeader = addService("soap", "ping", 1, SOAP_ENVELOPE.replace("<soapenv:Body>",
                "<soapenv:Header><Trace xmlns=\"urn:ping\"/></soapenv:Header><soapenv:Body>"), "<e/>", "eq");
        Document sentWithHeader = parse(invoker.invokeService(withHeader, withToken.getEnvironmentId()));
        // The existing Header takes the token, so there is still only one Header.
        assertEquals(1, sentWithHeader.getElementsByTagNameNS(SOAP_NS, "Header").getLength());
        assertEquals("Header", sentWithHeader.getElementsByTagNameNS(WSSE_NS, "Security").item(0).getParentNode().getLocalName());
    }

    @Test
    public void serviceRunSavesTheResponseAndResultsAndMarksThemPassed() {
        Environment environment = addEnvironment(port, null);
        // The TimeStamp values differ while b is equal, so eq is expected to pass.
        Service service = addService("rest", "post", 2, "<a><TimeStamp>1</TimeStamp><b>x</b></a>",
                "<a><TimeStamp>2</TimeStamp><b>x</b></a>", "eq");

        // The flag true also writes the HTML page checked at the end.
        invoker.processServiceInvocation(service.getServiceId(), environment.getEnvironmentId(), true);

        File run = runDirectory(service.getServiceId());
        // The echo returns the request body, saved under the run directory as actxml_<id>.json for
        // this REST service.
        assertEquals("<a><TimeStamp>1</TimeStamp><b>x</b></a>",
                XmlUtility.readFileContent(new File(run, "actxml_" + service.getServiceId() + ".json").getPath()));
        assertTrue(new File(run, "service_results.xml").isFile());
        ServiceResponse response = onlyResponse(service.getServiceId());
        assertTrue(response.isStatus());
        // The reported path is the run directory plus the file name, built from the relative
        // results location.
        assertEquals(new File(run, "actxml_" + service.getServiceId() + ".json").getPath(), response.getActualResponseAbsoluteFilePath());
        String html = XmlUtility.readFileContent(new File(run, "HtmlResults_" + service.getServiceId() + ".html").getPath());
        assertTrue(html.contains("<TD id=\"status\" class=\"Passed\">Passed</TD>"));
    }

    @Test
    public void serviceRunOnAnUnreachableServerSavesNullAndALogAndFails() throws Exception {
        // No server listens on this port, so the call fails.
        Environment down = addEnvironment(unusedPort(), null);
        Service service = addService("soap", "ping", 1, SOAP_ENVELOPE, "<PingRS/>", "contains");

        invoker.processServiceInvocation(service, down.getEnvironmentId());

        File run = runDirectory(service.getServiceId());
        // After a failed call the actual file holds <null/>, with the .xml extension for this SOAP
        // service.
        assertEquals("<null/>", XmlUtility.readFileContent(new File(run, "actxml_" + service.getServiceId() + ".xml").getPath()));
        ServiceResponse response = onlyResponse(service.getServiceId());
        assertFalse(response.isStatus());
        assertEquals(new File(run, "log_" + service.getServiceId() + ".txt").getPath(), response.getLogFileAbsoluteFilePath());
        // The log file exists and is not empty, so the failure was recorded there.
        assertTrue(new File(response.getLogFileAbsoluteFilePath()).length() > 0);
        assertFalse(new File(run, "HtmlResults_" + service.getServiceId() + ".html").exists());

        Service disabled = service("soap", "ping", 1, "eq");
        disabled.setDisabled(true);
        invoker.processServiceInvocation(addService(disabled, SOAP_ENVELOPE, "<e/>"), down.getEnvironmentId(), true);
        // A disabled service leaves no results directory at all, even with the HTML flag set.
        assertFalse(new File("results", disabled.getServiceId()).exists());
    }

    @Test
    public void environmentRunCallsEnabledServicesInPriorityOrderAndCountsThem() {
        // An environment run calls every service, so services left by other tests are removed
        // first.
        deleteAllServices();
        Environment environment = addEnvironment(port, null);
        // Added in the order 3, 1, 2, so the call order can only come from priority; second's
        // expected content differs, so it fails.
        Service third = addService("rest", "post", 3, "<third/>", "<third/>", "eq");
        Service first = addService("rest", "post", 1, "<first/>", "<first/>", "eq");
        Service second = addService("rest", "post", 2, "<second/>", "<other/>", "eq");
        // Disabled with priority 1, so it would run first if it were not skipped.
        Service disabled = service("rest", "post", 1, "eq");
        disabled.setDisabled(true);
        addService(disabled, "<disabled/>", "<disabled/>");
        REQUESTS.clear();

        invoker.processEnvironmentInvocation(environment.getEnvironmentId(), true);

        // Three requests in ascending priority, with the disabled service skipped.
        assertEquals(Arrays.asList("<first/>", "<second/>", "<third/>"), requestBodies());
        File run = runDirectory(environment.getEnvironmentId());
        List<ServiceResponse> responses = ResultsDaoFactory.getInstance()
                .getEnvironmentResultSetsAsList(environment).get(0).getServiceResponseList();
        // Responses are kept in the order the services were called.
        assertEquals(Arrays.asList(first.getServiceId(), second.getServiceId(), third.getServiceId()),
                Arrays.asList(responses.get(0).getServiceId(), responses.get(1).getServiceId(), responses.get(2).getServiceId()));
        // The result set id is the name of the run directory.
        assertEquals(run.getName(), ResultsDaoFactory.getInstance().getEnvironmentResultSetsAsList(environment).get(0).getResultSetId());
        String html = XmlUtility.readFileContent(new File(run, "HtmlResults_" + environment.getEnvironmentId() + ".html").getPath());
        // Priority 1 counts 1 passed, 0 failed and 1 in all, so the disabled service is not
        // counted.
        assertTrue(html.contains("<TD>Priority 1</TD><TD><a href=\"javascript:showPassed(1)\">1</a></TD>"
                + "<TD><a href=\"javascript:showFailed(1)\">0</TD><TD><a href=\"javascript:showAll(1)\">1</TD>"));
        assertTrue(html.contains("<TD>Priority 2</TD><TD><a href=\"javascript:showPassed(2)\">0</a></TD>"
                + "<TD><a href=\"javascript:showFailed(2)\">1</TD>"));
        // The totals add up over priorities: 2 passed, 1 failed, 3 in all.
        assertTrue(html.contains("<TD><b>Total</b></TD><TD><b><a href=\"javascript:showPassed()\">2</a></b></TD>"
                + "<TD><b><a href=\"javascript:showFailed()\">1</b></TD><TD><b><a href=\"javascript:showAll()\">3</b></TD>"));
    }

    /**
     * Public and static so that it can be created from its class name; it records how many
     * requests had been made when it ran.
     */
    public static class RecordingPreSetup extends PreSetup {
        @Override
        public void execute(List<Param> pParams) {
            // Reading REQUESTS.size at run time shows whether the main call had happened yet.
            SETUP_EVENTS.add("pre " + pParams.get(0).getValue() + " after " + REQUESTS.size() + " calls");
        }
    }

    public static class RecordingPostSetup extends PostSetup {
        @Override
        public void execute(List<Param> pParams) {
            SETUP_EVENTS.add("post " + pParams.get(0).getValue() + " after " + REQUESTS.size() + " calls");
        }
    }

    @Test
    public void setupsRunAroundTheCall() {
        Environment environment = addEnvironment(port, null);
        Service service = service("rest", "post", 1, "eq");
        // A java setup names the class to run and the params passed to its execute.
        service.setPreSetup(new Setup("java", RecordingPreSetup.class.getName(), Arrays.asList(new Param("p", "before"))));
        service.setPostExecution(new Setup("java", RecordingPostSetup.class.getName(), Arrays.asList(new Param("p", "after"))));
        addService(service, "<main/>", "<main/>");
        REQUESTS.clear();
        SETUP_EVENTS.clear();

        invoker.processServiceInvocation(service, environment.getEnvironmentId(), false);

        // The pre setup ran before any request and the post setup after the single call.
        assertEquals(Arrays.asList("pre before after 0 calls", "post after after 1 calls"), SETUP_EVENTS);

        // A setup of type service calls that other service first.
        Service setupService = addService("rest", "post", 1, "<setup/>", "<setup/>", "eq");
        Service main = service("rest", "post", 1, "eq");
        // A setup of type service names another service's id and needs no params.
        main.setPreSetup(new Setup("service", setupService.getServiceId(), null));
        addService(main, "<main/>", "<main/>");
        REQUESTS.clear();

        invoker.processServiceInvocation(main, environment.getEnvironmentId(), false);

        // The setup service's request was sent before the main one.
        assertEquals(Arrays.asList("<setup/>", "<main/>"), requestBodies());
        // The main service still passes after its setup service ran.
        assertTrue(onlyResponse(main.getServiceId()).isStatus());
    }
}
