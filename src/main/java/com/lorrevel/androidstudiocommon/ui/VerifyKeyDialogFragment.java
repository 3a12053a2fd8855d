/*
 * A non-cancelable dialog that shows a server's name and key fingerprint and passes the stored key
 * data to a Listener when the user taps verify or cancel. The values travel in the arguments
 * bundle built by buildArguments, are read back in onCreate and are bound to the layout in
 * onViewCreated; the mode changes only the heading and message text. The listener comes from
 * setListener or, failing that, from the host activity.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppResources;
import app.device2.StringUtils;

public class VerifyKeyDialogFragment extends DialogFragment implements View.OnClickListener
{

  public interface Listener
  {
    void onCancel(Dialog secureDialog);

    void onVerify(Dialog secureDialog, String connectServerId, String connectServerSecureKey, String connectServerSecureKeyVersion, String connectServerFingerprint, String devicePassword);
  }

  private static final String KEY_MODE = "ARG_MODE";
  private static final String KEY_SERVER_NAME = "ARG_SERVER_NAME";
  private static final String KEY_SECURE_ID = "ARG_SECURE_ID";
  private static final String KEY_SECURE_KEY = "ARG_SECURE_KEY";
  private static final String KEY_DEVICE_PASSWORD = "ARG_DEVICE_PASSWORD";
  private static final String KEY_SECURE_KEY_VERSION = "ARG_SECURE_KEY_VERSION";
  private static final String KEY_SECURE_FINGERPRINT = "ARG_SECURE_FINGERPRINT";

  private Mode mode;
  private String serverName;
  private String secureId;
  private String secureKey;
  private String devicePassword;
  private String secureKeyVersion;
  private String secureFingerprint;

  private Listener listener;

  /**
   * devicePassword is stored only when not blank, so newInstance, which passes an empty string,
   * leads to a null password in onVerify.
   */
  private static Bundle buildArguments(Mode mode,
                                       String serverName,
                                       String secureId,
                                       String secureKey,
                                       String secureKeyVersion,
                                       String secureFingerprint,
                                       String devicePassword)
  {
    Bundle args = new Bundle();
    // The enum's name is stored and Mode.valueOf reads it back in onCreate; Mode does not override
    // toString, so the two match.
    args.putString(KEY_MODE, mode.toString());
    args.putString(KEY_SERVER_NAME, serverName);
    args.putString(KEY_SECURE_ID, secureId);
    args.putString(KEY_SECURE_KEY, secureKey);
    args.putString(KEY_SECURE_KEY_VERSION, secureKeyVersion);
    args.putString(KEY_SECURE_FINGERPRINT, secureFingerprint);
    if (StringUtils.isNotBlank(devicePassword))
    {
      args.putString(KEY_DEVICE_PASSWORD, devicePassword);
    }
    return args;
  }

  public static VerifyKeyDialogFragment newInstance(
      Mode mode, String serverName, String secureId, String secureKey, String secureKeyVersion, String secureFingerprint)
  {
    VerifyKeyDialogFragment fragment = new VerifyKeyDialogFragment();
    fragment.setArguments(buildArguments(mode, serverName, secureId, secureKey, secureKeyVersion, secureFingerprint, ""));
    return fragment;
  }

  public static VerifyKeyDialogFragment newInstanceWithPassword(
      Mode mode,
      String serverName,
      String secureId,
      String secureKey,
      String secureKeyVersion,
      String secureFingerprint,
      String password)
  {
    VerifyKeyDialogFragment fragment = new VerifyKeyDialogFragment();
    fragment.setArguments(buildArguments(mode, serverName, secureId, secureKey, secureKeyVersion, secureFingerprint, password));
    return fragment;
  }

  public void setListener(Listener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // A listener from setListener takes precedence; otherwise the host activity must implement
    // Listener, or the cast throws ClassCastException.
    if (listener == null)
    {
      listener = (Listener) activity;
    }
  }

  @Override
  public void onClick(View view)
  {
    // Clicks go to the listener, which is null between onDetach and the next onAttach.
    int id = view.getId();
    if (id == AppResources.ViewIds.cancelButton)
      listener.onCancel(getDialog());
    else if (id == AppResources.ViewIds.verifyButton)
    {
      listener.onVerify(getDialog(), secureId, secureKey, secureKeyVersion, secureFingerprint, devicePassword);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Back presses and outside touches do not dismiss the dialog; the buttons report to the
    // listener instead.
    setCancelable(false);

    Bundle args = getArguments();
    // Only the arguments are read; values written in onSaveInstanceState are not read here.
    // Without arguments, mode stays null.
    if (args != null)
    {
      mode = Mode.valueOf(args.getString(KEY_MODE));
      serverName = args.getString(KEY_SERVER_NAME);
      secureId = args.getString(KEY_SECURE_ID);
      secureKey = args.getString(KEY_SECURE_KEY);
      secureKeyVersion = args.getString(KEY_SECURE_KEY_VERSION);
      devicePassword = args.getString(KEY_DEVICE_PASSWORD);
      secureFingerprint = args.getString(KEY_SECURE_FINGERPRINT);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Window.requestFeature has to run before the window's content is added, so it is called
    // before the layout is inflated.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // With attachToRoot true, inflate returns the inflated view when container is null and returns
    // the container otherwise.
    return inflater.inflate(AppResources.LayoutIds.verifyKeyDialog, container, true);
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Dropping the reference means a listener from setListener does not survive detach; the next
    // onAttach falls back to the activity.
    listener = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // mode must be non-null here, since toString is called on it.
    outState.putString(KEY_MODE, mode.toString());
    outState.putString(KEY_SERVER_NAME, serverName);
    outState.putString(KEY_SECURE_ID, secureId);
    outState.putString(KEY_SECURE_KEY, secureKey);
    outState.putString(KEY_SECURE_KEY_VERSION, secureKeyVersion);
    outState.putString(KEY_DEVICE_PASSWORD, devicePassword);
    outState.putString(KEY_SECURE_FINGERPRINT, secureFingerprint);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // A switch on a null mode throws NullPointerException, so the arguments must supply a mode.
    switch (mode)
    {
      case VERIFY_KEY_CHANGED:
        TextView headingView = view.findViewById(AppResources.ViewIds.headingText);
        headingView.setText(AppResources.StringIds.keyChangedHeading);
        TextView textView = view.findViewById(AppResources.ViewIds.messageText);
        textView.setText(AppResources.StringIds.keyChangedMessage);
        break;
      // Both new-key modes keep the heading and message text from the layout.
      case VERIFY_KEY_NEW_ALWAYS:
      case VERIFY_KEY_NEW:
    }
    ((TextView) view.findViewById(AppResources.ViewIds.serverNameText)).setText(serverName);
    ((TextView) view.findViewById(AppResources.ViewIds.fingerprintText)).setText(secureFingerprint);
    ((Button) view.findViewById(AppResources.ViewIds.verifyButton)).setOnClickListener(this);
    ((Button) view.findViewById(AppResources.ViewIds.cancelButton)).setOnClickListener(this);
  }

  /**
   * Selects the text variant in onViewCreated; its name is what travels in the bundle.
   */
  public enum Mode
  {
    VERIFY_KEY_NEW, VERIFY_KEY_NEW_ALWAYS, VERIFY_KEY_CHANGED
  }
}
