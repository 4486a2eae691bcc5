package com.obrevo.solid.entity

/** A device's SoC: maker, code, marketing name, where it was read, and how sure (0..100). */
data class SocInfo(
    val manufacturer: String = "",
    val code: String = "",
    val marketingName: String = "",
    val source: String = "",
    val confidence: Int = 0
)
