/*
 * Holds one winning entry: the fields of starlinewinhistoryModel plus the winning digits.
 */
package com.valmetra.aazadmatkagame.Models

class WinningHistoryModel(
    var game_name: String,
    var pana: String,
    var digits: String,
    var amount: String,
    var tx_request_number: String,
    var wining_date: String
)
