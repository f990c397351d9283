/*
 * Infix builder that pairs a receiver with an argument into core.types.Pair.
 */
package core.types

infix fun <A, B> A.to(that: B): Pair<A, B> {
    return Pair(this, that)
}
