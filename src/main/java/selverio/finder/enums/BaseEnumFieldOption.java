/*
 * Two field options with integer codes 0 and 10; valueOfByValue scans the constants and gives null
 * for null or unmatched codes.
 */
package selverio.finder.enums;

public enum BaseEnumFieldOption {
	NORMAL_FIELD_OPT(0), FIXED_FILTER_SYSTEM(10);

	public int value;

	private BaseEnumFieldOption(int valor) {
		this.value = valor;
	}

	public static BaseEnumFieldOption valueOfByValue(Integer value) {
		if (value == null)
			return null;
		for (BaseEnumFieldOption value1 : values())
			if (value1.value == value.intValue())
				return value1;
		return null;
	}
}
