/*
 * Exposes a read-only string label that implementing types provide.
 */
package app.common

interface Labeled<T> {
	val label: String
}
