/*
 * Adds no members to BaseView and only gives implementers a separate type.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.calbevel.sbc.mvp.view.BaseView

interface ObBaseView : BaseView{}
