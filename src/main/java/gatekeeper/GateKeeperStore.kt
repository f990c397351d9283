/*
 * Holds flags per app id, each app's flags keyed by name; an unknown app id reads as null.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val gateKeepers: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> = ConcurrentHashMap()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepers[appId]?.map { it.value }
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        for (gateKeeper in gateKeeperList) {
            gateKeeperMap[gateKeeper.name] = gateKeeper
        }
        // The whole map is built before it is stored, so it replaces the app's old set at once; a
        // later duplicate name overwrites an earlier one.
        gateKeepers[appId] = gateKeeperMap
    }
}
