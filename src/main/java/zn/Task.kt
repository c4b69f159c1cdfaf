/*
 * A network job that holds a NetworkModuleContainer; call() starts its work.
 */
package zn

import tv.brid.network.NetworkModuleContainer

interface Task {
    var moduleContainer: NetworkModuleContainer

    fun call()
}
