package zn

/**
 * Single entry point; LocationFetcher starts its request from call().
 */
interface Task {
    fun call()
}
