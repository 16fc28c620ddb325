package com.valmetra.aazadmatkagame.galiDesawar

import com.valmetra.aazadmatkagame.GameTypesActivity
import com.valmetra.aazadmatkagame.R

/**
 * The bid types of one Gali Desawar game; a choice opens gamebiddisawar.
 */
class disawargames : GameTypesActivity(
    R.layout.activity_disawargames, R.id.mainrelaydisawargames, gamebiddisawar::class.java,
    listOf(R.id.tvleftdigit to "1", R.id.tvrightdigit to "3", R.id.tvjodidigit to "4")
)
