/*
 * Pairs a display description with a field name, both set by the constructor. Identity rests on
 * the field name alone, and toString returns the description.
 */
package selverio.utilities.impl.reflection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FieldClassInfo {

	private String descricao;
	private String fieldName;

	public FieldClassInfo(String descricao, String fieldName) {
		this.descricao = descricao;
		this.fieldName = fieldName;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof FieldClassInfo) {
			FieldClassInfo castOther = (FieldClassInfo) other;
			return new EqualsBuilder().append(this.getFieldName(), castOther.getFieldName()).isEquals();
		} else if (other instanceof String) {
			String castOther = (String) other;
			return new EqualsBuilder().append(this.getFieldName(), castOther).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getFieldName()).toHashCode();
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
}
