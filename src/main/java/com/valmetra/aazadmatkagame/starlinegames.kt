package com.valmetra.aazadmatkagame

/**
 * The bid types of one starline game; a choice opens gamebidstarline.
 */
class starlinegames : GameTypesActivity(
    R.layout.activity_starlinegames, R.id.mainrelaystarlinegames, gamebidstarline::class.java,
    listOf(R.id.tvsingle to "1", R.id.tvsinglepana to "3", R.id.tvdoublepana to "4", R.id.tvtriplepana to "5")
)
