/*
 * Base class for the tests. startServer writes config.properties, pointing every data and result
 * location at relative directories, then starts one loopback HttpServer on a port the system
 * picks; the static port makes later test classes reuse that server. The helpers add environments
 * and services through the DAO factories, build services with operators, pick a port nothing
 * listens on, and find the single run directory a run leaves under results. Tests read REQUESTS to
 * see what the code under test actually sent.
 */
package com.garmenix.hgbu.model.ws;

import com.garmenix.hgbu.model.ws.xml.env.dao.EnvironmentsDaoFactory;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.services.dao.ServicesDao;
import com.garmenix.hgbu.model.ws.xml.services.dao.ServicesDaoFactory;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Operator;
import com.garmenix.hgbu.model.ws.xml.services.pojo.OperatorRoot;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;

/**
 * Runs in surefire's working directory under target/, with its own config.properties, and starts
 * a loopback HTTP server that records each request and answers it with the body it received, or
 * with {"method":"..."} when there is none.
 */
public abstract class WsTestSupport {

    /**
     * An envelope with a Body but no Header, so SOAP tests can check that a Header appears only
     * when a token is added.
     */
    protected static final String SOAP_ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><PingRQ xmlns=\"urn:ping\"/></soapenv:Body></soapenv:Envelope>";

    /** Method, path, body and Authorization header of each request the server received. */
    protected static final List<String[]> REQUESTS = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Stays zero until the server has started, so it also serves as the started flag.
     */
    protected static int port;

    /**
     * Being synchronized, together with the port check, means the first test class starts the
     * server and all others return early.
     */
    @BeforeClass
    public static synchronized void startServer() throws IOException {
        if (0 != port) {
            return;
        }
        // The factories keep one DAO per JVM, so config.properties is written before the first one.
        Properties config = new Properties();
        // These relative locations must match the paths the tests build by hand, such as
        // data/expxml and results.
        config.setProperty("source.environments.datafile.location", "data");
        config.setProperty("source.services.datafile.location", "data");
        config.setProperty("source.environments.samltokens.location", "data/saml");
        config.setProperty("source.services.requestxml.location", "data/requestxml");
        config.setProperty("source.services.expected.responsexml.location", "data/expxml");
        config.setProperty("results.services.actual.responsexml.location", "results");
        try (OutputStream output = new FileOutputStream("config.properties")) {
            config.store(output, null);
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = readAll(exchange.getRequestBody());
            // Each entry is {method, path, body, Authorization}; the last element is null when the
            // request carried no such header.
            REQUESTS.add(new String[] {exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body,
                    exchange.getRequestHeaders().getFirst("Authorization")});
            // An empty body, as a GET sends, is answered with {"method":"GET"}, so tests can tell
            // which method arrived.
            byte[] answer = (body.isEmpty() ? "{\"method\":\"" + exchange.getRequestMethod() + "\"}" : body)
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing ends the exchange so the client sees a complete response.
            exchange.close();
        });
        server.start();
        // Read after start, since only the bound address knows which port the system chose.
        port = server.getAddress().getPort();
    }

    /**
     * Collects all bytes before decoding once, so a multibyte UTF-8 character split across two
     * 4096-byte reads still decodes whole.
     */
    public static String readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = input.read(buffer)) != -1;) {
            bytes.write(buffer, 0, read);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The socket is closed on return, so the port is free but not listening, and calls to it have
     * their connection refused.
     */
    protected static int unusedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Ids come from the clock in milliseconds, so adds are kept a little apart. */
    private static void pause() {
        // The interrupt flag is set again so an interrupt during the sleep is not lost.
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An environment on localhost, context root "ctx", Basic auth user:secret. */
    protected static Environment addEnvironment(int pPort, String pSamlContent) {
        pause();
        Environment environment = new Environment();
        environment.setHostName("localhost");
        environment.setPortNumber(pPort);
        environment.setContextRoot("ctx");
        environment.setUsername("user");
        environment.setPassword("secret");
        // A null SAML content gives an environment without a token; tests read the id back from
        // this same object afterwards.
        EnvironmentsDaoFactory.getInstance().addEnvironment(environment, pSamlContent);
        return environment;
    }

    /** A service named "orders" with one operator per given type. */
    protected static Service service(String pType, String pMethod, int pPriority, String... pOperatorTypes) {
        Service service = new Service();
        service.setServiceName("orders");
        service.setServiceType(pType);
        service.setServiceMethod(pMethod);
        service.setPriority(pPriority);
        // Each operator gets only a type, with no value, one per argument in order; no types gives
        // an empty list.
        List<Operator> operators = new ArrayList<Operator>();
        for (String type : pOperatorTypes) {
            Operator operator = new Operator();
            operator.setType(type);
            operators.add(operator);
        }
        // Nothing is saved here; addService stores the service.
        service.setOperators(new OperatorRoot());
        service.getOperators().setOperatorList(operators);
        return service;
    }

    protected static Service addService(Service pService, String pRequest, String pExpected) {
        pause();
        // Stores the service together with its request and expected-response contents; callers
        // then read getServiceId from pService.
        ServicesDaoFactory.getInstance().addService(pService, pRequest, pExpected);
        return pService;
    }

    protected static Service addService(String pType, String pMethod, int pPriority, String pRequest,
            String pExpected, String... pOperatorTypes) {
        return addService(service(pType, pMethod, pPriority, pOperatorTypes), pRequest, pExpected);
    }

    /** Environment runs call every service there is, so those tests start from none. */
    protected static void deleteAllServices() {
        ServicesDao dao = ServicesDaoFactory.getInstance();
        // Iterates over a copy, so deleting services does not change the list being looped over.
        for (Service service : new ArrayList<Service>(dao.getAllServicesAsList())) {
            dao.deleteService(service);
        }
    }

    /** The one run directory under results/<id>. */
    protected static File runDirectory(String pId) {
        // listFiles gives null when results/<id> is missing; that case and more than one run both
        // fail, so each test needs a fresh id.
        File[] runs = new File("results", pId).listFiles();
        if (null == runs || runs.length != 1) {
            throw new AssertionError("expected one run directory under results/" + pId);
        }
        return runs[0];
    }
}
