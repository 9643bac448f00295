/*
 * Sort direction with codes 0 and 1; valueOfByValue here is an instance method, so it is called on
 * an existing constant.
 */
package selverio.finder.enums;

public enum BaseEnumOrder{

	ASCEND(0), DESCEND(1);

	public int value;

	private BaseEnumOrder(int valor) {
		this.value = valor;
	}

	public BaseEnumOrder valueOfByValue(Integer value) {
		if (value == null)
			return null;
		for (BaseEnumOrder value1 : values())
			if (value1.value == value.intValue())
				return value1;
		return null;
	}
}
