package app.influence

/**
 * One outcome event that an [InfluenceStore] keeps.
 */
class InfluenceEvent
