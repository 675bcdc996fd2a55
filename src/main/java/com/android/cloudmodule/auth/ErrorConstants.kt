/*
 * ErrorConstants is an empty class with no members.
 */
package com.android.cloudmodule.auth

class ErrorConstants
