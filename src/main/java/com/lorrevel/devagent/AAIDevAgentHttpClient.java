/*
 * DevAgentHttpClient built on OkHttp. The constructor builds one OkHttpClient with an in-memory
 * cookie store, a bounded connection pool and dispatcher, and fixed timeouts. createRequest wraps
 * that shared client, together with the request details and listener, in an AAIHttpRequest.
 * setupProxy replaces the client with a rebuilt one that routes through an HTTP proxy.
 */
package com.lorrevel.devagent;

import app.logging.Logger;

import com.lorrevel.devagent.httprequests.AAIHttpRequest;
import com.albenex.devAgent.DevAgentHttpClient;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AAIDevAgentHttpClient implements DevAgentHttpClient
{
	private static final String TAG = "DOCKAAIHttpClient";
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 10; // seconds
	private static final int DEFAULT_HTTP_WRITE_TIMEOUT = 30; // seconds
	private static final int DEFAULT_HTTP_CONNECTION_TIMEOUT = 10; // seconds
    private static final int HTTP_CLIENT_MAX_REQUESTS = 50;
    private static final int HTTP_CLIENT_MAX_REQUESTS_PER_HOST = 10;
    private static final int HTTP_CLIENT_MAX_IDLE_CONNECTIONS = 5;
    /**
     * 71,000 ms, so an idle pooled connection lasts 71 seconds.
     */
    private static final int HTTP_CLIENT_KEEP_ALIVE_DURATION = 71000; // milliseconds



    private boolean verbose;
    private OkHttpClient httpClient;
	private AAIDevAgentListener devAgentListener;

	public AAIDevAgentHttpClient(boolean verbose, AAIDevAgentListener devAgentListener ) throws KeyManagementException, NoSuchAlgorithmException
    {
        Logger.info( TAG, "Creating AAIDevAgentHttpClient" );
        this.verbose = verbose;
		this.devAgentListener = devAgentListener;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // In-memory cookie store keyed by request URL
        clientBuilder.cookieJar(new CookieJar() {
            // Not synchronized. Each response merges into the stored list for its key, replacing
            // cookies with the same name, domain and path. loadForRequest never returns null.
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            // Entries are stored under url.host(), so every path on a host shares them. Example:
            // stored [a, b] and a response carrying a new a with the same domain and path gives
            // [b, new a]; kept cookies come before the new ones.
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                List<Cookie> merged = new ArrayList<>();
                List<Cookie> existing = cookieStore.get(url.host());
                if (existing != null) {
                    for (Cookie old : existing) {
                        boolean replaced = false;
                        for (Cookie c : cookies) {
                            if (c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path())) {
                                replaced = true;
                            }
                        }
                        if (!replaced) {
                            merged.add(old);
                        }
                    }
                }
                merged.addAll(cookies);
                cookieStore.put(url.host(), merged);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Returns the stored list as it is, without filtering by path, secure flag or
                // expiry.
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies != null ? cookies : new ArrayList<>();
            }
        });
        // Keeps at most 5 idle connections, each closed after 71 s of idleness.
        clientBuilder.connectionPool(new ConnectionPool(HTTP_CLIENT_MAX_IDLE_CONNECTIONS, HTTP_CLIENT_KEEP_ALIVE_DURATION, TimeUnit.MILLISECONDS));

        // Allows up to 50 concurrent asynchronous calls in total and 10 per host; further calls
        // wait in the dispatcher's queue.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests( HTTP_CLIENT_MAX_REQUESTS );
        dispatcher.setMaxRequestsPerHost( HTTP_CLIENT_MAX_REQUESTS_PER_HOST );
        clientBuilder.dispatcher( dispatcher );

        clientBuilder.connectTimeout(DEFAULT_HTTP_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.readTimeout(DEFAULT_HTTP_READ_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(DEFAULT_HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS);

        httpClient = clientBuilder.build();
    }

    @Override
    public HttpRequest createRequest(URI uri, int i, HttpRequestListener httpRequestListener) {
        // Each request keeps the client that is current when it is created, so requests made
        // before setupProxy keep using the client without the proxy.
        return new AAIHttpRequest(this.verbose, this.httpClient, this.devAgentListener, uri, i, httpRequestListener);
    }

    public void close()
    {
    }

    @Override
    public void setupProxy( String proxy_host, int proxy_port )
    {
        // The InetSocketAddress constructor tries to resolve proxy_host right away and throws
        // IllegalArgumentException if the port is outside 0-65535.
        Proxy proxy = new Proxy( Proxy.Type.HTTP, new InetSocketAddress( proxy_host, proxy_port ) );

        if(verbose)
        {
            Logger.info( TAG, "Setup HTTP proxy " + proxy_host + ":" + proxy_port );
        }

        // newBuilder keeps the existing cookie jar, connection pool, dispatcher and timeouts, and
        // changes only the proxy.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.proxy( proxy );
        this.httpClient = builder.build();
    }
}
