/*
 * Holds one withdraw request from the history answer. Withdrawfund fills it in constructor order
 * from each withdrawdata entry.
 */
package com.valmetra.aazadmatkagame.Models

class WithdrawTransactionModel(
    var request_amount: String,
    var request_number: String,
    var request_status: String,
    var remark: String,
    var payment_method: String,
    var ac_number: String,
    var paytm_number: String,
    var google_pay_number: String,
    var phone_pay_number: String,
    var payment_receipt: String,
    var insert_date: String
)
