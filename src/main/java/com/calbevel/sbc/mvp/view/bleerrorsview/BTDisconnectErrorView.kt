/*
 * Adds no members to BaseView, so implementing it only marks the type.
 */
package com.calbevel.sbc.mvp.view.bleerrorsview

import com.calbevel.sbc.mvp.view.BaseView

interface BTDisconnectErrorView:BaseView {

}
