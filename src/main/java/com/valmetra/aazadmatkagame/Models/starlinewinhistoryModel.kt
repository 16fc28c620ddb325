/*
 * Holds one win in winRecord's shape: name, pana, amount, request number and date.
 */
package com.valmetra.aazadmatkagame.Models

class starlinewinhistoryModel(
    var game_name: String,
    var pana: String,
    var amount: String,
    var tx_request_number: String,
    var wining_date: String
)
