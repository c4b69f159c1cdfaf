/*
 * Immutable pairing of an influence id with its influence channel.
 */
package app.influence

import channels.InfluenceChannel

class Influence(
    val influenceId: String,
    val channel: InfluenceChannel,
)
