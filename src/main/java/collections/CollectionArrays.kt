/*
 * Copies any collection into an object array and relies on the iterator rather than on size(), so
 * a collection that gains or loses elements while it is being copied still gives an exact result.
 * The one-argument form returns a shared empty array or a fresh array trimmed to length. The
 * two-argument form fills the caller's array when it is large enough, writing null after the last
 * element, and otherwise allocates an array with the same component type.
 */
package collections

import java.util.Arrays

/**
 * One shared zero-length array is returned for every empty input.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun collectionToArray(c: Collection<*>): Array<Any?> {
    val size = c.size
    if (size == 0) {
        return EMPTY_ARRAY
    } else {
        val it = c.iterator()
        // size() may be stale; an iterator that has no elements wins.
        if (!it.hasNext()) {
            return EMPTY_ARRAY
        } else {
            var i = 0
            var r = arrayOfNulls<Any>(size)

            while(true) {
                r[i++] = it.next()
                if (i >= r.size) {
                    if (!it.hasNext()) {
                        return r
                    }

                    // Grows by about half: i = 4 gives (13) >>> 1 = 6. If i * 3 + 1 overflows, cap
                    // is not above i, so cap is clamped, and OutOfMemoryError is thrown once i has
                    // reached that limit.
                    var cap = (i * 3 + 1).ushr(1)
                    if (cap <= i) {
                        cap = 2147483645
                        if (i >= cap) {
                            throw OutOfMemoryError()
                        }
                    }

                    r = Arrays.copyOf(r, cap)
                } else if (!it.hasNext()) {
                    // The iterator ended early: with size 5 but only 3 elements, the result has
                    // length 3.
                    r = Arrays.copyOf(r, i)
                    return r
                }
            }
        }
    }
}

fun collectionToArray(c: Collection<*>, a: Array<Any?>): Array<Any?> {
    val size = c.size
    var r: Array<Any?>
    if (size == 0) {
        if (a.size > 0) {
            // A null in the first slot marks that there are zero elements.
            a[0] = null
        }

        return a
    } else {
        val it = c.iterator()
        if (!it.hasNext()) {
            if (a.size > 0) {
                a[0] = null
            }

            return a
        } else {
            var i = 0
            // Reflection keeps a's runtime component type, so a String[] argument gives a String[]
            // result.
            r = if (size <= a.size) a else java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<Any?>
            while(true) {
                r[i++] = it.next()
                if (i >= r.size) {
                    if (!it.hasNext()) {
                        return r
                    }

                    var cap = (i * 3 + 1).ushr(1)
                    if (cap <= i) {
                        cap = 2147483645
                        if (i >= cap) {
                            throw OutOfMemoryError()
                        }
                    }

                    r = Arrays.copyOf(r, cap)
                } else if (!it.hasNext()) {
                    // A reused caller array is null-terminated instead of trimmed; i is below its
                    // length here because of the enclosing branch.
                    if (r === a) {
                        a[i] = null
                        return a
                    }

                    return Arrays.copyOf(r, i)
                }
            }
        }
    }
}
