package com.valmetra.aazadmatkagame.galiDesawar.models

/** A Gali Desawar win carries the same fields as a starline one. */
typealias disawarwinhistoryModel = com.valmetra.aazadmatkagame.Models.starlinewinhistoryModel
