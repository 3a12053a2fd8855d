/*
 * Keeps the agent-side state of one device: its authentication with a configured public key, the
 * status it reports, its file list and the commands sent to it. Commands enter through
 * processCommand and are checked against the authentication state. Most then become ListenerTasks
 * that run one at a time on the agent's executor and call the device listener. Listener callbacks
 * return through executeCallback, which re-enters under the agent lock inside a status batch.
 * Every status change goes through a startStatusUpdate/endStatusUpdate pair that writes into one
 * shared pending DTO, and which fields are written depends on whether the device is hidden, public
 * or authenticated; shared state is guarded by synchronizing on the agent object.
 */
package com.albenex.devAgent.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.albenex.devAgent.DevAgentAdditionalCommandHandler;
import com.albenex.devAgent.DevAgentCustomStatusHandler;
import com.albenex.devAgent.DevAgentDevice;
import com.albenex.devAgent.DevAgentDeviceChargeStatus;
import com.albenex.devAgent.DevAgentDeviceConfig;
import com.albenex.devAgent.DevAgentDeviceCustomConfig;
import com.albenex.devAgent.DevAgentDeviceCustomInfo;
import com.albenex.devAgent.DevAgentDeviceListener;
import com.albenex.devAgent.DevAgentDeviceSetupConfig;
import com.albenex.devAgent.DevAgentFile;
import com.albenex.devAgent.DevAgentHttpClient;
import com.albenex.devAgent.DevAgentUpgradeState;
import com.albenex.devAgent.impl.dto.BatteryStatus;
import com.albenex.devAgent.impl.dto.ChargerStatus;
import com.albenex.devAgent.impl.dto.DeviceConfigurationDto;
import com.albenex.devAgent.impl.dto.ErrorDto;
import com.albenex.devAgent.impl.dto.ExternalAgentChallengeResponseDto;
import com.albenex.devAgent.impl.dto.ExternalAgentCommandDto;
import com.albenex.devAgent.impl.dto.ExternalAgentDeviceDto;
import com.albenex.devAgent.impl.dto.ExternalAgentDeviceLocationDto;
import com.albenex.devAgent.impl.dto.ExternalAgentDeviceStatus;
import com.albenex.devAgent.impl.dto.ExternalAgentFileDto;
import com.albenex.devAgent.impl.dto.ExternalAgentFirmwareDto;
import com.albenex.devAgent.impl.dto.ExternalAgentHardwareDto;
import com.albenex.devAgent.impl.dto.ExternalAgentUpgradeStatusDto;
import com.albenex.devAgent.impl.dto.KeyDto;
import com.albenex.devAgent.impl.dto.TouchAssignEnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class DevAgentDeviceImpl implements DevAgentDevice {
  private final DevAgentImpl agent;
  private DevAgentDeviceListener listener;
  private Class<? extends DevAgentDeviceCustomConfig> extraConfigClass;
  /**
   * Set once setConfigInfo has run; a successful UPDATE_DEVICE_CONFIGURATION reapplies the merged
   * values through setConfigInfo only when it is set.
   */
  boolean setConfig;
  private String firmwareId;
  private String firmwareName;
  private String hardwareRevision;
  private boolean skipAuth;
  private State state = State.UNDETERMINED;
  /**
   * Delay before the next authentication retry. It is reset to the initial 5000 ms on success or
   * when unconfigured, and advanced by the agent's getNextTimeoutMs after each failure.
   */
  private int authRetryTimeoutMs = RETRY_AUTH_TIMEOUT_INITIAL_MS;
  /**
   * Listener tasks waiting to run; runningListenerTask holds the one in progress, so at most one
   * listener call per device is outstanding through this queue.
   */
  private Queue<ListenerTask> listenerTasks = new LinkedList<>();
  private ScheduledFuture<?> authRetryTimer;
  /**
   * Fingerprint and description of the configured public key, without the key material. Null means
   * no key is configured, which sends authentication to UNCONFIGURED.
   */
  private KeyDto reportKey;
  /**
   * Built from the public key in setConfigInfo; it stays null when decoding fails, which makes
   * authentication fail and retry.
   */
  KeyChallengeGenerator challengeGenerator;

  /**
   * Last raw values passed to setConfigInfo; used to rebuild the reported configuration and as
   * fallbacks when a config update leaves a field null.
   */
  private String setConfigOpaque;
  private String setAssignmentOpaque;
  private String setPublicKeyOpaque;
  DevAgentHttpClient.HttpRequest uploadRequest;
  /**
   * Callback of the upload in progress; completed when the upload finishes or when a newer upload
   * replaces it.
   */
  private CommandCallback uploadCallback;

  /**
   * DTO collecting changes until the agent sends it; created lazily in startStatusUpdate and
   * dropped on disconnect.
   */
  ExternalAgentDeviceDto pendingStatus;
  private DevAgentDeviceCustomInfo setCustomStatus;
  /**
   * Visibility already applied to pendingStatus; comparing it with the freshly computed one tells
   * startStatusUpdate which block of fields to add in full.
   */
  private StatusVisibility statusVisibility = StatusVisibility.HIDDEN;
  /**
   * Nesting depth of startStatusUpdate calls; the agent batch starts when it goes from 0 to 1 and
   * ends when it returns to 0.
   */
  private int statusUpdateCount;
  private JsonObject setBlePairings;
  private String deviceType;
  private BatteryStatus batteryStatus;
  private Object customStatus;
  private DevAgentCustomStatusHandler customStatusHandler;
  private ExternalAgentDeviceStatus status;
  private ErrorDto error;
  private String name;
  private JsonElement location;
  private JsonElement configuration;
  /**
   * Copied into the status with the static fields only when firmwareId is set.
   */
  private ExternalAgentUpgradeStatusDto.UpgradeState upgradeState = ExternalAgentUpgradeStatusDto.UpgradeState.awaiting_recovery_image;
  private int upgradePercent;
  private HashMap<String, DevAgentFile> files = new HashMap<>();
  private ListenerTask runningListenerTask;
  String did;

  public DevAgentDeviceImpl(DevAgentImpl agent, DevAgentDeviceSetupConfig config, DevAgentDeviceListener listener) {
    // A handler with no custom status is used when the config supplies none, so the rest of the
    // class never null-checks customStatusHandler.
    this.customStatusHandler = config.customStatusHandler != null ? config.customStatusHandler : new DefaultCustomStatusHandler();
    this.agent = agent;
    this.did = config.did;
    this.deviceType = config.deviceType;
    this.listener = listener;
    this.extraConfigClass = config.extraConfigClass;
    this.firmwareId = config.firmwareId;
    this.firmwareName = config.firmwareName;
    this.hardwareRevision = config.hardwareRevision;
    this.skipAuth = config.skipAuth;
  }

  /**
   * Requires a non-null pendingStatus, so a successful startStatusUpdate must come first.
   */
  private void addDeletedFileToPendingStatus(DevAgentFile file) {
    if (pendingStatus.deletedFiles == null) {
     pendingStatus.deletedFiles = new ArrayList<>();
    }
    pendingStatus.deletedFiles.add(file.name);
  }

  /**
   * Same precondition as above. The device file name is used as both the device and the import
   * name.
   */
  private void addNewFileToPendingStatus(DevAgentFile file) {
    if (pendingStatus.discoveredFiles == null) {
      pendingStatus.discoveredFiles = new ArrayList<>();
    }
    ExternalAgentFileDto fileDto = new ExternalAgentFileDto();
    fileDto.deviceFile = file.name;
    fileDto.importFile = file.name;
    fileDto.startTimestamp = file.startTime;
    fileDto.size = file.length;
    fileDto.flags = file.flags;
    fileDto.recordingUuid = file.recordingUuid == null ? null : file.recordingUuid.toString();
    fileDto.fileIndex = file.recordingFileIndex;
    fileDto.operator = Util.safeConvertOpaqueToTree(agent, file.operator);
    // Duration is scaled by 90000 and rounded, e.g. 2.5 becomes 225000 ticks; a null duration
    // stays null.
    fileDto.durationInTicks = file.duration == null ? null : Math.round(file.duration * 90000);
    pendingStatus.discoveredFiles.add(fileDto);
  }

  /**
   * Queues a task that hands the raw command JSON to the registered handler; its completion is
   * routed through executeCallback so the task finishes on the executor under the agent lock.
   */
  private void applyCustomCommand(JsonObject cmdJson, DevAgentAdditionalCommandHandler cmdHandler, CommandCallback callback) {
    ListenerTask listenerTask = new ListenerTask(callback) {
      @Override
      void performTask() {
        cmdHandler.handleCommand(DevAgentDeviceImpl.this, listener, cmdJson, new DevAgentAdditionalCommandHandler.AdditionalCommandCompleteCallback() {
          @Override
          public void commandComplete(boolean success) {
            executeCallback(new Runnable() {
              @Override
              public void run() {
                taskComplete(success);
              }
            });
          }
        });
      }
    };
    listenerTask.schedule();
  }

  /**
   * Reports an ERROR status naming the expected key, schedules a new attempt after the current
   * delay and stores the next delay for the following failure. The timer re-checks the state under
   * the agent lock, so an attempt restarted meanwhile by a key change suppresses the retry. It
   * dereferences reportKey, so it needs a key to be configured.
   */
  private void authFailed() {
    int timeoutMs = authRetryTimeoutMs;
    agent.logInfo("authFailed - retry in %sms", timeoutMs);
    state = State.UNAUTHENTICATED;
    ErrorDto statusError = new ErrorDto(ErrorDto.Code.MUTUAL_AUTH_FAILED,
                                        "mutualAuthKeyFailed", new String[] {reportKey.description, reportKey.fingerprint});
    setStatus(ExternalAgentDeviceStatus.ERROR, statusError);
    authRetryTimeoutMs = DevAgentImpl.getNextTimeoutMs(timeoutMs);
    // Cancel any earlier timer so only one retry is pending.
    cancelAuthRetryTimer();
    authRetryTimer = agent.executor.schedule(new Runnable() {
      @Override
      public void run() {
        synchronized (agent) {
          if (state == State.UNAUTHENTICATED) {
            authRetryTimer = null;
            startAuthStateMachine();
          }
        }
      }
    }, timeoutMs, TimeUnit.MILLISECONDS);
    // Lets the agent know this device's authentication attempt has settled.
    agent.checkDeviceAuthComplete();
  }

  /**
   * Resetting the delay means a later failure starts backing off from 5000 ms again.
   */
  private void authSucceeded() {
    agent.logInfo("authSucceeded");
    state = State.AUTHENTICATED;
    authRetryTimeoutMs = RETRY_AUTH_TIMEOUT_INITIAL_MS;
    setStatus(ExternalAgentDeviceStatus.CONNECTED, null);
    agent.checkDeviceAuthComplete();
  }

  private void authUnconfigured() {
    agent.logInfo("authUnconfigured");
    state = State.UNCONFIGURED;
    authRetryTimeoutMs = RETRY_AUTH_TIMEOUT_INITIAL_MS;
    setStatus(ExternalAgentDeviceStatus.UNCONFIGURED, null);
    agent.checkDeviceAuthComplete();
  }

  private void cancelAuthRetryTimer() {
    if (authRetryTimer != null) {
      authRetryTimer.cancel(false);
      authRetryTimer = null;
    }
  }

  /**
   * No status yet means nothing is reported; once a status exists, only an authenticated device
   * exposes private fields such as files, configuration, battery and custom status.
   */
  private StatusVisibility computeStatusVisibility() {
    if (status == null) {
      return StatusVisibility.HIDDEN;
    }
    return state == State.AUTHENTICATED ? StatusVisibility.PRIVATE : StatusVisibility.PUBLIC;
  }

  /**
   * CHARGED maps to done, CHARGING to charge, and null or any other value to unknown.
   */
  private BatteryStatus createBatteryStatus(DevAgentDeviceChargeStatus status) {
    if (status == null) {
      return new BatteryStatus(ChargerStatus.unknown);
    }
    switch (status) {
      case CHARGED:
        return new BatteryStatus(ChargerStatus.done);
      case CHARGING:
        return new BatteryStatus(ChargerStatus.charge);
      default:
        return new BatteryStatus(ChargerStatus.unknown);
    }
  }

  /**
   * Builds the configuration returned by GET_DEVICE_CONFIGURATION from the stored name, opaque
   * strings and key, then overlays the listener's custom config on top.
   */
  private JsonElement createDeviceConfiguration(DevAgentDeviceCustomConfig extraConfig) {
    DeviceConfigurationDto generic = new DeviceConfigurationDto();
    generic.shortId = name;
    generic.opaque = Util.safeConvertOpaqueToTree(agent, setConfigOpaque);
    generic.assignment = Util.safeConvertOpaqueToTree(agent, setAssignmentOpaque);
    generic.shareableKey = reportKey;
    JsonElement baseConfig = agent.gson.toJsonTree(generic);
    Util.merge(baseConfig, Util.safeConvertOpaqueToTree(agent, extraConfig));
    return baseConfig;
  }

  /**
   * A file that is not in the map counts as success without calling the listener. After the
   * listener deletes it, the entry is removed and reported only when taskComplete returns true,
   * meaning this task was still the running one.
   */
  private void deleteFile(final String fileName, final CommandCallback callback) {
    new ListenerTask(callback) {
      @Override
      void performTask() {
        DevAgentFile file;
        synchronized (agent) {
          file = files.get(fileName);
          if (file == null) {
            // not found - nothing to delete
            taskComplete(true);
            return;
          }
        }
        listener.deleteFile(DevAgentDeviceImpl.this, file, makeCallback(new Runnable() {
          @Override
          public void run() {
            if (taskComplete(true)) {
              if (startStatusUpdate(true)) {
                DevAgentFile removed = files.remove(fileName);
                if (removed != null) {
                  addDeletedFileToPendingStatus(removed);
                }
                endStatusUpdate();
              }
            }
          }
        }));
      }
    }.schedule();
  }

  /**
   * Asks the listener to go idle; the task succeeds when the listener runs the callback, and fails
   * only if performTask throws.
   */
  private void deviceIdle(final CommandCallback callback) {

    new ListenerTask(callback) {
      @Override
      void performTask() {
        listener.deviceIdle(DevAgentDeviceImpl.this, makeCallback(new Runnable() {
          @Override
          public void run() {
            taskComplete(true);
          }
        }));
      }
    }.schedule();
  }

  /**
   * Must follow a true return from startStatusUpdate; an unpaired call would unbalance the agent's
   * status batch.
   */
  private void endStatusUpdate() {
    if (--statusUpdateCount == 0) {
      agent.endStatusBatch();
    }
  }

  /**
   * Listener callbacks may arrive on any thread; this moves the work onto the agent executor,
   * under the agent lock and inside a status batch so all changes made by the callback are sent
   * together. Exceptions are logged rather than propagated, and the batch is still closed.
   */
  private void executeCallback(final Runnable runnable) {
    agent.execute(new Runnable() {
      @Override
      public void run() {
        synchronized (agent) {
          agent.startStatusBatch();
          try {
            runnable.run();
          } catch (Throwable e) {
            agent.logError(e, "Error handling device listener callback");
          } finally {
            agent.endStatusBatch();
          }
        }
      }
    });
  }

  /**
   * resetInitiated completes the task with success and resetRefused with failure. taskComplete
   * takes the agent lock itself, so a plain executor hop suffices.
   */
  private void factoryReset(final CommandCallback callback) {
    new ListenerTask(callback) {
      @Override
      void performTask() {
        listener.factoryResetRequested(DevAgentDeviceImpl.this, new DevAgentDeviceListener.FactoryResetRequestedCallback() {
          @Override
          public void resetInitiated() {
            agent.execute(new Runnable() {
              @Override
              public void run() {
                taskComplete(true);
              }
            });
          }

          @Override
          public void resetRefused() {
            agent.execute(new Runnable() {
              @Override
              public void run() {
                taskComplete(false);
              }
            });
          }
        });
      }
    }.schedule();
  }

  /**
   * The merged configuration is stored in the command response before the task completes, so the
   * response already carries it when the callback fires.
   */
  private void getDeviceConfiguration(final CommandCallback callback) {
    new ListenerTask(callback) {
      @Override
      void performTask() {
        listener.readCustomConfig(DevAgentDeviceImpl.this, new DevAgentDeviceListener.ReadCustomConfigCallback() {
          @Override
          public void gotConfig(final DevAgentDeviceCustomConfig customConfig) {
            agent.execute(new Runnable() {
              @Override
              public void run() {
                synchronized (agent) {
                  callback.getResponse().deviceConfiguration = createDeviceConfiguration(customConfig);
                  taskComplete(true);
                }
              }
            });
          }
        });
      }
    }.schedule();
  }

  /**
   * Authenticated devices accept every command; an unconfigured device accepts only configuration
   * updates and factory reset; every other state, including pending or failed authentication,
   * accepts only factory reset.
   */
  private boolean isCommandAuthorized(ExternalAgentCommandDto command) {
    boolean authorized = true;
    switch (state) {
      case AUTHENTICATED:
        break;

      case UNCONFIGURED:
        authorized = "UPDATE_DEVICE_CONFIGURATION".equals(command.type) || "FACTORY_RESET".equals(command.type);
        break;

      default:
        authorized = false;
        if ("FACTORY_RESET".equals(command.type)) {
          authorized = true;
        }
        break;
    }
    return authorized;
  }

  /**
   * Wraps a runnable so a listener can call it from any thread while the work still runs through
   * executeCallback.
   */
  private Runnable makeCallback(final Runnable runnable) {
    return new Runnable() {
      @Override
      public void run() {
        executeCallback(runnable);
      }
    };
  }

  /**
   * Starts the head of the queue only when nothing is running; the started task clears
   * runningListenerTask in taskComplete, which calls back here for the next one.
   */
  private void runNextListenerTask() {
    if (runningListenerTask == null) {
      runningListenerTask = listenerTasks.poll();
      if (runningListenerTask != null) {
        agent.execute(runningListenerTask);
      }
    }
  }

  /**
   * An identical status and error are ignored, so repeated calls produce no update. The fields are
   * stored before startStatusUpdate because it copies them when the device first becomes visible.
   */
  private void setStatus(ExternalAgentDeviceStatus status, ErrorDto error) {
    if (Util.areEqual(this.error, error) && this.status == status) {
      return;
    }
    this.status = status;
    this.error = error;
    if (startStatusUpdate(false)) {
      pendingStatus.status = status;
      pendingStatus.error = error;
      endStatusUpdate();
    }
  }

  /**
   * The state moves to ISSUED_CHALLENGE before sending so authChallengeResponse will accept the
   * reply; any error while creating the challenge is treated as an authentication failure.
   */
  private boolean startAuthChallenge() {
    try {
      KeyChallengeGenerator.Challenge challenge = challengeGenerator.createChallenge();
      state = State.ISSUED_CHALLENGE;
      agent.sendAuthChallenge(this, reportKey, challenge);
      return true;
    } catch (Throwable e) {
      agent.logError(e, "Failed to create challenge to mutual auth");
      authFailed();
    }
    return false;
  }

  /**
   * The outcome is chosen in order: skipAuth wins, then a missing key means unconfigured, then a
   * key that failed to decode means failure. Otherwise the device waits in AWAIT_CHALLENGE, the
   * only state in which startWork issues a challenge.
   */
  private void startAuthStateMachine() {
    cancelAuthRetryTimer();
    if (skipAuth) {
      authSucceeded();
    } else if (reportKey == null) {
      authUnconfigured();
    } else if (challengeGenerator == null) {
      authFailed();
    } else {
      state = State.AWAIT_CHALLENGE;
      agent.deviceWorkRequired();
    }
  }

  /**
   * Returns true when the caller may write to pendingStatus and must then call endStatusUpdate.
   * Hidden devices never report; public devices report only changes not flagged private; the agent
   * may also refuse a new DTO. On a visibility change the matching fields are copied in full, e.g.
   * going from HIDDEN straight to PRIVATE adds both the static and the private blocks.
   */
  private boolean startStatusUpdate(boolean flagAsPrivate) {

    StatusVisibility reportedStatus = computeStatusVisibility();
    switch (reportedStatus) {
      case HIDDEN:
        return false;

      case PUBLIC:
        if (flagAsPrivate) {
          return false;
        }
        break;
    }
    if (pendingStatus == null) {
      ExternalAgentDeviceDto status = customStatusHandler.createDto();
      // On refusal pendingStatus stays null and the count is untouched, so the caller gets false
      // and needs no cleanup.
      if (!agent.addPendingDeviceStatusDto(status)) {
        return false;
      }
      status.did = did;
      pendingStatus = status;
    }
    if (statusUpdateCount++ == 0) {
      agent.startStatusBatch();
    }

    if (statusVisibility == StatusVisibility.HIDDEN && reportedStatus != StatusVisibility.HIDDEN) {
      // device just became visible - add static fields to status
      pendingStatus.type = deviceType;
      pendingStatus.shortId = name;
      pendingStatus.location = location;
      pendingStatus.status = status;
      pendingStatus.error = error;
      pendingStatus.blePairings = setBlePairings;
      if (firmwareId != null) {
        pendingStatus.upgradeStatus = new ExternalAgentUpgradeStatusDto();
        pendingStatus.upgradeStatus.state = upgradeState;
        pendingStatus.upgradeStatus.percent = upgradePercent;
        pendingStatus.upgradeStatus.runningImgId = firmwareId;
      }
      if (hardwareRevision != null) {
        ExternalAgentHardwareDto dto = new ExternalAgentHardwareDto();
        dto.hardwareRevision = hardwareRevision;
        pendingStatus.hardware = agent.gson.toJsonTree(dto);
      }
      if (firmwareName != null) {
        ExternalAgentFirmwareDto dto = new ExternalAgentFirmwareDto();
        dto.svnUrlTail = firmwareName;
        pendingStatus.firmware = agent.gson.toJsonTree(dto);
      }
    }
    if (statusVisibility != StatusVisibility.PRIVATE && reportedStatus == StatusVisibility.PRIVATE) {
      // device now authenticated - add private fields
      pendingStatus.configuration = configuration;
      if (!files.isEmpty()) {
        // Replaces any earlier list so files are not listed twice.
        pendingStatus.discoveredFiles = new ArrayList<>(files.size());
        for (DevAgentFile file : files.values()) {
          addNewFileToPendingStatus(file);
        }
      }
      pendingStatus.batteryStatus = batteryStatus;

      DevAgentCustomStatusHandler handler = customStatusHandler;
      // Reports the full custom status by comparing it against a fresh status from the handler.
      handler.copyStatusToDto(pendingStatus, handler.createCustomStatus(), customStatus);
    }
    statusVisibility = reportedStatus;
    return true;
  }

  /**
   * Decodes the same JSON twice, as the generic configuration and, if one is set, as the device's
   * extra config class. A touchAssign entry is removed from the assignment before it is
   * serialized, so it only sets config.touchAssign, which is true when audible or LED enable is
   * on. On success the stored values are refreshed through setConfigInfo, keeping earlier values
   * for fields this update left null.
   */
  private void updateDeviceConfiguration(JsonElement configurationJson, CommandCallback callback) {
    if (configurationJson == null) {
      agent.logError("UpdateDeviceConfiguration failed: configuration information missing");
      callback.complete(false);
      return;
    }
    DeviceConfigurationDto generic = agent.gson.fromJson(configurationJson, DeviceConfigurationDto.class);

    Class<? extends DevAgentDeviceCustomConfig> deviceClass = extraConfigClass;
    DevAgentDeviceCustomConfig customData = deviceClass == null ? null : agent.gson.fromJson(configurationJson, deviceClass);
    DevAgentDeviceConfig config = new DevAgentDeviceConfig();
    if (generic != null) {
      config.name = generic.shortId;
      if (generic.shareableKey != null) {
        config.shareableKeyPublicOpaque = agent.gson.toJson(generic.shareableKey);
      }
      if (generic.opaque != null) {
        config.configOpaque = agent.gson.toJson(generic.opaque);
      }
      if (generic.genericSettings != null && generic.genericSettings.blePairings != null) {
        config.blePairings = generic.genericSettings.blePairings;
      }
      // A non-object assignment is not forwarded, so assignmentOpaque stays null and the stored
      // one is kept.
      if (generic.assignment instanceof JsonObject) {
        JsonObject assignment = (JsonObject) generic.assignment;
        JsonElement touchAssignJson = assignment.get(TOUCH_ASSIGN_FIELD_NAME);
        if (touchAssignJson != null) {
          ((JsonObject)generic.assignment).remove(TOUCH_ASSIGN_FIELD_NAME);
          TouchAssignEnable touchAssign = agent.gson.fromJson(touchAssignJson, TouchAssignEnable.class);
          if (touchAssign != null && (touchAssign.isEnableAudible() || touchAssign.isEnableLED())) {
            config.touchAssign = true;
          }
        }
        config.assignmentOpaque = agent.gson.toJson(generic.assignment);
      }
    }
    config.customConfig = customData;
    new ListenerTask(callback) {
      @Override
      void performTask() {
        listener.setFullConfig(DevAgentDeviceImpl.this, config, new DevAgentDeviceListener.DeviceFullConfigCallback() {
          @Override
          public void configRejected() {
            executeCallback(() -> taskComplete(false));
          }

          @Override
          public void configSuccessful() {
            executeCallback(() -> {
              if (taskComplete(true) && setConfig) {
                String name = config.name;
                if (name == null) {
                  name = DevAgentDeviceImpl.this.name;
                }
                String configOpaque = config.configOpaque;
                if (configOpaque == null) {
                  configOpaque = setConfigOpaque;
                }
                String assignmentOpaque = config.assignmentOpaque;
                if (assignmentOpaque == null) {
                  assignmentOpaque = setAssignmentOpaque;
                }
                String shareableKeyPublicOpaque = config.shareableKeyPublicOpaque;
                if (shareableKeyPublicOpaque == null) {
                  shareableKeyPublicOpaque = setPublicKeyOpaque;
                }
                // Custom info stays as last given to setConfigInfo; blePairings is passed as
                // received, so a null clears the stored pairings without reporting them.
                setConfigInfo(name, configOpaque, assignmentOpaque, shareableKeyPublicOpaque, setCustomStatus, config.blePairings);
              }
            });
          }
        });
      }
    }.schedule();

  }

  /**
   * upgradeCompletedWithoutImageChange completes the task with success and upgradeFailed with
   * failure, each under the agent lock.
   */
  private void upgradeFirmware(final String upgradeImageId, CommandCallback callback) {
    new ListenerTask(callback) {
      @Override
      void performTask() {
        listener.upgradeRequested(DevAgentDeviceImpl.this, upgradeImageId, new DevAgentDeviceListener.UpgradeRequestedCallback() {
          @Override
          public void upgradeCompletedWithoutImageChange() {
            agent.execute(new Runnable() {
              @Override
              public void run() {
                synchronized (agent) {
                  taskComplete(true);
                }
              }
            });
          }

          @Override
          public void upgradeFailed() {
            agent.execute(new Runnable() {
              @Override
              public void run() {
                synchronized (agent) {
                  taskComplete(false);
                }
              }
            });
          }
        });
      }
    }.schedule();
  }

  /**
   * A null or unknown file name fails at once. Starting a new upload aborts any upload still in
   * flight and completes its callback with success before the new callback is stored; the transfer
   * goes through the agent and ends in uploadComplete.
   */
  private void uploadFile(String fileName, long offset, String url, CommandCallback callback) {
    DevAgentFile file = fileName == null ? null : files.get(fileName);
    if (file == null) {
      callback.complete(false);
    } else {
      DevAgentHttpClient.HttpRequest oldRequest = uploadRequest;
      CommandCallback oldCallback = uploadCallback;
      uploadRequest = null;
      uploadCallback = null;
      if (oldRequest != null) {
        oldRequest.abort();
      }
      if (oldCallback != null) {
        oldCallback.complete(true);
      }
      uploadCallback = callback;
      agent.sendUpload(this, file, offset, url);
    }
  }

  @Override
  public void addFiles(List<DevAgentFile> fileList) {
    synchronized (agent) {
      if (fileList != null) {
        boolean updating = startStatusUpdate(true);
        for (DevAgentFile file : fileList) {
          if (Util.isEmpty(file.name)) {
            continue;
          }
          files.put(file.name, file);
          if (updating) {
            addNewFileToPendingStatus(file);
          }
        }
        if (updating) {
          endStatusUpdate();
        }
      }
    }

  }

  /**
   * Returns to the state before the first authentication: a null status keeps the device hidden
   * until one is set again, and the pending DTO and queued tasks are dropped. The upload callback
   * is cleared without being completed.
   */
  void agentDisconnected() {
    cancelAuthRetryTimer();
    state = State.UNDETERMINED;
    statusVisibility = StatusVisibility.HIDDEN;
    status = null;
    pendingStatus = null;
    listenerTasks.clear();
    DevAgentHttpClient.HttpRequest oldUpload = uploadRequest;
    uploadRequest = null;
    uploadCallback = null;
    if (oldUpload != null) {
      oldUpload.abort();
    }
  }

  /**
   * Ignored unless a challenge is outstanding, so a late reply after a key change changes nothing.
   * Success needs a 2xx code and a response equal to the challenge's expected response; the
   * agent's work item is completed either way.
   */
  void authChallengeResponse(KeyChallengeGenerator.Challenge challenge, int responseCode, ExternalAgentChallengeResponseDto responseDto) {
    if (state == State.ISSUED_CHALLENGE) {
      boolean successful = true;

      if (responseCode < 200 || responseCode > 299 || responseDto == null
          || responseDto.response == null || !Util.areEqual(responseDto.response, challenge.expectedResponse)) {
        successful = false;
      }

      if (successful) {
        authSucceeded();
      } else {
        authFailed();
      }
    }
    agent.completedWorkItem();
  }

  /**
   * An update with no changes still copies the fields for the current visibility into a new DTO.
   */
  void beginStatusUpdates() {
    if (startStatusUpdate(false)) {
      endStatusUpdate();
    }
  }

  boolean isAuthInProgress() {
    switch (state) {
      case AWAIT_CHALLENGE:
      case ISSUED_CHALLENGE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Unauthorized commands fail without running. Anything thrown while dispatching, including the
   * Error for a type with no handler, is logged and fails the callback; exceptions inside queued
   * tasks are handled by ListenerTask.run instead.
   */
  void processCommand(final ExternalAgentCommandDto command, final JsonObject commandJson, final CommandCallback callback) {
    if (!isCommandAuthorized(command)) {
      agent.logInfo("Command %s not authorized %s", command.type, state);
      callback.complete(false);
      return;
    }
    try {
      switch (command.type) {
        case "UPDATE_DEVICE_CONFIGURATION":
          updateDeviceConfiguration(command.deviceConfiguration, callback);
          break;

        case "UPLOAD":
          // A missing offset means the upload starts at 0.
          long offset = command.offset == null ? 0 : command.offset;
          uploadFile(command.file, offset, command.url, callback);
          break;

        case "DELETE_FILE":
          deleteFile(command.file, callback);
          break;

        case "DEVICE_IDLE":
          deviceIdle(callback);
          break;

        case "GET_DEVICE_CONFIGURATION":
          getDeviceConfiguration(callback);
          break;

        case "FACTORY_RESET":
          factoryReset(callback);
          break;

        case "UPGRADE_FIRMWARE":
          upgradeFirmware(command.upgradeImageId, callback);
          break;

        default:
          DevAgentAdditionalCommandHandler cmdHandler = agent.getCommandHandler(command.type);
          if (cmdHandler == null) {
            throw new Error("Command " + command.type + " not implemented");
          }
          applyCustomCommand(commandJson, cmdHandler, callback);
          break;
      }
    } catch (Throwable e) {
      agent.logError(e, "Error executing command " + command.type);
      callback.complete(false);
    }
  }

  /**
   * Only names that were present in the map are reported as deleted.
   */
  @Override
  public void removeFiles(List<DevAgentFile> fileList) {
    synchronized (agent) {
      if (fileList != null) {
        boolean updating = startStatusUpdate(true);
        for (DevAgentFile file : fileList) {
          DevAgentFile removed = files.remove(file.name);
          if (updating && removed != null) {
            addDeletedFileToPendingStatus(removed);
          }
        }
        if (updating) {
          endStatusUpdate();
        }
      }
    }
  }

  @Override
  public void sendTouchAssign(String sourceDid) {
    synchronized (agent) {
      agent.sendTouchAssign(this.did, sourceDid);
    }
  }

  /**
   * The mapping runs outside the lock. An equal battery status is ignored, and the change is
   * private, so a public device keeps the new value without reporting it.
   */
  @Override
  public void setChargeStatus(DevAgentDeviceChargeStatus status) {
    BatteryStatus newBatteryStatus = createBatteryStatus(status);
    synchronized (agent) {
      if (!Util.areEqual(batteryStatus, newBatteryStatus)) {
        batteryStatus = newBatteryStatus;
        if (startStatusUpdate(true)) {
          pendingStatus.batteryStatus = newBatteryStatus;
          endStatusUpdate();
        }
      }
    }
  }

  /**
   * Stores the raw values, then reports a changed name, BLE pairings and the combined
   * configuration, all in one status batch. An empty name falls back to the device id. Only a
   * changed public key resets reportKey and the challenge generator, and authentication restarts
   * only if it had already begun, i.e. the state is not UNDETERMINED.
   */
  @Override
  public void setConfigInfo(String name, String configOpaque, String assignmentOpaque, String publicKeyOpaque,
                            DevAgentDeviceCustomInfo customInfo, JsonObject blePairings) {
    agent.logInfo("setConfigInfo(%s, %s, %s, %s, %s)", name, configOpaque, assignmentOpaque, publicKeyOpaque, customInfo != null);
    setConfig = true;
    synchronized (agent) {
      agent.startStatusBatch();
      try {
        boolean processKey = !Util.areEqual(publicKeyOpaque, setPublicKeyOpaque);
        setConfigOpaque = configOpaque;
        setAssignmentOpaque = assignmentOpaque;
        setPublicKeyOpaque = publicKeyOpaque;
        setCustomStatus = customInfo;
        if (Util.isEmpty(name)) {
          name = did;    // empty rename -> use DID
        }
        if (!Util.areEqual(name, this.name)) {
          this.name = name;
          if (startStatusUpdate(false)) {
            pendingStatus.shortId = name;
            endStatusUpdate();
          }
        }
        if (!Util.areEqual(blePairings, setBlePairings)) {
          setBlePairings = blePairings;
          if (blePairings != null && startStatusUpdate(false)) {
            pendingStatus.blePairings = blePairings;
            endStatusUpdate();
          }
        }
        DeviceConfigurationDto deviceConfig = new DeviceConfigurationDto();
        deviceConfig.opaque = Util.safeConvertOpaqueToTree(agent, configOpaque);
        deviceConfig.assignment = Util.safeConvertOpaqueToTree(agent, assignmentOpaque);
        KeyDto key = Util.safeParseOpaque(agent, publicKeyOpaque, KeyDto.class);
        if (processKey) {
          challengeGenerator = null;
          if (key != null) {
            reportKey = new KeyDto();
            reportKey.fingerprint = key.fingerprint;
            reportKey.description = key.description;
            try {
              // A decode failure leaves the generator null while reportKey is set, so the
              // restarted state machine ends in authFailed.
              challengeGenerator = new KeyChallengeGenerator(key);
              agent.logInfo("Decoded public key");
            } catch (Throwable e) {
              agent.logError(e, "Failed to decode public key");
            }
          } else {
            reportKey = null;
          }
          if (state != State.UNDETERMINED) {
            startAuthStateMachine();
          }
        }
        deviceConfig.shareableKey = reportKey;
        JsonElement config = agent.gson.toJsonTree(deviceConfig);
        if (customInfo != null) {
          JsonElement customJson = Util.safeConvertOpaqueToTree(agent, customInfo);
          Util.merge(config, customJson);
        }
        // The configuration is compared as a JSON tree, so resending identical values produces no
        // update.
        if (!Util.areEqual(configuration, config)) {
          configuration = config;
          if (startStatusUpdate(true)) {
            pendingStatus.configuration = config;
            endStatusUpdate();
          }
        }
      } finally {
        agent.endStatusBatch();
      }
    }
  }

  /**
   * The handler decides whether the new status differs; with the default handler nothing ever
   * does. When the change cannot be reported, the handler is still called, with a null DTO.
   */
  @Override
  public void setCustomStatus(Object status) {
    synchronized (agent) {
      if (customStatus == null)
        customStatus = customStatusHandler.createCustomStatus();
      if (customStatusHandler.haveFieldsChanged(customStatus, status)) {
        if (startStatusUpdate(true)) {
          customStatusHandler.copyStatusToDto(pendingStatus, customStatus, status);
          endStatusUpdate();
        } else {
          customStatusHandler.copyStatusToDto(null, customStatus, status);
        }
      }
    }
  }

  /**
   * Replaces the whole list and reports the difference: a name kept with the same object is
   * silent, a new name or a new object under an old name is discovered, and names left in the old
   * map are deleted. E.g. old {a, b} and new [a, c] with the same a object reports c discovered
   * and b deleted. Empty names are skipped and duplicate names keep the first entry.
   */
  @Override
  public void setFiles(List<DevAgentFile> fileList) {
    synchronized (agent) {
      boolean updating = startStatusUpdate(true);
      HashMap<String, DevAgentFile> oldFiles = files;
      files = new HashMap<>();
      if (fileList != null) {
        for (DevAgentFile file : fileList) {
          if (!Util.isEmpty(file.name) && !files.containsKey(file.name)) {
            files.put(file.name, file);
            if (updating && oldFiles.remove(file.name) != file) {
              addNewFileToPendingStatus(file);
            }
          }
        }
      }
      if (updating) {
        for (DevAgentFile file : oldFiles.values()) {
          addDeletedFileToPendingStatus(file);
        }
        endStatusUpdate();
      }
    }
  }

  /**
   * Merges the dock fields with the opaque location JSON and reports only when the merged tree
   * differs; the location is a public field.
   */
  @Override
  public void setLocation(boolean atDock, int dockingCount, String locationOpaque, Long maxUploadRateBps) {
    ExternalAgentDeviceLocationDto generic = new ExternalAgentDeviceLocationDto();
    generic.docked = atDock;
    generic.dockingCount = dockingCount;
    generic.maxUploadSpeed_bps = maxUploadRateBps;
    JsonElement locationJson = agent.gson.toJsonTree(generic);
    Util.merge(locationJson, Util.safeConvertOpaqueToTree(agent, locationOpaque));
    synchronized (agent) {
      if (!Util.areEqual(location, locationJson)) {
        location = locationJson;
        if (startStatusUpdate(false)) {
          pendingStatus.location = locationJson;
          endStatusUpdate();
        }
      }
    }
  }

  /**
   * Translates the public upgrade state and throws for any other value. The running image id is
   * attached only when the pending DTO has no upgrade status yet.
   */
  @Override
  public void setUpgradeStatus(DevAgentUpgradeState upgradeState, int upgradePercent) {
    ExternalAgentUpgradeStatusDto.UpgradeState state;
    switch (upgradeState) {
      case READY_TO_UPGRADE:   state = ExternalAgentUpgradeStatusDto.UpgradeState.awaiting_recovery_image;       break;
      case DOWNLOADING:        state = ExternalAgentUpgradeStatusDto.UpgradeState.fetching_filesystem_archive;   break;
      case CHECKING:           state = ExternalAgentUpgradeStatusDto.UpgradeState.checking_filesystem_archive;   break;
      case WRITING:            state = ExternalAgentUpgradeStatusDto.UpgradeState.writing_filesystem;            break;
      case REBOOTING:          state = ExternalAgentUpgradeStatusDto.UpgradeState.booting_bootstrap_image;       break;
      default:
        throw new Error("invalid upgrade state " + upgradeState);
    }
    synchronized (agent) {
      if (this.upgradeState != state || this.upgradePercent != upgradePercent) {
        this.upgradeState = state;
        this.upgradePercent = upgradePercent;
        if (startStatusUpdate(false)) {
          if (pendingStatus.upgradeStatus == null) {
            pendingStatus.upgradeStatus = new ExternalAgentUpgradeStatusDto();
            pendingStatus.upgradeStatus.runningImgId = firmwareId;
          }
          pendingStatus.upgradeStatus.state = state;
          pendingStatus.upgradeStatus.percent = upgradePercent;
          endStatusUpdate();
        }
      }
    }

  }

  /**
   * Clearing the status hides the device until the state machine sets one.
   */
  void startInitialAuth() {
    status = null;
    startAuthStateMachine();
  }

  /**
   * Only a device waiting for a challenge does anything; returns whether a challenge was sent.
   */
  boolean startWork() {
    return state == State.AWAIT_CHALLENGE && startAuthChallenge();
  }

  /**
   * Non-2xx responses are only logged; the command callback still completes with success.
   */
  void uploadComplete(int responseCode, Throwable e) {
    if (responseCode < 200 || responseCode > 299) {
      agent.logError(e, "Upload error: " + responseCode);
    } else {
      agent.logInfo("Upload succeeded");
    }
    CommandCallback callback = uploadCallback;
    uploadCallback = null;
    uploadRequest = null;
    if (callback != null) {
      callback.complete(true);
    }
  }

  /**
   * AWAIT_CHALLENGE and ISSUED_CHALLENGE are the states isAuthInProgress reports as in progress.
   */
  private enum State {
    UNDETERMINED, AWAIT_CHALLENGE, ISSUED_CHALLENGE, CONFIGURING, UNCONFIGURED,
    AUTHENTICATED, UNAUTHENTICATED,
  }

  /**
   * HIDDEN reports nothing, PUBLIC reports the static fields, PRIVATE adds configuration, files,
   * battery and custom status.
   */
  private enum StatusVisibility {
    HIDDEN, PUBLIC, PRIVATE
  }

  /**
   * A queued listener call bound to one command callback. performTask must eventually lead to
   * taskComplete, otherwise runningListenerTask is never cleared and later tasks never start.
   */
  private abstract class ListenerTask implements Runnable {
    private CommandCallback callback;

    ListenerTask(CommandCallback callback) {
      this.callback = callback;
    }

    /**
     * A throwing performTask fails the command and releases the queue.
     */
    @Override
    public void run() {
      try {
        performTask();
      } catch (Throwable e) {
        agent.logError(e, "Error calling listener callback");
        taskComplete(false);
      }
    }

    void schedule() {
      listenerTasks.add(this);
      if (runningListenerTask == null) {
        runNextListenerTask();
      }
    }

    abstract void performTask();

    /**
     * Always completes the command callback, but advances the queue only when this task is the one
     * running, and returns that fact so callers skip their follow-up status changes otherwise.
     */
    boolean taskComplete(boolean success) {
      synchronized (agent) {
        callback.complete(success);
        if (runningListenerTask == this) {
          runningListenerTask = null;
          runNextListenerTask();
          return true;
        }
        else {
          return false;
        }
      }
    }
  }

  /**
   * Used when no custom handler is configured: plain DTOs, no custom status, and no change is ever
   * detected.
   */
  private static class DefaultCustomStatusHandler implements DevAgentCustomStatusHandler {
    @Override
    public ExternalAgentDeviceDto createDto() {
      return new ExternalAgentDeviceDto();
    }

    @Override
    public Object createCustomStatus() { return null; }

    @Override
    public boolean haveFieldsChanged(Object oldStatus, Object newStatus) { return false; }

    @Override
    public void copyStatusToDto(ExternalAgentDeviceDto dto, Object oldStatus, Object newStatus) {}
  }

  private static final String TOUCH_ASSIGN_FIELD_NAME = "touchAssign";

  /**
   * First retry delay after an authentication failure, 5 seconds.
   */
  private static final int RETRY_AUTH_TIMEOUT_INITIAL_MS = 5 * 1000;
}
