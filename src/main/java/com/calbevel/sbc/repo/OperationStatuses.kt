package com.calbevel.sbc.repo

/**
 * Groups the result types that repositories post: a Status with an optional throwable, and
 * optionally a typed body.
 */
class OperationStatuses {

    open class Operation(val status: Status, val throwable: Throwable?)

    open class OperationWithBody<T>(status: Status, val body: T, e: Throwable?) : Operation(status, e)

    class Auth : Operation {
        val message: String?

        constructor(status: Status, e: Throwable?) : super(status, e) {
            // Without an explicit message, the throwable's message is used, or null when there is
            // no throwable.
            message = if (e == null) null else e.message
        }

        constructor(status: Status, e: Throwable?, message: String?) : super(status, e) {
            this.message = message
        }
    }

    enum class Status {
        LOGGED_OUT, FORCED_LOGOUT, SUCCESS, ERROR
    }
}
