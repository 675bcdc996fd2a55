/*
 * Result model cast from service responses; the screens print its counter, creationDate and user
 * names.
 */
package com.calbevel.sbc.services.sample

import java.util.Date

data class UserGroup(val users: List<User>, val creationDate: Date, val counter: Int)
