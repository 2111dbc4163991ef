/*
 * Keeps a set of elements as the keys of an ArrayMap in which each key maps to itself, so add,
 * contains and remove are key operations on that map. Iteration walks the map's key set, and size
 * is the map's size.
 */
package com.google.android.gms.common.util;

import androidx.collection.ArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A Set backed by a map whose keys map to themselves.
 */
@Deprecated
public final class zza<E> extends AbstractSet<E> {
    /**
     * Each entry's value is the same object as its key. The field is public, so changes made
     * through it skip add and remove.
     */
    public final ArrayMap<E, E> zzaJC;

    public zza() {
        zzaJC = new ArrayMap<>();
    }

    public zza(int initialCapacity) {
        zzaJC = new ArrayMap<>(initialCapacity);
    }

    @Override
    public final boolean add(E object) {
        // Checking first leaves an existing entry untouched and lets a duplicate report false.
        if (zzaJC.containsKey(object)) {
            return false;
        } else {
            zzaJC.put(object, object);
            return true;
        }
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        // For another zza, the whole backing map is passed to zzaJC.putAll, and any growth in size
        // counts as a change.
        if (collection instanceof zza) {
            final zza otherSet = (zza)collection;
            final int firstSize = size();
            zzaJC.putAll((Map<E, E>) otherSet.zzaJC);
            return size() > firstSize;
        }
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        zzaJC.clear();
    }

    @Override
    public final boolean contains(Object object) {
        return zzaJC.containsKey(object);
    }

    @Override
    public final Iterator<E> iterator() {
        return zzaJC.keySet().iterator();
    }

    @Override
    public final boolean remove(Object object) {
        // containsKey is used instead of remove's return value because a null element is stored
        // with a null value, so a null return would not prove absence.
        if (zzaJC.containsKey(object)) {
            zzaJC.remove(object);
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return zzaJC.size();
    }
}
