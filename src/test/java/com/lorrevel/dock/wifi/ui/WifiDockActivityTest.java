package com.lorrevel.dock.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.session.SessionEntry;
import com.lorrevel.dock.session.SessionHolder;
import com.lorrevel.dock.session.SessionList;
import com.lorrevel.dock.wifi.ui.dialog.CertificateFragment;
import com.lorrevel.dock.wifi.ui.dialog.RebootingFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubs.vault.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class WifiDockActivityTest {

    private static VaultServer vault;
    private WifiDockActivity activity;

    @BeforeClass
    public static void startVault() throws Exception {
        vault = new VaultServer("key", "secret");
        vault.addOperator("alice", "Alice", "secret-pw");
    }

    @AfterClass
    public static void stopVault() {
        vault.stop();
    }

    @Before
    public void setUp() {
        // The settings point the vault client at the stand-in on 127.0.0.1.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.initPrefs, Context.MODE_PRIVATE).edit()
                .putString("SETTINGS_VIDEO_VAULT_SERVER_ADDRESS", vault.url()).commit();
        // One provider a process: start from a new one, as the earlier tests' posts may never have been delivered.
        ReflectionHelpers.setStaticField(DockProvider.class, "instance", null);
        DockProvider dock = DockProvider.getInstance();
        dock.setOperatorName("");
        dock.setDownloadingFiles(false);
        dock.setConnectionStatus(ConnectionStatus.VIDEO_VAULT_CONNECTED);
        activity = Robolectric.buildActivity(WifiDockActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private Fragment screen() {
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private RebootingFragment rebootDialog() {
        for (Fragment fragment : host().getChildFragmentManager().getFragments()) {
            if (fragment instanceof RebootingFragment) {
                return (RebootingFragment) fragment;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) screen().requireView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen().requireView().findViewById(id).performClick();
        idle();
    }

    private void type(int id, String value) {
        ((TextView) screen().requireView().findViewById(id)).setText(value);
        idle();
    }

    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void boundViewsFollowTheirLiveData() {
        DockProvider.getInstance().setDeviceName("Dock 7");
        idle();
        assertEquals("Dock 7", ((TextView) activity.findViewById(R.id.message_text)).getText().toString());

        View assign = screen().requireView().findViewById(R.id.assign_button);
        assertEquals(View.VISIBLE, assign.getVisibility());
        assertEquals(activity.getString(DockStrings.WAITING), text(R.id.status_text));
        DockProvider.getInstance().setConnectionStatus(ConnectionStatus.VIDEO_VAULT_DISCONNECTED);
        idle();
        assertEquals(View.INVISIBLE, assign.getVisibility());
        assertEquals(activity.getString(DockStrings.VIDEO_VAULT_DISCONNECTED_MESSAGE), text(R.id.status_text));
    }

    @Test
    public void walksFromWaitingToAssignedToDownloading() {
        assertTrue(screen() instanceof WaitingAssignmentFragment);
        DockProvider.getInstance().setOperatorName("Alice");
        idle();
        assertTrue(screen() instanceof DeviceAssignedFragment);
        assertEquals(activity.getString(DockStrings.device_label, "Alice"), text(R.id.title_text));

        DockProvider.getInstance().reset(4);
        DockProvider.getInstance().incrementAttempts();
        DockProvider.getInstance().setDownloadingFiles(true);
        idle();
        assertTrue(screen() instanceof DownloadingFilesFragment);
        ProgressBar bar = screen().requireView().findViewById(R.id.progress_bar);
        assertEquals(4, bar.getMax());
        assertEquals(1, bar.getProgress());

        DockProvider.getInstance().setDownloadingFiles(false);
        idle();
        assertFalse(screen() instanceof DownloadingFilesFragment);
    }

    @Test
    public void manualAssignmentLogsInToTheVault() throws Exception {
        click(R.id.assign_button);
        assertTrue(screen() instanceof ManualAssignmentFragment);

        click(R.id.assign_button);
        assertEquals(activity.getString(DockStrings.emptyFields), latestDialogMessage());

        type(R.id.username, "alice");
        type(R.id.password, "wrong");
        click(R.id.assign_button);
        await(() -> activity.getString(DockStrings.genericError).equals(latestDialogMessage()));

        type(R.id.password, "secret-pw");
        click(R.id.assign_button);
        await(() -> vault.assignments.containsValue("alice") && !(screen() instanceof ManualAssignmentFragment));
    }

    @Test
    public void returnDeviceLogsInToTheVault() throws Exception {
        vault.assignments.clear();
        DockProvider.getInstance().setOperatorName("Alice");
        idle();
        click(R.id.positive_button);
        assertTrue(screen() instanceof ReturnDeviceFragment);

        click(R.id.login_button);
        assertEquals(activity.getString(DockStrings.emptyFields), latestDialogMessage());

        type(R.id.username, "alice");
        type(R.id.password, "secret-pw");
        click(R.id.login_button);
        await(() -> !(screen() instanceof ReturnDeviceFragment));
    }

    @Test
    public void rebootCountdownRunsAndCancels() {
        DockProvider.getInstance().setOperatorName("Alice");
        idle();
        click(R.id.negative_button);
        RebootingFragment dialog = rebootDialog();
        TextView status = dialog.requireView().findViewById(R.id.status_text);
        assertEquals(activity.getString(DockStrings.seconds_left, 5), status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(DockStrings.seconds_left, 4), status.getText().toString());

        dialog.requireView().findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals(null, rebootDialog());
        assertTrue(screen() instanceof DeviceAssignedFragment);
    }

    /** A session list as the parcel that carries it to the dialog. */
    private static SessionList session(String issuer) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Collections.singletonList(new SessionEntry("Vault", issuer, new Date(), new Date())));
        parcel.setDataPosition(0);
        return SessionList.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aSessionKeepsItsTimesOfDayThroughTheParcel() {
        Date start = new Date(1767277815123L); // 1 January 2026, 14:30:15.123 UTC
        Date end = new Date(start.getTime() + 90000);
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Collections.singletonList(new SessionEntry("Vault", "Vault CA", start, end)));
        parcel.setDataPosition(0);
        SessionEntry read = SessionList.CREATOR.createFromParcel(parcel).getLatest();
        assertEquals(start, read.getStartDate());
        assertEquals(end, read.getEndDate());
    }

    private int certificateDialogs() {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CertificateFragment) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aNewSessionReplacesTheCertificateDialogAndNullClosesIt() {
        MutableLiveData<SessionList> state = (MutableLiveData<SessionList>) SessionHolder.getInstance().getState();
        state.setValue(session("Vault CA"));
        idle();
        state.setValue(session("Other CA"));
        idle();
        assertEquals(1, certificateDialogs());
        state.setValue(null);
        idle();
        assertEquals(0, certificateDialogs());
    }

    @Test
    public void certificateDialogShowsTheIssuerAndClosesTheAppOnReject() {
        // A session list as the parcel that carries it to the dialog.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Collections.singletonList(new SessionEntry("Vault", "Vault CA", new Date(), new Date())));
        parcel.setDataPosition(0);
        CertificateFragment dialog = CertificateFragment.newInstance(SessionList.CREATOR.createFromParcel(parcel));
        dialog.show(activity.getSupportFragmentManager(), "CertificateDialog");
        idle();
        TextView message = dialog.requireView().findViewById(R.id.message_text);
        assertEquals(activity.getString(DockStrings.cert_issuer, "Vault CA"), message.getText().toString());

        dialog.requireView().findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ClosingApp"));
        dialog.requireView().findViewById(R.id.negative_button).performClick();
        idle();
        Fragment closing = activity.getSupportFragmentManager().findFragmentByTag("ClosingApp");
        TextView countdown = closing.requireView().findViewById(R.id.status_text);
        assertEquals(activity.getString(DockStrings.seconds_left, 3), countdown.getText().toString());
    }
}
