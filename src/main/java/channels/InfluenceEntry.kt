package channels

/**
 * One influence that an outcome can be attributed to.
 */
class InfluenceEntry
