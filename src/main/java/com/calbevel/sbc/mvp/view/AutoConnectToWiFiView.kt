/*
 * Declares a screen contract that adds no members beyond those it inherits from BaseView.
 */
package com.calbevel.sbc.mvp.view

interface AutoConnectToWiFiView : BaseView {
}
