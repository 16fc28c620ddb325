package com.valmetra.aazadmatkagame.galiDesawar.models

/** A Gali Desawar bid carries the same fields as a main-market one. */
typealias disawarbidhistoryModel = com.valmetra.aazadmatkagame.Models.BidHistoryModel
