/*
 * Comparison operators for search criteria, each with a fixed integer code; valueOfByValue maps a
 * code back to its constant by a linear scan and returns null for null or unknown codes.
 */
package selverio.finder.enums;

public enum BaseEnumCriteria {
	BETWEEN(-1), EQUAL(0), NOT_EQUAL(1), GREATER(2), GREATER_EQUAL(3), LESS(4), LESS_EQUAL(5), IS_NULL(6), IS_NOT_NULL( 7), EMPTY(8), NOT_EMPTY(9), LIKE(10), ILIKE(11), LIKE_RIGHT(12), LIKE_LEFT(13), ILIKE_RIGTH( 14), ILIKE_LEFT(15);

	public int value;

	private BaseEnumCriteria(int valor) {
		this.value = valor;
	}

	public static BaseEnumCriteria valueOfByValue(Integer value) {
		if (value == null)
			return null;
		for (BaseEnumCriteria value1 : values())
			if (value1.value == value.intValue())
				return value1;
		return null;
	}
}
