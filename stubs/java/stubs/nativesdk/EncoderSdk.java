package stubs.nativesdk;

import com.lorrevel.edgevisencodersdk.ArchivePlaybackState;
import com.lorrevel.edgevisencodersdk.ArchiveRecordMode;
import com.lorrevel.edgevisencodersdk.ArchiveRecordingEncryptionMode;
import com.lorrevel.edgevisencodersdk.EdgeVisEncoderSDKJNI;
import com.lorrevel.edgevisencodersdk.IArchivePlaybackListener;
import com.lorrevel.edgevisencodersdk.IEncoderListener;
import com.lorrevel.edgevisencodersdk.IRemoteConfigListener;
import com.lorrevel.edgevisencodersdk.MediaStreamState;
import com.lorrevel.edgevisencodersdk.ServerLinkError;
import com.lorrevel.edgevisencodersdk.ServerLinkState;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import static stubs.nativesdk.Natives.at;
import static stubs.nativesdk.Natives.bag;
import static stubs.nativesdk.Natives.copy;
import static stubs.nativesdk.Natives.put;

/**
 * Stand-in for the encoder SDK (libedgevisencodersdk and libedgevisencodersdkjni, whose C in
 * stubs/native forwards here through Natives): the natives of EdgeVisEncoderSDKJNI that do more than
 * keep a value. The one encoder keeps its settings in a map that is saved under the directory it is
 * created with; the capability tables are fixed. Start opens a TCP connection to the set address
 * ("host" or "host:port", port 80 when none is given), retried every 5 s, and reports the link state
 * to the registered listeners; nothing is streamed. Frames and audio encoded while archive recording
 * is on are written to segment files under the recording path (see Archive), which playback reads
 * back and the media store lists.
 */
public final class EncoderSdk {

    /** The encoder's settings, saved at each change. */
    static final class Settings extends HashMap<String, Object> {
        File file;

        void save() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new HashMap<>(this));
            } catch (IOException e) {
                // kept in memory only
            }
        }
    }

    private static Settings settings;
    private static final CopyOnWriteArrayList<IEncoderListener> listeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<IRemoteConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<IArchivePlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger events = new AtomicInteger();
    private static volatile Thread link;
    private static volatile Socket socket;
    private static String lastServerState = "";

    private static int number(Map<String, Object> bag, String key) {
        Object v = bag.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    private static String text(String key) {
        Object v = settings.get(key);
        return v == null ? "" : (String) v;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    static long new_SecureEncoder__SWIG_0(String n, String directory) {
        settings = new Settings();
        settings.file = new File(directory, "encoder.settings");
        Object[] bandwidth = {"High", 4000000, 1280, 720, "Medium", 2000000, 640, 480, "Low", 500000, 320, 240};
        List<Object> profiles = list();
        for (int i = 0; i < bandwidth.length; i += 4) {
            profiles.add(bag("ProfileName", bandwidth[i],
                    "BandwidthInfo", bag("maxBandwidth", bandwidth[i + 1], "minBandwidth", (int) bandwidth[i + 1] / 4, "channelBandwidth", bandwidth[i + 1]),
                    "VideoInfo", bag("frameWidth", bandwidth[i + 2], "frameHeight", bandwidth[i + 3], "frameStep", 1),
                    "AudioInfo", bag("enableAudio", true, "audioMode", 1, "audioQuality", 1)));
        }
        settings.put("Profiles", profiles);
        settings.put("CurrentProfile", "Medium");
        settings.put("BandwidthConfig", bag("MinBandwidthPercentage", 20, "ConnectionProfiles", list(
                bag("Name", "Mobile", "MaxBandwidth", 1000000, "MinBandwidthPercentage", 20, "ChannelCapacity", 2000000),
                bag("Name", "WiFi", "MaxBandwidth", 4000000, "MinBandwidthPercentage", 20, "ChannelCapacity", 8000000))));
        settings.put("StreamConfig", bag("AudioQuality", 1, "AudioSource", 2, "StreamProfileID", "2", "TargetFrameHeight", 480,
                "TargetFrameStep", 1, "StreamPrioritisation", "Balanced"));
        settings.put("SupportsStreamConfig", true);
        settings.put("ArchiveRecordingProfile", bag("BitRate", 2000000, "FrameStep", 1, "IFrameInterval", 2));
        settings.put("ArchiveFileDuration", 300);
        settings.put("ArchiveFileSize", 100);
        settings.put("ArchiveDiskFullAlarmThreshold", 90);
        settings.put("EncodeAspectRatio", 2);
        settings.put("AudioEnabled", true);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(settings.file))) {
            settings.putAll((Map<String, Object>) in.readObject());
        } catch (Exception e) {
            // first start: the defaults above
        }
        settings.put("ServerState", ServerLinkState.SL_Disconnected.swigValue());
        settings.put("ServerVersion", "");
        return put(settings);
    }

    /** The fixed capability tables. */
    static long Encoder_QueryEncoderCapabilities(String n, long h, Object self) {
        List<Object> steps = list(bag("Name", "Full rate", "Step", 1), bag("Name", "Half rate", "Step", 2), bag("Name", "Quarter rate", "Step", 4));
        List<Object> dimensions = list(bag("Name", "720p", "Width", 1280, "Height", 720, "FrameSteps", steps),
                bag("Name", "VGA", "Width", 640, "Height", 480, "FrameSteps", steps),
                bag("Name", "QVGA", "Width", 320, "Height", 240, "FrameSteps", steps));
        List<Object> codecs = list(bag("Name", "H.264", "Mode", "H264"), bag("Name", "Motion JPEG", "Mode", "MJPEG"));
        List<Object> profiles = list();
        for (int i = 0; i < dimensions.size(); i++) {
            Map<?, ?> dimension = (Map<?, ?>) dimensions.get(i);
            profiles.add(bag("ProfileID", String.valueOf(i + 1), "Name", dimension.get("Name"), "Preset", true,
                    "CodecMode", codecs.get(0), "Dimension", dimension, "FrameStep", steps.get(0)));
        }
        return put(copy(bag("StreamingProfiles", profiles, "CodecModes", codecs, "StreamingDimensions", dimensions,
                "AudioQualityOptions", list(bag("Name", "Low", "Value", 0), bag("Name", "Medium", "Value", 1), bag("Name", "High", "Value", 2)))));
    }

    @SuppressWarnings("unchecked")
    static void Encoder_SetProfile(String n, long h, Object self, long p, Object profile) {
        ((List<Object>) settings.get("Profiles")).replaceAll(o -> ((Map<?, ?>) o).get("ProfileName").equals(bag(p).get("ProfileName")) ? copy(at(p)) : o);
        settings.save();
    }

    static boolean BandwidthConfig_GetConnectionProfiles(String n, long h, Object self, long l, Object list) {
        Natives.list(l).addAll((List<?>) copy(bag(h).get("ConnectionProfiles")));
        return true;
    }

    @SuppressWarnings("unchecked")
    static boolean BandwidthConfig_SetConnectionProfile(String n, long h, Object self, long p, Object profile) {
        List<Object> profiles = (List<Object>) bag(h).get("ConnectionProfiles");
        profiles.replaceAll(o -> ((Map<?, ?>) o).get("Name").equals(bag(p).get("Name")) ? copy(at(p)) : o);
        return true;
    }

    static long Encoder_GetAreaOfInterestConfig(String n, long h, Object self, int input) {
        Object config = settings.get("AreaOfInterestConfig" + input);
        return put(config == null ? bag("Input", input, "Bias", 0, "Enabled", false) : copy(config));
    }

    static void Encoder_SetAreaOfInterestConfig(String n, long h, Object self, long c, Object config) {
        settings.put("AreaOfInterestConfig" + bag(c).get("Input"), copy(at(c)));
        settings.save();
    }

    static boolean Encoder_ConfigureArchiveRecordingProfile(String n, long h, Object self, long p, Object profile) {
        settings.put("ArchiveRecordingProfile", copy(at(p)));
        settings.save();
        return true;
    }

    static long new_CameraProfile__SWIG_0(String n, String name, byte id, boolean enabled, boolean ptz, String protocol, byte address) {
        return put(bag("InputName", name, "InputID", id, "Enabled", enabled, "PTZEnabled", ptz, "PTZProtocol", protocol, "PTZAddress", address));
    }

    static void Encoder_SetCredentials(String n, long h, Object self, String name, String password) {
        settings.put("EncoderName", name);
        settings.put("Password", password);
        settings.save();
    }

    static void Encoder_SetLocation(String n, long h, Object self, double latitude, double longitude, double altitude, double accuracy) {
        settings.put("Location", new double[] {latitude, longitude, altitude, accuracy});
        settings.save();
    }

    static void SecureEncoder_SetAcceptedServerKey(String n, long h, Object self, String version, String serverId, String key) {
        settings.put("AcceptedServerKey", new String[] {version, serverId, key});
        settings.save();
    }

    static void SecureEncoder_SetArchiveRecordingEncryptionMode(String n, long h, Object self, int mode, String password) {
        settings.put("ArchiveRecordingEncryptionMode", mode);
        settings.put("ArchivePassword", password);
        settings.save();
    }

    // Listeners: director objects that get their callbacks through EdgeVisEncoderSDKJNI.SwigDirector_*.

    static void Encoder_RegisterListener(String n, long h, Object self, long l, IEncoderListener listener) { listeners.addIfAbsent(listener); }
    static void Encoder_UnregisterListener(String n, long h, Object self, long l, IEncoderListener listener) { listeners.remove(listener); }
    static void Encoder_RegisterRemoteConfigListener(String n, long h, Object self, long l, IRemoteConfigListener listener) { configListeners.addIfAbsent(listener); }
    static void Encoder_UnregisterRemoteConfigListener(String n, long h, Object self, long l, IRemoteConfigListener listener) { configListeners.remove(listener); }
    static void Encoder_RegisterArchivePlaybackListener(String n, long h, Object self, long l, IArchivePlaybackListener listener) { playbackListeners.addIfAbsent(listener); }
    static void Encoder_UnregisterArchivePlaybackListener(String n, long h, Object self, long l, IArchivePlaybackListener listener) { playbackListeners.remove(listener); }

    // The server link.

    static boolean Encoder_IsStarted(String n, long h, Object self) {
        return link != null;
    }

    static synchronized void Encoder_Start(String n, long h, Object self) {
        if (link != null) return;
        link = new Thread(EncoderSdk::connect, "encoder-link");
        link.setDaemon(true);
        link.start();
    }

    static void Encoder_Stop(String n, long h, Object self) {
        Thread running = link;
        link = null;
        closeSocket();
        if (running != null) running.interrupt();
        server(ServerLinkState.SL_Disconnected, ServerLinkError.SE_None);
    }

    private static void closeSocket() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void connect() {
        Thread self = Thread.currentThread();
        while (link == self) {
            String address = text("Address").trim().replaceAll("^\\w+://", "").replaceAll("/.*", "");
            if (address.isEmpty()) {
                server(ServerLinkState.SL_Disconnected, ServerLinkError.SE_None);
            } else {
                server(ServerLinkState.SL_Connecting, ServerLinkError.SE_None);
                int colon = address.lastIndexOf(':');
                try (Socket s = new Socket()) {
                    socket = s;
                    s.connect(colon < 0 ? new InetSocketAddress(address, 80)
                            : new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
                    server(ServerLinkState.SL_Connected, ServerLinkError.SE_None);
                    while (s.getInputStream().read() >= 0) {
                        // the link holds until the server closes it
                    }
                } catch (Exception e) {
                    // reported below
                }
                if (link == self) {
                    server(ServerLinkState.SL_Disconnected, ServerLinkError.SE_ConnectionFail);
                    for (IEncoderListener l : listeners) {
                        EdgeVisEncoderSDKJNI.SwigDirector_IEncoderListener_MediaStreamStateChanged(l, MediaStreamState.MS_Closed.swigValue());
                    }
                }
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void server(ServerLinkState state, ServerLinkError error) {
        synchronized (listeners) {
            settings.put("ServerState", state.swigValue());
            if ((state + "/" + error).equals(lastServerState)) return;
            lastServerState = state + "/" + error;
            for (IEncoderListener l : listeners) {
                EdgeVisEncoderSDKJNI.SwigDirector_IEncoderListener_ServerStateChanged(l, state.swigValue(), error.swigValue());
            }
        }
    }

    /** Events get increasing ids; one sent while connected is reported delivered. */
    private static int event() {
        int id = events.incrementAndGet();
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            for (IEncoderListener l : listeners) EdgeVisEncoderSDKJNI.SwigDirector_IEncoderListener_EventDelivered(l, id);
        }
        return id;
    }

    static int Encoder_SendBatteryEvent(String n, long h, Object self, byte level) { return event(); }
    static int Encoder_SendFaceDetectEvent(String n, long h, Object self, int faces, String info, String extra) { return event(); }
    static int Encoder_SendAlertStartEvent(String n, long h, Object self) { return event(); }
    static int Encoder_SendAlertEndEvent(String n, long h, Object self) { return event(); }
    static int Encoder_SendCameraConnectedEvent__SWIG_1(String n, long h, Object self, String info) { return event(); }
    static int Encoder_SendCameraDisconnectedEvent__SWIG_1(String n, long h, Object self, String info) { return event(); }

    // Frames and audio, and the archive they are recorded into.

    static long new_YCbCrFrame__SWIG_0(String n, byte[] data, short width, short height, byte input) {
        return put(bag("Data", data, "Width", width, "Height", height, "Input", input));
    }

    static void YCbCrFrame_Assign__SWIG_0(String n, long h, Object self, byte[] data, short width, short height, byte input) {
        bag(h).putAll(bag("Data", data, "Width", width, "Height", height, "Input", input));
    }

    static long new_PCMAudio(String n, byte[] data, int rate, long timestamp, byte channels, byte input) {
        return put(bag("Data", data, "SampleRate", rate, "Timestamp", timestamp, "Channels", channels, "Input", input));
    }

    static void PCMAudio_Assign(String n, long h, Object self, byte[] data, int rate, long timestamp, byte channels, byte input) {
        bag(h).putAll(bag("Data", data, "SampleRate", rate, "Timestamp", timestamp, "Channels", channels, "Input", input));
    }

    static void Encoder_EncodeYCbCrFrame(String n, long h, Object self, long f, Object frame) {
        Map<String, Object> b = bag(f);
        archive('V', number(settings, "VideoInput"), number(b, "Width"), number(b, "Height"), (byte[]) b.get("Data"));
    }

    static void Encoder_EncodePCMAudio(String n, long h, Object self, long a, Object audio) {
        Map<String, Object> b = bag(a);
        archive('A', number(b, "Input"), number(b, "SampleRate"), number(b, "Channels"), (byte[]) b.get("Data"));
    }

    private static final ArrayDeque<Object[]> preRecord = new ArrayDeque<>();
    private static DataOutputStream segment;
    private static String[] entry;
    private static long written, indexed;
    private static boolean full;

    private static File directory() {
        return new File(text("ArchiveRecordingPath"));
    }

    /** Records while archive recording is on; keeps the pre-record buffer's span of the rest. */
    private static void archive(char kind, int input, int a, int b, byte[] data) {
        synchronized (preRecord) {
            long now = System.currentTimeMillis();
            preRecord.add(new Object[] {kind, now, a, b, data.clone(), input});
            if (!Boolean.TRUE.equals(settings.get("ArchiveRecordingEnabled"))) {
                while (!preRecord.isEmpty() && (long) preRecord.peek()[1] <= now - number(settings, "PreRecordBufferDuration")) preRecord.poll();
                return;
            }
            try {
                while (!preRecord.isEmpty()) write(preRecord.poll());
            } catch (Exception e) {
                close();
            }
        }
    }

    private static void write(Object[] r) throws Exception {
        long time = (long) r[1];
        if (segment != null && (!entry[1].equals(r[5].toString())
                || number(settings, "ArchiveFileDuration") > 0 && time - Long.parseLong(entry[2]) >= 1000L * number(settings, "ArchiveFileDuration")
                || number(settings, "ArchiveFileSize") > 0 && written >= (1L << 20) * number(settings, "ArchiveFileSize"))) {
            close();
        }
        if (segment == null) {
            if (!makeRoom()) return;
            boolean encrypted = number(settings, "ArchiveRecordingEncryptionMode") == ArchiveRecordingEncryptionMode.EM_EncryptedPassword.swigValue();
            entry = new String[] {"ch" + r[5] + "_" + time + (encrypted ? ".csxs" : ".csx"), r[5].toString(), "" + time, "" + time};
            directory().mkdirs();
            segment = Archive.create(new File(directory(), entry[0]), text("ArchivePassword"));
            written = 0;
        }
        byte[] data = (byte[]) r[4];
        Archive.record(segment, (char) r[0], time, (int) r[2], (int) r[3], data);
        written += data.length + 21;
        entry[3] = "" + time;
        if (time - indexed >= 1000) index();
    }

    /** Flushes the open segment and puts it into the index. */
    private static void index() throws IOException {
        segment.flush();
        List<String[]> lines = Archive.lines(directory(), Archive.INDEX);
        lines.removeIf(e -> e[0].equals(entry[0]));
        lines.add(entry);
        Archive.write(directory(), Archive.INDEX, lines);
        indexed = Long.parseLong(entry[3]);
    }

    private static void close() {
        synchronized (preRecord) {
            if (segment == null) return;
            try {
                index();
                segment.close();
            } catch (IOException e) {
                // the index holds what was flushed
            }
            segment = null;
        }
    }

    private static long used() {
        long used = 0;
        for (String[] e : Archive.lines(directory(), Archive.INDEX)) used += new File(directory(), e[0]).length();
        return used;
    }

    /**
     * Keeps the archive within its quota (GB): the oldest segments go, or recording stops, by record mode.
     * A full archive is reported once, until there is room again.
     */
    private static boolean makeRoom() {
        long quota = (1L << 30) * number(settings, "ArchiveDiskQuota");
        List<String[]> lines = Archive.segments(directory(), -1, 0, 0);
        while (quota > 0 && used() >= quota) {
            if (number(settings, "ArchiveRecordMode") == ArchiveRecordMode.RM_StopOnFull.swigValue() || lines.isEmpty()) break;
            new File(directory(), lines.remove(0)[0]).delete();
            Archive.write(directory(), Archive.INDEX, lines);
        }
        boolean reported = full;
        full = quota > 0 && used() >= quota;
        if (full && reported) return false;
        byte usage = Encoder_GetArchiveDiskUsage(null, 0, null);
        if (full || number(settings, "ArchiveDiskFullAlarmThreshold") > 0 && usage >= number(settings, "ArchiveDiskFullAlarmThreshold")) {
            for (IEncoderListener l : listeners) EdgeVisEncoderSDKJNI.SwigDirector_IEncoderListener_ArchiveDiskSpaceAlert(l, usage);
        }
        return !full;
    }

    /** Percent of the quota used, or of the disk when there is no quota. */
    static byte Encoder_GetArchiveDiskUsage(String n, long h, Object self) {
        long used = used();
        long quota = (1L << 30) * number(settings, "ArchiveDiskQuota");
        long total = quota > 0 ? quota : used + directory().getUsableSpace();
        return (byte) (total == 0 ? 0 : Math.min(100, used * 100 / total));
    }

    static void Encoder_SetArchiveRecordingEnabled(String n, long h, Object self, boolean enabled) {
        Natives.store(n, h, enabled);
        if (!enabled) close();
    }

    static boolean Encoder_EraseArchiveRecordings(String n, long h, Object self) {
        synchronized (preRecord) {
            close();
            for (String[] e : Archive.lines(directory(), Archive.INDEX)) new File(directory(), e[0]).delete();
            Archive.write(directory(), Archive.INDEX, new ArrayList<>());
            return true;
        }
    }

    // Playback of the archive: one engine, whichever ArchivePlaybackManager handle reaches it.

    static int AS_SuperFastRewind_get(String n) { return -3; }
    static int AS_FastRewind_get(String n) { return -2; }
    static int AS_Rewind_get(String n) { return -1; }
    static int AS_Pause_get(String n) { return 0; }

    private static volatile int state = ArchivePlaybackState.AP_Stopped.swigValue();
    private static volatile int speed = 1;
    private static volatile long seek = -1;
    private static volatile Thread player;

    static long Encoder_GetArchivePlaybackManager(String n, long h, Object self) {
        return put(settings);
    }

    private static void playback(Consumer<IArchivePlaybackListener> call) {
        for (IArchivePlaybackListener l : playbackListeners) call.accept(l);
    }

    private static void state(ArchivePlaybackState newState) {
        state = newState.swigValue();
        playback(l -> EdgeVisEncoderSDKJNI.SwigDirector_IArchivePlaybackListener_ArchivePlaybackStateChanged(l, state));
    }

    /** The recorded periods of an input: segments no more than a second apart join. */
    static long ArchivePlaybackManager_ListRecordings(String n, long h, Object self, byte input, long from, long to) {
        return put(bag("Recordings", Archive.periods(directory(), input, from, to, 1001)));
    }

    static synchronized void ArchivePlaybackManager_StartPlayback(String n, long h, Object self, long from) {
        stopPlayer();
        List<Object[]> records = new ArrayList<>();
        for (String[] e : Archive.segments(directory(), number(settings, "VideoInput"), from, 0)) {
            for (Object[] r : Archive.read(new File(directory(), e[0]), text("ArchivePassword"))) {
                if ((long) r[1] >= from) records.add(r);
            }
        }
        if (records.isEmpty()) {
            playback(EdgeVisEncoderSDKJNI::SwigDirector_IArchivePlaybackListener_ArchivePlaybackNoFootage);
            return;
        }
        speed = 1;
        seek = -1;
        Thread thread = new Thread(() -> play(records), "archive-playback");
        thread.setDaemon(true);
        player = thread;
        thread.start();
    }

    private static void play(List<Object[]> records) {
        state(ArchivePlaybackState.AP_Playing);
        int i = 0;
        try {
            while (i >= 0 && i < records.size()) {
                if (seek >= 0) {
                    i = 0;
                    while (i < records.size() - 1 && (long) records.get(i)[1] < seek) i++;
                    seek = -1;
                }
                int factor = speed > 0 ? 1 << (speed - 1) : speed < 0 ? -(1 << (-speed - 1)) : 0;
                if (factor == 0) {
                    Thread.sleep(50);
                    continue;
                }
                Object[] r = records.get(i);
                long time = (long) r[1];
                if (r[0].equals('V')) {
                    playback(l -> EdgeVisEncoderSDKJNI.SwigDirector_IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_1(l,
                            put(bag("Data", r[4], "Width", (short) (int) r[2], "Height", (short) (int) r[3])), time));
                    playback(l -> EdgeVisEncoderSDKJNI.SwigDirector_IArchivePlaybackListener_ArchivePlaybackPosition(l, time));
                } else {
                    playback(l -> EdgeVisEncoderSDKJNI.SwigDirector_IArchivePlaybackListener_ArchivePlaybackAudioAvailable(l,
                            put(bag("Data", r[4], "Format", (short) 1, "BitsPerSample", (byte) 16, "SampleRate", r[2], "Timestamp", time, "Channels", (byte) (int) r[3]))));
                }
                int nextIndex = i + (factor > 0 ? 1 : -1);
                if (nextIndex >= 0 && nextIndex < records.size()) {
                    Thread.sleep(Math.abs((long) records.get(nextIndex)[1] - time) / Math.abs(factor));
                }
                i = nextIndex;
            }
            state(ArchivePlaybackState.AP_Stopped);
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private static void stopPlayer() {
        Thread running = player;
        player = null;
        if (running == null) return;
        running.interrupt();
        try {
            running.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void ArchivePlaybackManager_StopPlayback(String n, long h, Object self) {
        stopPlayer();
        state(ArchivePlaybackState.AP_Stopped);
    }

    static void ArchivePlaybackManager_SetPlaybackSpeed(String n, long h, Object self, int newSpeed) {
        speed = newSpeed;
        state(newSpeed == 0 ? ArchivePlaybackState.AP_Paused : newSpeed == 1 ? ArchivePlaybackState.AP_Playing
                : newSpeed > 1 ? ArchivePlaybackState.AP_FastForward : ArchivePlaybackState.AP_Rewind);
    }

    static void ArchivePlaybackManager_SetPlaybackPosition(String n, long h, Object self, long position) {
        Thread running = player;
        if (running != null && running.isAlive()) {
            seek = position;
        } else {
            ArchivePlaybackManager_StartPlayback(n, h, self, position);
        }
    }

    /** No server session takes archive playback over here, so the device may always control it. */
    static boolean ArchivePlaybackManager_CanControlPlayback(String n, long h, Object self) {
        return true;
    }

    static int ArchivePlaybackManager_GetPlaybackState(String n, long h, Object self) { return state; }
    static int ArchivePlaybackManager_GetPlaybackSpeed(String n, long h, Object self) { return speed; }

    static synchronized boolean ArchivePlaybackManager_AddBookmark(String n, long h, Object self, int channel, long time, String name, String description) {
        List<String[]> lines = Archive.lines(directory(), Archive.BOOKMARKS);
        int id = 1;
        for (String[] line : lines) id = Math.max(id, Integer.parseInt(line[0]) + 1);
        lines.add(new String[] {"" + id, "" + channel, "" + time, name.replaceAll("[\t\n]", " "), description.replaceAll("[\t\n]", " ")});
        directory().mkdirs();
        Archive.write(directory(), Archive.BOOKMARKS, lines);
        return true;
    }
}
