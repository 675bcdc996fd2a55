/*
 * Immutable value holding one user's name, which the sample screens list.
 */
package com.calbevel.sbc.services.sample

data class User(val userName: String)
