/*
 * Maps conjunction and disjunction to codes 0 and 1; valueOfByValue returns the matching constant,
 * or null for null or any other code.
 */
package selverio.finder.enums;

public enum BaseEnumJunction {
	CONJUNCTION(0), DISJUNCTION(1);

	public int value;

	private BaseEnumJunction(int valor) {
		this.value = valor;
	}

	public static BaseEnumJunction valueOfByValue(Integer value) {
		if (value == null)
			return null;
		for (BaseEnumJunction value1 : values())
			if (value1.value == value.intValue())
				return value1;
		return null;
	}
}
