/*
 * One market's row of home results: open and close times and results, names, a message with its
 * status, and webchart.
 */
package com.valmetra.aazadmatkagame.Models

class ResultHome(
    var closeResult: String,
    var closeTime: String,
    var gameId: String,
    var gameName: String,
    var gameNameHindi: String,
    var gameNameLetter: String,
    var msg: String,
    var msgStatus: Int,
    var openResult: String,
    var openTime: String,
    var openTimeSort: String,
    var webchart: String
)
