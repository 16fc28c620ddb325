/*
 * Holds one placed bid from a history answer; every value is the raw string the server sent.
 */
package com.valmetra.aazadmatkagame.Models

class BidHistoryModel(
    var game_name: String,
    var pana: String,
    var session: String,
    var digits: String,
    var closedigits: String,
    var points: String,
    var bid_tx_id: String,
    var bid_date: String
)
