/*
 * Maintains one agent's connection to a server through a fixed sequence of phases: digest login,
 * authentication of each device, agent registration, feed creation, subscription, and then an
 * endless long poll for commands. All HTTP completions are moved onto the executor and run under
 * the instance lock. A response is acted on only if its request still matches the field that
 * launched it, so clearing a field discards that request's late reply. Any failure on the main
 * request path goes to waitAbit, which tears everything down and retries login after a linearly
 * growing delay. Once subscribed, device work and batched status reports go out one request at a
 * time, driven by sendNextServerRequest and gated by serverReqState and statusBatchCount. Clock
 * measurement runs separately: it makes up to three round trips and keeps the offset from the
 * fastest one.
 */
package com.albenex.devAgent.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.albenex.devAgent.DevAgent;
import com.albenex.devAgent.DevAgentAdditionalCommandHandler;
import com.albenex.devAgent.DevAgentAttachmentListener;
import com.albenex.devAgent.DevAgentClockDiscrepancyListener;
import com.albenex.devAgent.DevAgentConfig;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentDeviceListener;
import com.albenex.devAgent.DevAgentDeviceSetupConfig;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgent.DevAgentHttpClient;
import com.albenex.devAgent.DevAgentHttpClient.HttpRequest;
import com.albenex.devAgent.DevAgentHttpClient.HttpRequestListener;
import com.albenex.devAgent.DevAgentListener;
import com.albenex.devAgent.DevAgentLogger;
import com.albenex.devAgent.InputStreamWithLength;
import com.albenex.devAgent.impl.KeyChallengeGenerator.Challenge;
import com.albenex.devAgent.impl.dto.CreateFeedResponseDto;
import com.albenex.devAgent.impl.dto.CreateSubscriptionResponseDto;
import com.albenex.devAgent.impl.dto.ExternalAgentCapability;
import com.albenex.devAgent.impl.dto.ExternalAgentChallengeDto;
import com.albenex.devAgent.impl.dto.ExternalAgentChallengeResponseDto;
import com.albenex.devAgent.impl.dto.ExternalAgentClockSyncDto;
import com.albenex.devAgent.impl.dto.ExternalAgentCommandDto;
import com.albenex.devAgent.impl.dto.ExternalAgentCommandResponseDto;
import com.albenex.devAgent.impl.dto.ExternalAgentDeviceDto;
import com.albenex.devAgent.impl.dto.ExternalAgentDeviceStatus;
import com.albenex.devAgent.impl.dto.ExternalAgentDto;
import com.albenex.devAgent.impl.dto.ExternalAgentStatusDto;
import com.albenex.devAgent.impl.dto.ExternalAgentSubscriptionDto;
import com.albenex.devAgent.impl.dto.FeedEventDto;
import com.albenex.devAgent.impl.dto.FeedEventSetDto;
import com.albenex.devAgent.impl.dto.KeyDto;
import com.albenex.devAgent.impl.dto.LoginResponseDto;
import com.albenex.devAgent.impl.dto.RegisterResponseDto;
import com.albenex.devAgent.impl.dto.ServerApiCapability;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements {@link DevAgent}.
 */
public class DevAgentImpl implements DevAgent {

  /**
   * Each path is resolved against config.server when a request is created; RESOURCE_URL and
   * API_URL act as prefixes for several of the others.
   */
  private static final String AUTH_URL = "/api/account/auth";
  private static final String AUTH_CHALLENGE_URL = "/api/external/serverauth";
  private static final String RESOURCE_URL = "/api/external";
  private static final String REGISTER_URL = RESOURCE_URL + "/register";
  private static final String FEED_URL = "/api/feeds";
  private static final String SUBSCRIBE_URL = RESOURCE_URL + "/subscribe";
  private static final String API_URL = "/api";
  private static final String FIRMWARE_URL = RESOURCE_URL + "/firmware";
  private static final String STATUS_URL = RESOURCE_URL + "/status";
  /**
   * Takes the feed ID and the next event ID to poll from; for example, feed "abc" and event 5 give
   * "/api-feeds/abc/events/5".
   */
  private static final String API_FEEDS_URL_FORMAT = "/api-feeds/%s/events/%s";
  private static final String CLOCK_SYNC_URL = API_URL + "/time/sync";
  private static final String TOUCH_ASSIGN_URL = RESOURCE_URL + "/touchAssignScan";

  /**
   * Used by every request except the command poll, which is a long poll and so gets the 70 second
   * limit on the next line.
   */
  private static final int REQUEST_TIMEOUT_MS = 10000;
  private static final int GET_CMDS_LONG_POLL_TIMEOUT_MS = 70000;

  /**
   * Attempts before the last stop early once a round trip is under 100ms. The last of the three
   * attempts accepts its kept offset only if that round trip was under 5000ms.
   */
  private static final int CLOCK_SYNC_REQUIRED_LATENCY_MS = 5000;
  private static final int CLOCK_SYNC_DESIRED_LATENCY_MS = 100;
  private static final int MAX_CLOCK_SYNC_ATTEMPTS = 3;

  /**
   * With these values the retry wait goes 1, 1001, 2001 and so on up to 9001ms, then stays at
   * 10000ms because getNextTimeoutMs caps it at RETRY_TIMEOUT_MAX_MS.
   */
  private static final int RETRY_TIMEOUT_INITIAL_MS = 1;
  private static final int RETRY_TIMEOUT_BACKOFF_MS = 1000;
  private static final int RETRY_TIMEOUT_MAX_MS = REQUEST_TIMEOUT_MS;

  /**
   * A normal connection moves through LOGGING_IN, DEVICE_AUTH, REGISTERING, CREATING_FEED,
   * SUBSCRIBING and GETTING_COMMANDS in that order. CONFIG_ERROR stays put until configure, or
   * stop followed by start. WAITING_A_BIT lasts from a failure until the retry timer calls
   * startLogin.
   */
  private enum State {
    STOPPED,
    CONFIG_ERROR,
    WAITING_A_BIT,
    LOGGING_IN,
    DEVICE_AUTH,
    REGISTERING,
    CREATING_FEED,
    SUBSCRIBING,
    GETTING_COMMANDS
  }

  /**
   * Tracks the channel shared by device work and status posts. STOPPED while disconnected makes
   * deviceWorkRequired and completedWorkItem do nothing. IDLE means nothing is in flight, and BUSY
   * means a work item or status post is outstanding and its completion will start the next one.
   */
  private enum ServerRequestState {
    STOPPED,
    IDLE,
    BUSY
  }

  private State state = State.STOPPED;
  private ServerRequestState serverReqState = ServerRequestState.STOPPED;

  /**
   * The delay the next waitAbit will use; it is reset to the initial value once login and device
   * authentication succeed.
   */
  private int timeoutMs;
  private ScheduledFuture<?> waitTimer;

  private DevAgentConfig config;
  private final DevAgentLogger log;
  private final DevAgentListener listener;
  private DevAgentHttpClient httpClient;
  /**
   * Holds the single in-flight request on the main path: login, registration, feed, subscription,
   * status, auth challenge or touch assignment. Completion handlers compare against this field.
   */
  private DevAgentHttpClient.HttpRequest httpRequest;
  /**
   * The command long poll is kept in its own field, so it can run alongside main-path requests
   * such as status posts.
   */
  private DevAgentHttpClient.HttpRequest httpCmdRequest;
  private DevAgentHttpClient.HttpRequest httpClockSyncRequest;
  private DevAgentClockDiscrepancyListener clockSyncListener;

  /**
   * Runs every HTTP completion handler and the retry timer; each of those handlers takes the
   * instance lock before touching state.
   */
  final ScheduledExecutorService executor;
  final Gson gson;

  /**
   * Features the server reported at the most recent registration; the set is emptied and refilled
   * on each registration.
   */
  private HashSet<ServerApiCapability> serverCaps = new HashSet<>();
  /**
   * Set to 1 on each successful subscription, then replaced by the nextId from every command poll
   * response.
   */
  private int nextFeedEventId;
  private String feedId;

  /**
   * Keyed by device did, so adding a device whose did is already present replaces the earlier
   * entry.
   */
  private HashMap<String, DevAgentDeviceImpl> devices = new HashMap<>();
  /**
   * Incremented on each successful subscription. Command callbacks capture it, so responses to
   * commands from an earlier connection are dropped.
   */
  private int connectCount;
  /**
   * The status being built for the next post to STATUS_URL. It is null while disconnected, which
   * makes addPendingDeviceStatusDto refuse additions and command callbacks drop their responses.
   */
  private ExternalAgentStatusDto pendingStatus;
  /**
   * While this is above zero, startSendStatusRequest holds back, so changes made between
   * startStatusBatch and endStatusBatch go out in one post.
   */
  private int statusBatchCount;

  /**
   * config and httpClient stay null here; configure must supply them before start, because
   * startLogin reads config directly.
   */
  public DevAgentImpl(ScheduledExecutorService executor, DevAgentLogger log, DevAgentListener listener) {
    this.executor = executor;
    this.log = log;
    this.listener = listener;

    gson = GsonFactory.getGson();
    timeoutMs = getInitialTimeoutMs();
  }

  /**
   * Clears both the listener and request fields before calling out, so each measurement reports at
   * most once. Any exception the listener throws is logged rather than passed to the caller.
   */
  private void completeClockSync(Long offset) {
    DevAgentClockDiscrepancyListener listener = clockSyncListener; // save first in case applications re-call from the callback
    clockSyncListener = null;
    HttpRequest request = httpClockSyncRequest;
    httpClockSyncRequest = null;
    if (request != null) {
      request.abort(); // ensure complete() not called again
    }
    if (listener != null) {
      try {
        listener.clockSyncComplete(offset);
      } catch (Throwable ex) {
        log.error(ex, "Error calling clockSyncComplete");
      }
    }
  }

  /**
   * Compares local send and receive times with the server's t1 and t2 values. Example: timeTx=1000
   * and t1=900 give -100; timeRx=1200 and t2=1300 give 100. When t1 and t2 both fall inside the
   * local window, it returns 0. The shown branches never return null.
   */
  private Long computeOffset(long timeTx, long timeRx, ExternalAgentClockSyncDto response) {
    if (timeTx > response.t1) {
      // error
      return response.t1 - timeTx;
    } else if (timeRx < response.t2) {
      // error
      return response.t2 - timeRx;
    } else {
      return 0L;
    }
  }

  /**
   * Reads the old sequence number before replacing the DTO, so the new status chains from it: 42
   * becomes 43, and 10000 wraps to 1 + 0 = 1. Each device's pendingStatus reference is cleared so
   * it attaches to the new DTO.
   */
  private void createPendingStatus() {
    Integer lastSeq;
    {
      ExternalAgentStatusDto pending = pendingStatus;
      lastSeq = pending == null ? null : pending.sequenceNumber;
    }

    pendingStatus = new ExternalAgentStatusDto();
    pendingStatus.agentId = config.did;
    pendingStatus.sequenceNumber = lastSeq == null ? 1 : 1 + (lastSeq % 10000); // cycles through 1 to 10000
    pendingStatus.lastSequenceNumber = lastSeq; // may be null - but should only be null on initial connection

    // reset pending status back to null for all devices
    for (DevAgentDeviceImpl device : devices.values()) {
      device.pendingStatus = null;
    }
  }

  /**
   * Makes one measurement attempt. bestLatencyMs and offsetMs carry the fastest earlier round trip
   * and its offset; the first call passes Long.MAX_VALUE and 0, meaning no result yet.
   */
  private void doClockSync(final int attemptNum, final long bestLatencyMs, final long offsetMs) {
    if (state == State.STOPPED) {
      // agent is stopped - abandon the clock sync
      completeClockSync(null);
      return;
    }

    // The send time is captured just before the request is built, and the receive time is taken
    // first thing in the completion, so latency covers as little local work as possible.
    final long timeTx = System.currentTimeMillis();

    HttpRequest request = httpClockSyncRequest = httpClient.createRequest(config.server.resolve(CLOCK_SYNC_URL), REQUEST_TIMEOUT_MS, new HttpRequestListener() {
      @Override
      public void complete(HttpRequest req, final int status, final Throwable error) {
        // capture RX time as quickly as possible
        final long timeRx = System.currentTimeMillis();
        executor.execute(new Runnable() {
          @Override
          public void run() {
            synchronized (DevAgentImpl.this) {
              // A reply from a measurement that was aborted or replaced no longer matches the
              // field and is ignored.
              if (req != httpClockSyncRequest) {
                return;
              }
              httpClockSyncRequest = null;
              // handle the result of the HTTP request
              // calculate offset from server
              if (error != null) {
                handleClockSyncResult(attemptNum, error.getMessage(), bestLatencyMs, offsetMs);
              } else if (status < 200 || status > 299) {
                handleClockSyncResult(attemptNum, "" + status, bestLatencyMs, offsetMs);
              } else {
                try {
                  ExternalAgentClockSyncDto response = gson.fromJson(req.getResponseText(), ExternalAgentClockSyncDto.class);
                  // A missing body, or t1 or t2 left at zero as posted in the request body, counts
                  // as a failed attempt but keeps the best earlier result.
                  if (response == null || response.t1 == 0 || response.t2 == 0) {
                    // no data received from the server - report it as an error for this attempt
                    handleClockSyncResult(attemptNum, "data not received from server", bestLatencyMs, offsetMs);
                  } else {
                    long latencyMs = timeRx - timeTx;
                    Long newOffsetMs = computeOffset(timeTx, timeRx, response);
                    // Only a faster round trip replaces the kept offset. Example: attempt 1 gives
                    // 300ms and offset -20, attempt 2 gives 150ms and offset 5, attempt 3 gives
                    // 200ms; the result stays 150ms with offset 5.
                    if (newOffsetMs != null && latencyMs < bestLatencyMs) {
                      handleClockSyncResult(attemptNum, null, latencyMs, newOffsetMs);
                    } else {
                      handleClockSyncResult(attemptNum, null, bestLatencyMs, offsetMs);
                    }
                  }
                } catch (Throwable ex) {
                  handleClockSyncResult(attemptNum, ex.getMessage(), bestLatencyMs, offsetMs);
                }
              }
            }
          }
        });
      }
    });
    // Posts t0 as 1 and t1 through t3 as zero; only t1 and t2 are read back from the response.
    request.postJson("{\"t0\":1,\"t1\":0,\"t2\":0,\"t3\":0}");
  }

  /**
   * Releases every request, the timer and the devices but does not change state; callers set it
   * afterwards (stop sets STOPPED, waitAbit sets WAITING_A_BIT). agentDisconnected fires only if
   * the state was a connected phase.
   */
  private void doStop() {
    // states:
    //   STOPPED - nothing to do
    //   CONFIG_ERROR - nothing to do apart from clearing state variables
    //   WAITING_A_BIT - abort timer
    //   LOGGING_IN - abort http request
    //   DEVICE_AUTH - abort all auth's in progress
    //   REGISTERING - abort http request
    //   SUBSCRIBING - abort http request
    //   GETTING_COMMANDS - abort http request

    boolean wasConnected = isConnected();

    // Each field is cleared before abort, so a completion already queued on the executor sees the
    // mismatch and returns.
    HttpRequest request;
    request = httpRequest;
    httpRequest = null;
    if (request != null) {
      request.abort();
    }

    request = httpCmdRequest;
    httpCmdRequest = null;
    if (request != null) {
      request.abort();
    }

    // A clock measurement in progress finishes with null.
    completeClockSync(null);

    // From here, device work and command completions cannot start requests until the next
    // sendNextServerRequest.
    serverReqState = ServerRequestState.STOPPED;

    if (waitTimer != null) {
      waitTimer.cancel(false);
      waitTimer = null;
    }

    for (DevAgentDeviceImpl device : devices.values()) {
      device.agentDisconnected();
    }

    // With no pending status, addPendingDeviceStatusDto returns false and command callbacks
    // discard their responses until startServerRequests runs again.
    pendingStatus = null;

    if (wasConnected) {
      listener.agentDisconnected();
    }
  }

  static int getInitialTimeoutMs() {
    return RETRY_TIMEOUT_INITIAL_MS;
  }

  /**
   * Example: 1 becomes 1001; 9001 becomes min(10001, 10000) = 10000, and every later call returns
   * 10000.
   */
  static int getNextTimeoutMs(int timeoutMs) {
    return Math.min(timeoutMs + RETRY_TIMEOUT_BACKOFF_MS, RETRY_TIMEOUT_MAX_MS);
  }

  /**
   * Logs the attempt, then decides. Attempts before the last finish with the kept offset if its
   * latency is under 100ms, otherwise they try again. The last attempt finishes with the offset if
   * latency is under 5000ms, otherwise with null. Failed attempts pass the kept best values
   * through, so an earlier good result survives.
   */
  private void handleClockSyncResult(int attempt, String errorText, long latencyMs, long offsetMs) {
    {
      String msg = String.format("Clock sync attempt %s: %s", attempt, (errorText == null ? "success" : "error: " + errorText));
      // Long.MAX_VALUE means no attempt has succeeded yet, so there is no latency or offset to
      // print.
      if (latencyMs < Long.MAX_VALUE) {
        msg += String.format(" latency=%sms, offset=%sms)", latencyMs, offsetMs);
      }
      log.info(msg);
    }

    if (attempt < MAX_CLOCK_SYNC_ATTEMPTS) {
      // not the last attempt, consider scheduling another
      if (latencyMs < CLOCK_SYNC_DESIRED_LATENCY_MS) {
        // we managed the desired tolerance
        completeClockSync(Long.valueOf(offsetMs));
      } else {
        // schedule another attempt
        doClockSync(attempt+1, latencyMs, offsetMs);
      }
    } else {
      // last attempt, if we got within tolerance, use offset, else use null
      if (latencyMs < CLOCK_SYNC_REQUIRED_LATENCY_MS) {
        // yes we were in tolerance
        completeClockSync(Long.valueOf(offsetMs));
      } else {
        // not within tolerance
        completeClockSync(null);
      }
    }
  }

  /**
   * No retry is scheduled; the agent stays in CONFIG_ERROR until configure restarts it or stop and
   * then start are called.
   */
  private void handleConfigError(String err) {
    logError("DevAgent configuration error: " + err);
    state = State.CONFIG_ERROR;
  }

  /**
   * Every main-path failure ends here: it logs according to the kind of failure and then restarts
   * the whole sequence from login after the current backoff.
   */
  private void handleRequestError(int status, Throwable ex, String text) {
    // Socket and IO errors are logged with their message only; any other throwable is logged with
    // its stack trace. A null ex means the HTTP status itself was the failure.
    if (ex instanceof SocketException || ex instanceof IOException) {
      logError("Request error %s - wait %sms : %s (%s)", state, timeoutMs, ex.getMessage(), text);
    } else if (ex != null) {
      logError(ex, "Request error %s - wait %sms (%s)", state, timeoutMs, text);
    } else {
      logError("Request error %s - wait %sms : %s", state, timeoutMs, status);
      if (!Util.isEmpty(text)) {
        logTrace("Error detail: %s", text);
      }
    }

    waitAbit();
  }

  /**
   * Also returns true when there are no devices, so an empty agent goes straight on to
   * registration.
   */
  private boolean haveAllDevicesCompletedAuth() {
    // check all devices and connections to see if authentication still in progress
    for (DevAgentDeviceImpl dev : devices.values()) {
      if (dev.isAuthInProgress()) {
        return false;
      }
    }

    // all authentication complete
    return true;
  }

  /**
   * Runs the completion on the executor under the lock. It matches the request against httpRequest
   * or httpCmdRequest and clears that field, freeing the path for the next request. A 401, a
   * transport error, or an exception thrown by the callback all lead to handleRequestError and a
   * fresh login.
   */
  private HttpRequestListener httpListener(ResponseListener<String> callback) {
    return new HttpRequestListener() {
      @Override
      public void complete(final HttpRequest req, final int status, final Throwable ex) {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            synchronized (DevAgentImpl.this) {
              if (req == httpRequest) {
                httpRequest = null;
              } else if (req == httpCmdRequest) {
                httpCmdRequest = null;
              } else {
                // request has been cancelled
                return;
              }

              // The response text is read before the checks, so handleRequestError can log it as
              // detail.
              String text = req.getResponseText();

              // unauthorised or failed request - back to begin phase
              if (status == 401 /* UNAUTHORIZED */ || ex != null) {
                handleRequestError(status, ex, text);
                return;
              }

              // call the post processor

              try {
                callback.handleResponse(status, text);
              } catch (Throwable ex2) {
                handleRequestError(status, ex2, null);
              }
            }
          }
        });
      }
    };
  }

  private boolean isConnected() {
    switch (state) {
    case REGISTERING:
    case CREATING_FEED:
    case SUBSCRIBING:
    case GETTING_COMMANDS:
      return true;
    default:
      return false;
    }
  }

  /**
   * Always calls back with a status. A non-2xx status passes through with a null DTO, and a decode
   * failure is logged and reported as status 422 with a null DTO. The caller decides what each
   * case means instead of forcing a retry.
   */
  private <T> HttpRequestListener jsonListener(final Class<T> cls, final ResponseListener<T> callback) {
    return httpListener(new ResponseListener<String>() {
      @Override
      public void handleResponse(int status, String text) throws IOException {
        T dto = null;

        if (status >= 200 && status <= 299) {
          // deserialise response
          try {
            dto = gson.fromJson(text, cls);
          } catch (Throwable ex) {
            logError(ex, "Error decoding response");
            status = 422;
          }
        }

        callback.handleResponse(status, dto);
      }
    });
  }

  /**
   * A non-2xx status triggers the retry path. A decode exception escapes to httpListener, which
   * also retries. A null DTO still reaches the callback, which must check for it.
   */
  private <T> HttpRequestListener jsonSuccessListener(final Class<T> cls, final SuccessfulResponseListener<T> callback) {
    return httpListener(new ResponseListener<String>() {
      @Override
      public void handleResponse(int status, String text) throws IOException {
        // deserialise response
        if (status >= 200 && status <= 299) {
          T dto = gson.fromJson(text, cls);
          callback.handleResponse(dto);
        } else {
          handleRequestError(status, null, text);
        }
      }
    });
  }

  /**
   * Device work takes priority over status. Only one request is started per call, and the state
   * becomes IDLE only when neither kind has anything to send.
   */
  private void sendNextServerRequest() {
    serverReqState = ServerRequestState.BUSY;
    if (!startDeviceWork()) {
      if (!startSendStatusRequest()) {
        serverReqState = ServerRequestState.IDLE;
      }
    }
  }

  /**
   * The returned feedId is stored for the subscription and for every command poll URL.
   */
  private void startCreateFeed() {
    state = State.CREATING_FEED;

    HttpRequest request;
    request = httpRequest = httpClient.createRequest(config.server.resolve(FEED_URL), REQUEST_TIMEOUT_MS, jsonSuccessListener(CreateFeedResponseDto.class, new SuccessfulResponseListener<CreateFeedResponseDto>() {
      @Override
      public void handleResponse(CreateFeedResponseDto dto) throws IOException {

        if (dto == null) {
          throw new IOException("No response to feed creation");
        }

        String responseFeedId = dto.feedId;
        if (responseFeedId == null) {
          throw new IOException("No feed ID send in response to to feed creation");
        }

        // store feed ID
        feedId = responseFeedId;

        // move to next step
        startSubscribe();
      }
    }));
    request.postJson(null);
  }

  /**
   * Starts authentication on each device, then lets device work use the request path, then checks
   * immediately in case nothing needs to authenticate.
   */
  private void startDeviceAuth() {
    state = State.DEVICE_AUTH;

    for (DevAgentDeviceImpl device : devices.values()) {
      device.startInitialAuth();
    }

    sendNextServerRequest();

    checkDeviceAuthComplete();
  }

  /**
   * Stops at the first device that starts a request, so at most one work request is in flight.
   */
  private boolean startDeviceWork() {
    for (DevAgentDeviceImpl device : devices.values()) {
      if (device.startWork()) {
        // request started
        return true;
      }
    }
    return false;
  }

  /**
   * Loops: each successful poll processes its commands and then polls again from nextFeedEventId.
   * Failures fall to jsonSuccessListener and a fresh login.
   */
  private void startGetCmds() {
    state = State.GETTING_COMMANDS;

    String url = String.format(API_FEEDS_URL_FORMAT, feedId, nextFeedEventId);

    HttpRequest request;
    request = httpCmdRequest = httpClient.createRequest(config.server.resolve(url), GET_CMDS_LONG_POLL_TIMEOUT_MS, jsonSuccessListener(FeedEventSetDto.class, new SuccessfulResponseListener<FeedEventSetDto>() {
      @Override
      public void handleResponse(FeedEventSetDto dto) throws IOException {

        if (dto == null) {
          throw new IOException("No response to command poll");
        }

        // The server's nextId decides where the next poll starts, so events are not fetched twice
        // on this connection.
        nextFeedEventId = dto.nextId;

        if (dto.data != null) {
          for (FeedEventDto evt : dto.data.values()) {
            if (evt.agentCommands != null) {
              processAgentCommands(evt.agentCommands);
            }
            // ignore other feeds for now
          }
        }

        // move to next step
        startGetCmds();
      }
    }));
    request.getJson();
  }

  private void startLogin() {
    state = State.LOGGING_IN;

    // A missing setting is a configuration error, not a request error, so no retry timer is set.
    if (config.apiKey == null) {
      handleConfigError("No apiKey specified");
      return;
    }

    if (config.apiSecret == null) {
      handleConfigError("No apiSecret specified");
      return;
    }

    if (config.server == null) {
      handleConfigError("No server specified");
      return;
    }

    logInfo("starting login using api key %s", config.apiKey);

    listener.agentConnecting();

    HttpRequest request;
    request = httpRequest = httpClient.createRequest(config.server.resolve(AUTH_URL), REQUEST_TIMEOUT_MS, jsonSuccessListener(LoginResponseDto.class, new SuccessfulResponseListener<LoginResponseDto>() {
      @Override
      public void handleResponse(LoginResponseDto dto) throws IOException {
        if (dto == null) {
          throw new IOException("No data returned");
        } else if (!dto.success) {
          throw new IOException("Authorization failed");
        } else {
          // login OK - initialise all devices
          startDeviceAuth();
        }
      }
    }));
    // Login is the only request here that sends the apiKey and apiSecret credentials, using HTTP
    // digest authentication.
    request.setDigestAuth(config.apiKey, config.apiSecret);
    request.postJson(null);
  }

  private void startRegisterAgent() {
    state = State.REGISTERING;

    timeoutMs = getInitialTimeoutMs(); // successful and complete new connection made

    // The connect listener fires here, after login and device authentication, so retries before
    // this point report only agentConnecting.
    listener.agentConnected();

    List<String> caps = new ArrayList<>(5);

    // add standard caps
    caps.add(ExternalAgentCapability.device_configuration.name());
    caps.add(ExternalAgentCapability.upload_file.name());
    caps.add(ExternalAgentCapability.delete_file.name());
    caps.add(ExternalAgentCapability.upload_idle.name());

    // noUpgrade removes firmware_upgrade, allowFactoryReset adds factory_reset, and singleEndpoint
    // removes upload_absolute_url.
    if (!config.noUpgrade) {
      caps.add(ExternalAgentCapability.firmware_upgrade.name());
    }

    if (config.allowFactoryReset) {
      caps.add(ExternalAgentCapability.factory_reset.name());
    }

    if (!(config.singleEndpoint)) {
      caps.add(ExternalAgentCapability.upload_absolute_url.name());
    }
    if (config.useBlePairingDb) {
      caps.add(ExternalAgentCapability.ble_pairing_db.name());
    }

    // add custom caps
    List<String> customCaps = config.additionalCapabilities;
    // Custom capabilities are appended after the standard ones without checking for duplicates.
    if (customCaps != null) {
      // custom capabilities defined
      caps.addAll(customCaps);
    }

    ExternalAgentDto dto = new ExternalAgentDto();
    dto.agentId = config.did;
    dto.agentType = config.agentType != null ? config.agentType : "devagent";
    dto.agentCapabilities = caps.toArray(new String[caps.size()]);

    // serialise the DTO to JSON
    JsonElement dtoTree = gson.toJsonTree(dto);

    // if custom opaque data defined, add to dtoTree
    String opaqueData = config.agentOpaque;
    // The opaque data is converted to a JSON tree and merged into the registration body, so its
    // fields are sent alongside agentId, agentType and agentCapabilities.
    if (opaqueData != null) {
      JsonElement opaqueTree = Util.safeConvertOpaqueToTree(this, opaqueData);
      Util.merge(dtoTree, opaqueTree);
    }

    HttpRequest request;
    request = httpRequest = httpClient.createRequest(config.server.resolve(REGISTER_URL), REQUEST_TIMEOUT_MS, jsonSuccessListener(RegisterResponseDto.class, new SuccessfulResponseListener<RegisterResponseDto>() {
      @Override
      public void handleResponse(RegisterResponseDto dto) {
        // Cleared first so features from a previous registration never carry over; a response
        // without features leaves the set empty.
        serverCaps.clear();
        if (dto != null && dto.interfaceVersion != null && dto.interfaceVersion.features != null) {
          for (ServerApiCapability cap : dto.interfaceVersion.features) {
            serverCaps.add(cap);
          }
        }
        startCreateFeed();
      }
    }));
    request.postJson(gson.toJson(dtoTree));
  }

  private boolean startSendStatusRequest() {
    // Holds back while a batch is open or while disconnected, and also when there are no device
    // statuses and no command responses to report.
    if (statusBatchCount > 0 || pendingStatus == null) {
      return false;
    }

    if (pendingStatus.deviceStatuses == null && pendingStatus.commandResponses == null) {
      return false;
    }

    // agent-wide status - work to process
    ExternalAgentStatusDto statusToSend = pendingStatus;

    // refresh the pending status on the agent and all devices
    createPendingStatus();

    // create HTTP request
    HttpRequest request;
    request = httpRequest = httpClient.createRequest(config.server.resolve(STATUS_URL), REQUEST_TIMEOUT_MS, httpListener(new ResponseListener<String>() {
      @Override
      public void handleResponse(int status, String responseText) {
        if (status >= 200 && status <= 299) {
          // completed work item
          completedWorkItem();
        } else {
          // other error
          handleRequestError(status, null, "Error sending status");
        }
      }
    }));

    if (statusToSend.deviceStatuses != null) {
      // we are sending a list of devices
      // are we to forward connection status back to the attachment listener?
      DevAgentAttachmentListener attachmentListener = config.attachmentListener;
      // When no attachment listener is configured, the request itself is used if it implements the
      // interface.
      if (attachmentListener == null && request instanceof DevAgentAttachmentListener) {
        attachmentListener = (DevAgentAttachmentListener)request;
      }
      if (attachmentListener != null) {
        List<String> connected = null;
        List<String> disconnected = null;
        // Devices marked DISCONNECTED go to one list, and devices with a non-null type go to the
        // other. A list that stays empty is passed as null.
        for (ExternalAgentDeviceDto dev : statusToSend.deviceStatuses) {
          if (dev.status == ExternalAgentDeviceStatus.DISCONNECTED) {
            if (disconnected == null) {
              disconnected = new ArrayList<>();
            }
            disconnected.add(dev.did);
          } else if (dev.type != null) {
            if (connected == null) {
              connected = new ArrayList<>();
            }
            connected.add(dev.did);
          }
        }
        attachmentListener.setAttachment(connected, disconnected);
      }
    }

    // send the request
    request.postJson(gson.toJson(statusToSend));
    return true;
  }

  private void startServerRequests() {
    // clear out any pending status before we begin
    pendingStatus = null;
    createPendingStatus();

    for (DevAgentDeviceImpl device : devices.values()) {
      device.beginStatusUpdates();
    }
  }

  private void startSubscribe() {
    state = State.SUBSCRIBING;

    HttpRequest request;
    ExternalAgentSubscriptionDto sub = new ExternalAgentSubscriptionDto();
    sub.feedId = feedId;
    sub.agentId = config.did;
    request = httpRequest = httpClient.createRequest(config.server.resolve(SUBSCRIBE_URL), REQUEST_TIMEOUT_MS, jsonSuccessListener(CreateSubscriptionResponseDto.class, new SuccessfulResponseListener<CreateSubscriptionResponseDto>() {
      @Override
      public void handleResponse(CreateSubscriptionResponseDto dto) throws IOException {

        if (dto == null) {
          throw new IOException("No response to subscription creation");
        }

        // Each successful subscription gets a new connectCount, so command callbacks from the
        // previous connection stop being accepted.
        nextFeedEventId = 1;
        connectCount++;

        // The status path is set up before the first poll, so commands from that poll have a
        // pending status to answer into.
        startServerRequests();

        // start get command loop
        startGetCmds();
      }
    }));
    String body = gson.toJson(sub);
    request.postJson(body);
  }

  private void waitAbit() {
    doStop();

    state = State.WAITING_A_BIT;

    // This wait uses the current delay, and the next failure will wait one step longer.
    final int waitTimeoutMs = timeoutMs;
    timeoutMs = getNextTimeoutMs(waitTimeoutMs);

    waitTimer = executor.schedule(new Runnable() {
      @Override
      public void run() {
        synchronized (DevAgentImpl.this) {
          // The state check makes the timer do nothing if stop or configure ran in the meantime,
          // even when cancel came too late to stop it.
          if (state == State.WAITING_A_BIT) {
            waitTimer = null;
            startLogin();
          }
        }
      }
    }, waitTimeoutMs, TimeUnit.MILLISECONDS);
  }

  @Override
  public synchronized void addDevice(DevAgentDevice dev) {
    // Only DevAgentDeviceImpl instances are accepted, because the cast fails for any other type.
    DevAgentDeviceImpl dev2 = (DevAgentDeviceImpl)dev;

    devices.put(dev2.did, dev2);

    // Authentication starts here only while commands are being polled.
    if (state == State.GETTING_COMMANDS) {
      dev2.startInitialAuth();
    }
  }

  boolean addPendingDeviceStatusDto(ExternalAgentDeviceDto dto) {
    ExternalAgentStatusDto statusDto = pendingStatus;
    if (statusDto != null) {
      // The list is created lazily, so a status with nothing added keeps a null list and
      // startSendStatusRequest skips it.
      if (statusDto.deviceStatuses == null) {
        statusDto.deviceStatuses = new ArrayList<ExternalAgentDeviceDto>();
      }
      statusDto.deviceStatuses.add(dto);
      return true;
    }
    return false;
  }

  void checkDeviceAuthComplete() {
    // check we have completed initial auth for every device
    // if we have - begin registration
    if (state == State.DEVICE_AUTH && haveAllDevicesCompletedAuth()) {
      // Called after every device authentication change; only the call that finds all devices
      // finished advances to registration.
      startRegisterAgent();
    }
  }

  /**
   * Only a BUSY path continues the chain; when the state is IDLE or STOPPED the call does nothing.
   */
  void completedWorkItem() {
    // called when a work item previously requested is completed
    if (serverReqState == ServerRequestState.BUSY) {
      // handling work item - start the next
      sendNextServerRequest();
    }
    // otherwise, we're not connected
  }

  @Override
  public synchronized void configure(DevAgentConfig config) {
    // CONFIG_ERROR and WAITING_A_BIT count as started, so reconfiguring restarts the connection
    // with the new settings.
    boolean started = state != State.STOPPED;
    if (started) {
      stop();
    }

    this.config = config;
    this.httpClient = config.httpClient;

    if (started) {
      start();
    }
  }

  @Override
  public DevAgentDevice createDevice(DevAgentDeviceSetupConfig config, DevAgentDeviceListener devListener) {
    return new DevAgentDeviceImpl(this, config, devListener);
  }

  /**
   * Only an IDLE path starts a request here; when it is BUSY, the next completedWorkItem picks up
   * the work.
   */
  void deviceWorkRequired() {
    if (serverReqState == ServerRequestState.IDLE) {
      sendNextServerRequest();
    }
  }

  void endStatusBatch() {
    // Batches may nest. Example: start, start, end leaves 1 and sends nothing; the final end
    // reaches 0 and sends if the path is idle.
    if (--statusBatchCount == 0) {
      if (serverReqState == ServerRequestState.IDLE) {
        sendNextServerRequest();
      }
    }
  }

  void execute(Runnable r) {
    executor.execute(r);
  }

  /**
   * Returns null when there is no config, no map of extra commands, or no entry for this type.
   */
  DevAgentAdditionalCommandHandler getCommandHandler(String type) {
    DevAgentConfig cfg = config;

    if (cfg != null) {
      Map<String,DevAgentAdditionalCommandHandler> handlers = cfg.additionalCommands;

      if (handlers != null) {
        return handlers.get(type);
      }
    }

    return null;
  }

  void logError(String msg, Object ... args) {
    // The message is formatted only when arguments are given, so a '%' in a message with no
    // arguments is left as it is.
    if (args.length != 0) {
      msg = String.format(msg, args);
    }
    log.error(msg);
  }

  void logError(Throwable t, String msg, Object ... args) {
    if (args.length != 0) {
      msg = String.format(msg, args);
    }
    log.error(t, msg);
  }

  void logInfo(String msg, Object ... args) {
    if (args.length != 0) {
      msg = String.format(msg, args);
    }
    log.info(msg);
  }

  void logTrace(String msg, Object ... args) {
    if (args.length != 0) {
      msg = String.format(msg, args);
    }
    log.trace(msg);
  }

  @Override
  public synchronized void measureClockDiscrepancy(DevAgentClockDiscrepancyListener listener) {
    // A measurement already running receives null before the new listener takes its place.
    completeClockSync(null);
    clockSyncListener = listener;
    doClockSync(1, Long.MAX_VALUE, 0);
  }

  protected void processAgentCommands(List<JsonObject> items) {
    // Captured once per poll response, so every callback below belongs to the connection that
    // received the command.
    final int issuedConnectCount = connectCount;

    for (final JsonObject item : items) {
      final ExternalAgentCommandDto commandDto;

      try {
        // An item that cannot be decoded is skipped, and no response is queued for it.
        commandDto = gson.fromJson(item, ExternalAgentCommandDto.class);
      } catch (Throwable ex) {
        log.error(ex, "failed to decode command");
        continue;
      }

      final ExternalAgentCommandResponseDto responseDto = new ExternalAgentCommandResponseDto();
      responseDto.id = commandDto.id;

      // The done flag means a callback records its response at most once, however many times
      // complete is called.
      CommandCallback callback = new CommandCallback() {
        boolean done;

        @Override
        public ExternalAgentCommandResponseDto getResponse() {
          return responseDto;
        }

        @Override
        public void complete(boolean success) {
          synchronized (DevAgentImpl.this) {
            // The response is dropped if the connection changed or the agent is disconnected,
            // because pendingStatus would belong to a different session or be absent.
            if (!done && connectCount == issuedConnectCount && pendingStatus != null) {
              done = true;
              responseDto.success = success;
              // Wrapping the append in a batch means the final endStatusBatch starts the status
              // post if the path is idle.
              startStatusBatch();
              if (pendingStatus.commandResponses == null) {
                pendingStatus.commandResponses = new ArrayList<>();
              }
              pendingStatus.commandResponses.add(responseDto);
              endStatusBatch();
            }
          }
        }
      };

      String did = commandDto.did;
      // A command with an unknown device, no did or no type completes immediately as failed.
      DevAgentDeviceImpl device = did != null ? devices.get(did) : null;
      if (device != null && commandDto.type != null) {
        device.processCommand(commandDto, item, callback);
      } else {
        callback.complete(false);
      }
    }
  }

  @Override
  public synchronized InputStreamWithLength readFirmwareImage(String filename, String filenameToReturn) {
    // Outside command polling it returns a stream built with an error message instead of making a
    // request.
    if (state != State.GETTING_COMMANDS) {
      return new BrokenInputStreamWithLength("agent not ready to retrieve image");
    }

    if (filenameToReturn == null) {
      filenameToReturn = "file";
    }

    String urlPath = FIRMWARE_URL + "/" + filename + "/" + filenameToReturn;

    HttpRequest request;
    // This request is not stored in any field, so doStop does not abort it; its completion
    // callback does nothing and only the returned stream is used.
    request = httpClient.createRequest(config.server.resolve(urlPath), REQUEST_TIMEOUT_MS, new HttpRequestListener() {
      @Override
      public void complete(HttpRequest req, int status, Throwable ex) {
      }
    });
    return request.getBinary();
  }

  @Override
  public synchronized void removeDevice(DevAgentDevice dev) {
    if (dev == null) {
      return;
    }

    // Removed by did, but only the same instance counts; if a different object was registered
    // under that did, the method returns early.
    DevAgentDeviceImpl dev2 = devices.remove(((DevAgentDeviceImpl)dev).did);
    if (dev2 == null || dev2 != dev) {
      // already been removed
      return;
    }

    dev2.agentDisconnected();
    // The DISCONNECTED status is queued inside a batch, so it is sent when the batch closes.
    startStatusBatch();

    ExternalAgentDeviceDto devSts = new ExternalAgentDeviceDto();
    // The fields are set only when the DTO was accepted; while disconnected it is simply
    // discarded.
    if (addPendingDeviceStatusDto(devSts)) {
      devSts.did = dev2.did;
      devSts.status = ExternalAgentDeviceStatus.DISCONNECTED;
    }

    endStatusBatch();

    // Removing the last device still being authenticated lets registration proceed.
    if (state == State.DEVICE_AUTH) {
      // need to complete any initial authentication
      checkDeviceAuthComplete();
    }
  }

  /**
   * The challenge uses the main request path. The device receives the status and DTO even for
   * non-2xx or undecodable replies, but a 401 or transport error sends the agent back to login.
   */
  void sendAuthChallenge(final DevAgentDeviceImpl dev, KeyDto keyDto, final Challenge challenge) {
    HttpRequest request;

    ExternalAgentChallengeDto challengeDto = new ExternalAgentChallengeDto();
    challengeDto.challenge = challenge.challenge;
    challengeDto.keyFingerprint = keyDto.fingerprint;
    challengeDto.keyDesc = keyDto.description;
    request = httpRequest = httpClient.createRequest(config.server.resolve(AUTH_CHALLENGE_URL), REQUEST_TIMEOUT_MS, jsonListener(ExternalAgentChallengeResponseDto.class, new ResponseListener<ExternalAgentChallengeResponseDto>() {
      @Override
      public void handleResponse(int status, ExternalAgentChallengeResponseDto responseDto) {
        dev.authChallengeResponse(challenge, status, responseDto);
      }
    }));
    request.postJson(gson.toJson(challengeDto));
  }

  void sendTouchAssign(String did, String input) {
    // did and input are placed into the JSON text unquoted, so each must already be valid JSON
    // value text.
    String body = String.format("{\"agentId\":%s,\"input\":%s}", did, input);

    HttpRequest request;
    request = httpRequest = httpClient.createRequest(config.server.resolve(TOUCH_ASSIGN_URL), REQUEST_TIMEOUT_MS, new HttpRequestListener() {
      @Override
      public void complete(final HttpRequest req, int status, Throwable ex) {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            synchronized (DevAgentImpl.this) {
              // The completion only releases the main path; the reply is not examined.
              if (req == httpRequest) {
                httpRequest = null;
              } else {
                // request has been cancelled
                return;
              }

              // just fire and forget
            }
          }
        });
      }
    });
    request.postJson(body);
  }

  void sendUpload(final DevAgentDeviceImpl dev, DevAgentFile file, long sessionIndex, String url) {
    HttpRequest request;

    // The upload is tracked on the device's own uploadRequest field, not on httpRequest.
    request = dev.uploadRequest = httpClient.createRequest(config.server.resolve(url), REQUEST_TIMEOUT_MS, new HttpRequestListener() {
        @Override
        public void complete(final HttpRequest req, final int status, final Throwable ex) {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            synchronized (DevAgentImpl.this) {
              // The device receives the raw status and error, so it decides what the upload result
              // means.
              if (req == dev.uploadRequest) {
                dev.uploadRequest = null;
              } else {
                // request has been cancelled
                return;
              }

              // handle the result of the file upload
              dev.uploadComplete(status, ex);
            }
          }
        });
      }
    });
    request.putFile(dev, file, sessionIndex);
  }

  @Override
  public synchronized void start() {
    logInfo("devAgent.start() called in state " + state);

    // Acts only from STOPPED; in every other state the call is logged and ignored.
    if (state == State.STOPPED) {
      startLogin();
    }
  }

  void startStatusBatch() {
    statusBatchCount++;
  }

  @Override
  public synchronized void stop() {
    logInfo("devAgent.stop() called in state " + state);

    // doStop fires agentDisconnected only if the agent was connected; STOPPED is set afterwards so
    // timers and late completions see it.
    doStop();
    state = State.STOPPED;
  }

  /**
   * Receives the HTTP status together with the result, including failures, unlike the listener
   * below.
   */
  private interface ResponseListener<T> {
    public void handleResponse(int status, T result) throws IOException;
  }

  /**
   * Called only for 2xx responses; throwing IOException sends the agent back through the retry
   * path.
   */
  private interface SuccessfulResponseListener<T> {
    public void handleResponse(T dto) throws IOException;
  }
}
