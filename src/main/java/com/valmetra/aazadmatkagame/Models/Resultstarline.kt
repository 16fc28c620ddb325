/*
 * Has the same shape as ResultHome but without gameNameLetter and webchart. msgStatus is its only
 * numeric field.
 */
package com.valmetra.aazadmatkagame.Models

class Resultstarline(
    var closeResult: String,
    var closeTime: String,
    var gameId: String,
    var gameName: String,
    var gameNameHindi: String,
    var msg: String,
    var msgStatus: Int,
    var openResult: String,
    var openTime: String,
    var openTimeSort: String
)
