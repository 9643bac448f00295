package com.touchcomp.basementortools.constants;

/**
 * Comparison options of a search filter; the codes are those of
 * selverio.finder.enums.BaseEnumCriteria, so either converts to the other by value.
 */
public enum EnumConstantsCriteria {

    BETWEEN(-1), EQUAL(0), NOT_EQUAL(1), GREATER(2), GREATER_EQUAL(3), LESS(4), LESS_EQUAL(5), IS_NULL(6),
    IS_NOT_NULL(7), EMPTY(8), NOT_EMPTY(9), LIKE(10), ILIKE(11), LIKE_RIGHT(12), LIKE_LEFT(13), ILIKE_RIGTH(14),
    ILIKE_LEFT(15);

    /**
     * The code that matches this option to the option of the same value in the other enum;
     * changing a number breaks that match.
     */
    public final int value;

    private EnumConstantsCriteria(int value) {
        this.value = value;
    }
}
