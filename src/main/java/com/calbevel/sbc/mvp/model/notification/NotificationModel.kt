/*
 * Notification model, created by constructor injection, that adds nothing to BaseModel for its
 * presenter.
 */
package com.calbevel.sbc.mvp.model.notification

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.notification.NotificationPresenter

import javax.inject.Inject

class NotificationModel @Inject constructor() : BaseModel<NotificationPresenter>()
