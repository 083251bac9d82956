/*
 * Exposes the notifications module name as a constant taken from NotificationRepository.
 */
package com.alsadex.common.ui.views.homebar;

import com.alsadex.data.modules.NotificationRepository;

public final class HomeBar {
    public static final String NOTIFICATIONS_MODULE = NotificationRepository.getModuleName();
}
