/*
 * Holds one wallet transaction from the server, with all eight values kept as the strings
 * received.
 */
package com.valmetra.aazadmatkagame.Models

class WalletModel(
    var transaction_id: String,
    var amount: String,
    var transaction_type: String,
    var transaction_note: String,
    var transfer_note: String,
    var amount_status: String,
    var insert_date: String,
    var tx_request_number: String
)
