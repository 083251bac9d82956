/*
 * Static accessors for the current event's leads QR code settings, each read from that event's
 * info record.
 */
package com.alsadex.models;

import com.alsadex.Application;
import com.alsadex.data.EventRepository;

// The current event's leads QR code settings.
public final class LeadsQRCode {

    /**
     * Each getter builds a fresh EventRepository, so it reads the event that is current at that
     * moment. Two getters can therefore see different events if the current event changes between
     * the calls.
     */
    private static InfoEvent info() {
        return new EventRepository(Application.getInstance().getCurrentEventId()).getInfoEvent();
    }

    public static String getQRCodeType() {
        return info().getQrType();
    }

    public static String getQRCodeEncode() {
        return info().getQrEncode();
    }

    public static String getQRCodePrefix() {
        return info().getQrPrefix();
    }

    public static String getQrCodeSeparator() {
        return info().getQrSeparator();
    }

    public static int getQRCodeFieldsCount() {
        return info().getQrFieldsCount();
    }

    public static String getQRCodeHasLandingPage() {
        return info().getQrLandingPage();
    }
}
