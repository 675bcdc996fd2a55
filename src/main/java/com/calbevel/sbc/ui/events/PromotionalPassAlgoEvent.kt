/*
 * Declares a class with no body, members or constructor parameters.
 */
package com.calbevel.sbc.ui.events

class PromotionalPassAlgoEvent
