/* Stand-in for the maker's REST library class NortavanRestTemplate (in.nortavan.rest), which cannot
 * be had: builds Spring Android RestTemplates with Jackson, pre-emptive HTTP Basic credentials for
 * the host set by init, and CommonResponse error bodies thrown as RestTenplateErrorResponse.
 * Written from the app's callers. */
package in.nortavan.rest;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;

import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A light holder of one credential pair; every getInstance gives a new one, so credentials never
 * pass from one call to the next. The host and port the credentials are sent to are kept statically.
 */
public class NortavanRestTemplate {

    private static String host;
    private static int port;

    private final String userName;
    private final String password;

    private NortavanRestTemplate(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Null or empty credentials mean no Authorization header.
     */
    public static NortavanRestTemplate getInstance(String userName, String password) {
        return new NortavanRestTemplate(userName, password);
    }

    /**
     * Sets the host and port that the credentials are sent to; other hosts get none.
     */
    public void init(String host, int port) {
        NortavanRestTemplate.host = host;
        NortavanRestTemplate.port = port;
    }

    public RestTemplate getRestTemplate(Context context) {
        return getRestTemplate(context, false);
    }

    /**
     * With multipart true the template can also post a MultiValueMap as multipart/form-data.
     */
    public RestTemplate getRestTemplate(Context context, boolean multipart) {
        RestTemplate restTemplate = new RestTemplate(new SimpleClientHttpRequestFactory());
        MappingJackson2HttpMessageConverter json = new MappingJackson2HttpMessageConverter();
        json.getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        json.getObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        if (multipart) {
            converters.add(new FormHttpMessageConverter());
        }
        converters.add(json);
        restTemplate.setMessageConverters(converters);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(
                    new BasicAuthInterceptor(userName, password)));
        }
        restTemplate.setErrorHandler(new ErrorHandler());
        return restTemplate;
    }

    /** Adds the Basic credentials to requests for the host and port given to init. */
    private static class BasicAuthInterceptor implements ClientHttpRequestInterceptor {

        private final HttpBasicAuthentication authentication;

        BasicAuthInterceptor(String userName, String password) {
            authentication = new HttpBasicAuthentication(userName, password);
        }

        @Override
        public ClientHttpResponse intercept(HttpRequest request, byte[] body,
                ClientHttpRequestExecution execution) throws IOException {
            URI uri = request.getURI();
            int uriPort = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            if (host != null && host.equalsIgnoreCase(uri.getHost()) && uriPort == port) {
                request.getHeaders().setAuthorization(authentication);
            }
            return execution.execute(request, body);
        }
    }

    /** Throws a {code, message} error body as RestTenplateErrorResponse, else acts as the default. */
    private static class ErrorHandler extends DefaultResponseErrorHandler {

        @Override
        public void handleError(ClientHttpResponse response) throws IOException {
            CommonResponse body = null;
            try {
                body = CommonResponse.fromErrorBody(FileCopyUtils.copyToByteArray(response.getBody()));
            } catch (IOException e) {
                // No readable body: handled as a bare HTTP error below.
            }
            if (body != null) {
                throw new RestTenplateErrorResponse(body);
            }
            super.handleError(response);
        }
    }
}
