/*
 * Declares an empty view contract with no methods, so any class can implement it without adding
 * members.
 */
package com.calbevel.sbc.mvp.view.defaultview

interface ErrorView
