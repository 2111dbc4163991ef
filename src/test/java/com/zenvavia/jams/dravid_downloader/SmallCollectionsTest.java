/*
 * Pins down, by assertions only, the Play services small-collection factories and set class.
 * Duplicate keys keep the later value and duplicate elements collapse. The results refuse changes.
 * Up to 256 entries the factories give zza or ArrayMap, and above that HashSet or HashMap.
 */
package com.zenvavia.jams.dravid_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.util.zza;
import com.google.android.gms.common.util.zzf;

import org.junit.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SmallCollectionsTest {

    @Test
    public void factoriesGiveUnmodifiableCollectionsWithDuplicatesCollapsed() {
        // Key "a" appears twice; the map holds a=2, so the later pair wins.
        Map<String, Integer> map = zzf.zza("a", 1, "a", 2);
        assertEquals(Map.of("a", 2), map);
        assertThrows(UnsupportedOperationException.class, () -> map.put("b", 3));

        Set<String> set = zzf.zza("x", "y", "x");
        assertEquals(Set.of("x", "y"), set);
        assertThrows(UnsupportedOperationException.class, () -> set.add("z"));

        assertEquals(Set.of("p", "q", "r"), zzf.zzb("p", "q", "r", "p"));
        assertEquals(Set.of(1, 2, 3, 4, 5), zzf.zzb(1, 2, 3, 4, 5, 5));
        // Twelve arguments with each value doubled give six entries.
        assertEquals(6, zzf.zza(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6).size());
    }

    @Test
    public void setAddAllFromAnotherReportsOnlyGrowth() {
        zza<String> set = new zza<>();
        set.add("a");
        zza<String> other = new zza<>();
        other.add("a");
        // addAll reports false when the other set adds nothing new, true once it brings "b".
        assertFalse(set.addAll(other));
        other.add("b");
        assertTrue(set.addAll(other));
        assertEquals(Set.of("a", "b"), set);
    }

    @Test
    public void removeReportsAStoredNull() {
        zza<String> set = new zza<>();
        set.add(null);
        assertFalse(set.add(null));
        assertTrue(set.remove(null));
        assertFalse(set.remove(null));
        assertTrue(set.isEmpty());
    }

    @Test
    public void aboveTwoHundredFiftySixTheHashCollectionsServe() {
        // 256 is the last size that keeps the compact classes; 257 switches to the java.util hash
        // classes.
        assertTrue(zzf.zzf(256, false) instanceof zza);
        assertTrue(zzf.zzf(257, false) instanceof HashSet);
        assertTrue(zzf.zzg(256, false) instanceof ArrayMap);
        assertTrue(zzf.zzg(257, false) instanceof HashMap);
    }
}
