/*
 * Pins how CollectionUtils splits lists into fixed-size blocks, casts element types, appends to
 * arrays and tests emptiness.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CollectionUtilsTest {

    @Test
    void splitsIntoBlocks() {
        // The last block holds the remainder; an exact multiple adds no empty block, and an empty
        // list gives no blocks.
        assertEquals(List.of(List.of(1, 2), List.of(3, 4), List.of(5)), CollectionUtils.generateBlocks(List.of(1, 2, 3, 4, 5), 2));
        assertEquals(List.of(List.of(1, 2)), CollectionUtils.generateBlocks(List.of(1, 2), 2));
        assertTrue(CollectionUtils.generateBlocks(List.of(), 2).isEmpty());
        // The result is copied into an ArrayList so that List equality applies in the comparison.
        assertEquals(List.of(List.of(1, 2, 3), List.of(4)), new ArrayList<>(CollectionUtils.breakList(List.of(1, 2, 3, 4), 3)));
    }

    @Test
    void transformsAndGrows() {
        List<Object> objetos = List.of("a", "b");
        assertEquals(List.of("a", "b"), CollectionUtils.transform(String.class, objetos));
        assertEquals(Set.of("a", "b"), CollectionUtils.transform(new HashSet<>(), String.class, objetos));
        // A wrong target class throws ClassCastException during the call itself.
        assertThrows(ClassCastException.class, () -> CollectionUtils.transform(Integer.class, objetos));
        assertArrayEquals(new String[] {"a", "b", "c"}, CollectionUtils.addItemArray(new String[] {"a", "b"}, "c"));
        assertTrue(CollectionUtils.isNullOrEmpty(null));
        assertTrue(CollectionUtils.isNotEmpty(objetos));
    }
}
