/*
 * Declares an empty class with no properties or methods.
 */
package com.calbevel.sbc.models

class LCATopologyModel {
}
