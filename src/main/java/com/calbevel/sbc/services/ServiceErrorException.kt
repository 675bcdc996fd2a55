/*
 * Exception subclass that carries only a message string.
 */
package com.calbevel.sbc.services

class ServiceErrorException(message: String) : Exception(message)
