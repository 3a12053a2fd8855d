/*
 * Holds the certificate shown by CertificateFragment and formats the label and validity dates of
 * its latest entry for the layout. accept and reject pass the user's choice to the SessionHolder
 * singleton. reject also acts on the close event that the fragment observes.
 */
package com.lorrevel.dock.wifi.ui.dialog;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.core.SingleLiveEvent;

import com.lorrevel.dock.session.SessionHolder;
import com.lorrevel.dock.session.SessionList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CertificateViewModel extends ViewModel {

    private SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();
    private SessionList certificate;

    public LiveData<Void> getCloseEvent() { return closeEvent; }

    public String getIssuerName() {
        // Every getter reads certificate.getLatest(), so setCertificate must run first or the
        // getter throws NullPointerException.
        return certificate.getLatest().getLabel();
    }

    @SuppressLint("SimpleDateFormat")
    public String getValidFrom() {
        // Uses day/month/four-digit-year in the default time zone. A new formatter is built on
        // each call, so no formatter state is shared.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(certificate.getLatest().getStartDate());
    }

    @SuppressLint("SimpleDateFormat")
    public String getValidTo() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(certificate.getLatest().getEndDate());
    }

    public void accept() {
        SessionHolder.getInstance().activatePending();
    }

    public void reject() {
        SessionHolder.getInstance().retainPending();
        closeEvent.clearValue();
    }

    void setCertificate(SessionList certificate) {
        this.certificate = certificate;
    }
}
