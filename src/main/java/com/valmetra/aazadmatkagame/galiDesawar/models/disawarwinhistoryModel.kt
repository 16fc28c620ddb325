package com.valmetra.aazadmatkagame.galiDesawar.models

class disawarwinhistoryModel(
    var game_name: String,
    var pana: String,
    var amount: String,
    var tx_request_number: String,
    var wining_date: String
)
