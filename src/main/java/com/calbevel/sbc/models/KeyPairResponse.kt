/*
 * Plain mutable holder for three string values, each empty by default.
 */
package com.calbevel.sbc.models

class KeyPairResponse {
    var service: String = ""
    var characterstic: String = ""
    var recoveryKey: String = ""
}
