/*
 * A process-wide singleton holding one password string, which stays empty until something assigns
 * it.
 */
package com.valmetra.aazadmatkagame.Models

object signupmodel {
    var password: String = ""
}
