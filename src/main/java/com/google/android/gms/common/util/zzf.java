package com.google.android.gms.common.util;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *  Factory methods for small unmodifiable sets and maps.
 */
public final class zzf {

    /**
     * A convenience two-pair unmodifiable Map factory that can be used for some small
     * cases.
     */
    public static <K, V> Map<K, V> zza(K k1, V v1, K k2, V v2) {
        // Size 2 is under the 256 cutoff in zzg, so the small map type is used. If k1 equals k2,
        // v2 wins and the map holds one entry.
        Map<K, V> map = zzg(2, false);
        map.put(k1, v1);
        map.put(k2, v2);
        // The inner map is never handed out, so the returned map cannot change.
        return Collections.unmodifiableMap(map);
    }

    /**
     * A convenience six-pair unmodifiable Map factory that can be used for some small
     * cases.
     */
    public static <K, V> Map<K, V> zza(K k1, V v1, K k2, V v2, K k3, V v3,
                                       K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> map = zzg(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    // Sets.

    /**
     * A convenience three-arg factory that can be used for some small fixed sized cases.
     */
    public static <T> Set<T> zza(T k1, T k2, T k3) {
        // Duplicate arguments collapse, so the result can hold fewer than three elements.
        Set<T> set = zzf(3, false);
        set.add(k1);
        set.add(k2);
        set.add(k3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Unmodifiable set factory with special cases for up to four elements.
     */
    @SafeVarargs
    public static <T> Set<T> zzb(T... set) {
        // Every branch sizes its set to the argument count. Duplicate arguments shrink the result
        // rather than failing.
        switch (set.length) {
            case 0:
                // Zero arguments share the immutable empty set and allocate nothing.
                return Collections.emptySet();
            case 1:
                return Collections.singleton(set[0]);
            case 2: {
                Set<T> twoSet = zzf(2, false);
                twoSet.add(set[0]);
                twoSet.add(set[1]);
                return Collections.unmodifiableSet(twoSet);
            }
            case 3:
                return zza(set[0], set[1], set[2]);
            case 4: {
                Set<T> fourSet = zzf(4, false);
                fourSet.add(set[0]);
                fourSet.add(set[1]);
                fourSet.add(set[2]);
                fourSet.add(set[3]);
                return Collections.unmodifiableSet(fourSet);
            }
            default:
                final Set<T> setValue = zzf(set.length, false);
                Collections.addAll(setValue, set);
                return Collections.unmodifiableSet(setValue);
        }
    }

    /**
     * Returns a map-backed set for up to 256 elements, otherwise a HashSet.
     *
     * @param size the initial set size
     */
    public static <T> Set<T> zzf(int size, boolean caseInsensitive) {
        // Up to 256 elements the map-backed zza is used. Above that, a HashSet with load factor
        // 1.0 gets a power-of-two table of at least size slots, e.g. 300 gives 512, so filling it
        // never rehashes.
        if (size <= 256) {
            return new zza<>(size);
        }
        return new HashSet<>(size, 1.0f);
    }

    /**
     * Returns an array-backed map for up to 256 entries, otherwise a HashMap.
     *
     * @param size the initial map size
     */
    public static <K, V> Map<K, V> zzg(int size, boolean caseInsensitive) {
        // Same cutoff as zzf: above 256 entries, a HashMap with load factor 1.0 holds size entries
        // without resizing.
        if (size <= 256) {
            return new ArrayMap<>(size);
        }
        return new HashMap<>(size, 1.0f);
    }
}
