/*
 * Named on/off flag; toString prints enabled under the label value.
 */
package gatekeeper

data class GateKeeper(val name: String, val enabled: Boolean) {

    override fun toString(): String {
        return "GateKeeper(name=$name, value=$enabled)"
    }
}
