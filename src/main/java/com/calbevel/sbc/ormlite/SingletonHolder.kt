/*
 * Lazily builds a single instance from the argument of the first getInstance call, using
 * double-checked locking on a volatile field. Arguments passed on later calls are ignored.
 */
package com.calbevel.sbc.ormlite

/**
 * This is a class used for Singletons with parameters.
 *
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    /**
     * Set to null once used, so the creator lambda and what it captured can be released.
     */
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Checks again under the lock, so two threads racing past the first check cannot both
        // create an instance.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
