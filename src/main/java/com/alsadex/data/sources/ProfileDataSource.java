package com.alsadex.data.sources;

import android.os.Bundle;

import com.alsadex.data.EventRepository;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.FeatureUtils;

public class ProfileDataSource {

    // Null when the event needs no sign-in; else what the auth helpers need to sign in for accountEventId.
    public static Bundle getAuthConfig(long eventId, long accountEventId) {
        InfoEvent event = new EventRepository(eventId).getInfoEvent();
        if (event == null || !FeatureUtils.isEnabled(event.getAuthRequired())) {
            return null;
        }
        Bundle config = new Bundle();
        config.putString("auth_kind", "account");
        config.putLong("key_event_id", accountEventId);
        return config;
    }
}
