package com.valmetra.aazadmatkagame.galiDesawar.models

/** A Gali Desawar game carries the same fields as a starline one. */
typealias ResultGalidesawar = com.valmetra.aazadmatkagame.Models.Resultstarline
