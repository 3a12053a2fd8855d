package com.albenex.devAgent;

import java.net.URI;

public interface DevAgentHttpClient {
  HttpRequest createRequest(URI uri, int timeoutMs, HttpRequestListener listener);

  void setupProxy(String host, int port);

  interface HttpRequest {
    void abort();

    InputStreamWithLength getBinary();

    void getJson();

    void postJson(String json);

    void putFile(DevAgentDevice device, DevAgentFile file, long offset);

    void setDigestAuth(String username, String password);

    String getResponseText();
  }

  interface HttpRequestListener {
    void complete(HttpRequest request, int status, Throwable error);
  }
}
