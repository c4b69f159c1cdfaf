/*
 * Names the two channels an influence can come from.
 */
package channels

/**
 * Where an influence came from: an in-app message or a notification.
 */
enum class InfluenceChannel {
    IAM,
    NOTIFICATION,
}
