/*
 * Holds a display description, a field name and a method name, all set by the constructor.
 * toString returns the description.
 */
package selverio.utilities.impl.reflection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MethodClassInfo {

	private String descricao;
	private String fieldName;
	private String methodName;

	public MethodClassInfo(String descricao, String fieldName, String methodName) {
		this.descricao = descricao;
		this.fieldName = fieldName;
		this.methodName = methodName;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {

		// Against another MethodClassInfo, equality compares fieldName and prints both field names
		// to standard output on every call.
		if (other instanceof MethodClassInfo) {
			MethodClassInfo castOther = (MethodClassInfo) other;
			System.out.println("Method1: " + this.getFieldName());
			System.out.println("Method1: " + castOther.getFieldName());
			return new EqualsBuilder().append(this.getFieldName(), castOther.getFieldName()).isEquals();
		} else if (other instanceof String) {
			String castOther = (String) other;
			return new EqualsBuilder().append(this.getMethodName(), castOther).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash is built from methodName alone, and a null methodName still hashes without
		// error.
		return new HashCodeBuilder().append(this.getMethodName()).toHashCode();
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
