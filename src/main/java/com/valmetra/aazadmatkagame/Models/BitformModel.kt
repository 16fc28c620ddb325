/*
 * Holds one staged bid before it is submitted. starlinebidmodel is another name for this same
 * class.
 */
package com.valmetra.aazadmatkagame.Models

class BitformModel(
    var status: String,
    var date: String,
    var session: String,
    var digits: String,
    var digitsclose: String,
    var points: String
)

typealias starlinebidmodel = BitformModel
