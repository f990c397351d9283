/*
 * Checks that GateKeeperStore returns null for an unknown app id, keeps each app id's list
 * separate, and keeps only the last of two gate keepers that share a name.
 */
package gatekeeper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GateKeeperStoreTest {
    @Test
    fun storesPerAppIdAndLastDuplicateWins() {
        val store = GateKeeperStore()
        assertNull(store.getGateKeepers("app"))
        store.putGateKeepers("app", listOf(GateKeeper("a", true), GateKeeper("a", false)))
        store.putGateKeepers("other", listOf(GateKeeper("b", true)))
        assertEquals(listOf(GateKeeper("a", false)), store.getGateKeepers("app"))
        assertEquals(listOf(GateKeeper("b", true)), store.getGateKeepers("other"))
    }
}
