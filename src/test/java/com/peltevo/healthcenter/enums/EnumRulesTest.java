/*
 * Checks the static lookups that turn server codes into enum constants, and the bit tests that the
 * privilege and client-type enums expose. ErrorCode.getByCode and ApiUtil.getEnumByCode give null
 * for a code they do not know, while ExerciseCategory.fromCode throws. The JoiiGym test checks
 * which exercise constants belong to the JoiiGym id set and how exercises split into timed and
 * counted ones. All inputs are literals, so the tests keep no shared state.
 */
package com.peltevo.healthcenter.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltevo.healthcenter.api.ApiUtil;
import com.peltevo.healthcenter.enums.api.ClientType;
import com.peltevo.healthcenter.enums.api.ExerciseCategory;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.healthcenter.enums.api.UserPrivilegeCombo;
import com.peltevo.healthcenter.exception.ErrorCode;

import org.junit.Test;

/** Lookups by server code and the bit rules the enums carry. */
public class EnumRulesTest {

    @Test
    public void lookupsByServerCode() {
        // -1 has its own constant, UNKNOWN_ERR, while an unlisted code such as 853 gives null, so
        // callers must handle both outcomes.
        assertEquals(ErrorCode.FORCE_LOGOUT, ErrorCode.getByCode(454));
        assertEquals(ErrorCode.UNKNOWN_ERR, ErrorCode.getByCode(-1));
        assertNull(ErrorCode.getByCode(853));
        assertEquals(Gender.F, ApiUtil.getEnumByCode(0, Gender.class));
        assertNull(ApiUtil.getEnumByCode(7, Gender.class));
        assertEquals(CExerciseValueApi.SQUAT, CExerciseValueApi.fromCode(36));
        assertEquals(CExerciseValueApi.Run, CExerciseValueApi.fromCode(14));
        assertEquals(ExerciseCategory.JOIIGYM, ExerciseCategory.fromCode(7));
        // AssertionError is an Error, not a RuntimeException, so the catch below cannot swallow
        // it; the test fails only when fromCode returns instead of throwing.
        try {
            ExerciseCategory.fromCode(99);
            throw new AssertionError("unknown category accepted");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void joiiGymRangeLessUnusedSports() {
        assertTrue(CExerciseValueApi.isJoiiGym(CExerciseValueApi.JUMPING_JACK));
        assertTrue(CExerciseValueApi.isJoiiGym(CExerciseValueApi.TRUNK_ROTATION));
        assertFalse(CExerciseValueApi.isJoiiGym(CExerciseValueApi.BICYCLE_CRUNCH));
        assertFalse(CExerciseValueApi.isJoiiGym(CExerciseValueApi.RESERVED_109));
        // The id set holds 71 entries, written as 77 - 6, and does not include 44.
        assertEquals(77 - 6, CExerciseValueApi.getJoiiGymIds().size());
        assertFalse(CExerciseValueApi.getJoiiGymIds().contains(44));
        // PLANK counts as a duration exercise and not as a count exercise, while SQUAT is a count
        // exercise.
        assertTrue(CExerciseValueApi.isDurationExercise(CExerciseValueApi.PLANK));
        assertFalse(CExerciseValueApi.isCountExercise(CExerciseValueApi.PLANK));
        assertTrue(CExerciseValueApi.isCountExercise(CExerciseValueApi.SQUAT));
    }

    @Test
    public void privilegeAndClientTypeBits() {
        // isContained tests its flag against a long mask: 3L, the two lowest bits, holds
        // JOIN_JOIITEAM but not P_333150_STATISTICS, and a null mask contains nothing.
        assertTrue(UserPrivilege.JOIN_JOIITEAM.isContained(3L));
        assertFalse(UserPrivilege.P_333150_STATISTICS.isContained(3L));
        assertFalse(UserPrivilege.CREATE_JOIITEAM.isContained(null));
        // Masks reach past 32 bits: a mask with only bit 60 set still contains HIDE_PUBLIC_POST.
        assertTrue(UserPrivilege.HIDE_PUBLIC_POST.isContained(1L << 60));
        assertEquals(5, UserPrivilegeCombo.ALL.getPermitItems().size());

        // isInClientType reads upward: iPhone falls under iOS, but iOS does not fall under iPhone.
        assertTrue(ClientType.iPhone.isInClientType(ClientType.iOS));
        assertFalse(ClientType.iOS.isInClientType(ClientType.iPhone));
        // iOS together with its descendants is 2 | 8 | 16 = 26, and isContainedInClientTypes tests
        // a constant against such a combined mask.
        assertEquals(Long.valueOf(2 | 8 | 16), ClientType.iOS.getBitValWithDescendants());
        assertTrue(ClientType.iPad.isContainedInClientTypes(ClientType.iOS.getBitValWithDescendants()));
    }
}
