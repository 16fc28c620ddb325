package com.valmetra.aazadmatkagame.Models

/** A starline bid carries the same fields as a main-market one. */
typealias starlinebidhistorymodel = BidHistoryModel
