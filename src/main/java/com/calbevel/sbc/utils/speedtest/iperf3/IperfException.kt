package com.calbevel.sbc.utils.speedtest.iperf3

/**
 * Exception class for handled Iperf3 errors.
 *
 */
class IperfException : Exception {

    /**
     * Default constructor.
     */
    constructor() : super() {}

    /**
     * Default constructor taking in a message.
     *
     * @param message exception message
     */
    constructor(message : String) : super(message) {}

    /**
     * Default constructor taking in a cause to rethrow as an IperfException.
     *
     * @param cause cause to rethrow as an [IperfException]
     */
    constructor(cause : Throwable) : super(cause) {}

    /**
     * Default constructor taking in a message and a cause to rethrow as an IperfException.
     *
     * @param message exception message
     * @param cause cause to rethrow as an [IperfException]
     */
    constructor(message : String, cause : Throwable) : super(message, cause) {}
    /**
     * Default constructor taking in a message and a cause to rethrow as an IperfException.
     *
     * @param message exception message
     * @param cause cause to rethrow as an [IperfException]
     */
    constructor(message : String, cause : Throwable , exceptionSuppression : Boolean ,writableStackTrace : Boolean) : super(message, cause,exceptionSuppression,writableStackTrace) {}

}
