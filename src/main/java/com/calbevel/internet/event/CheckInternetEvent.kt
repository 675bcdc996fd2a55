/*
 * Carries no data; posting it asks the watcher to run its retry check.
 */
package com.calbevel.internet.event

class CheckInternetEvent
