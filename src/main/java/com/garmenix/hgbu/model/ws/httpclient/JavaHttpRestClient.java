package com.garmenix.hgbu.model.ws.httpclient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Calls a REST service with the HTTP method the service names.
 */
public class JavaHttpRestClient {

    /**
     * POST and PUT send the request file as the body. Returns the response body whatever the
     * status code.
     */
    public static String invokeWebService(String url, String method, String requestFilePath, String userName,
                                          String password) throws IOException {
        RequestBuilder request = RequestBuilder.create(method.toUpperCase()).setUri(url);
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
            request.setEntity(new FileEntity(new File(requestFilePath),
                                             ContentType.create("application/xml", StandardCharsets.UTF_8)));
        }
        return execute(request, userName, password);
    }

    /**
     * Sends the request, with Basic authentication up front when a user name is set, and returns
     * the response body, or null when the response has none.
     */
    static String execute(RequestBuilder request, String userName, String password) throws IOException {
        if (null != userName) {
            String credentials = userName + ":" + password;
            request.setHeader(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder()
                              .encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request.build())) {
            HttpEntity entity = response.getEntity();
            return null == entity ? null : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        }
    }
}
