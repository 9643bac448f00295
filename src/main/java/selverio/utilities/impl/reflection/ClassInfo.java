/*
 * Pairs a display description and a name with a Class. equals and hashCode use only the Class, so
 * two instances that have the same Class but different descriptions count as equal and collapse
 * into one entry in a set. toString returns the description, for display.
 */
package selverio.utilities.impl.reflection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ClassInfo {

	private String descricao;
	private String name;
	private Class classPathType;

	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof ClassInfo) {
			ClassInfo castOther = (ClassInfo) other;
			return new EqualsBuilder().append(this.getClassType(), castOther.getClassType()).isEquals();
		} else if (other instanceof String) {
			String castOther = (String) other;
			return new EqualsBuilder().append(this.getClassType(), castOther).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getClassType()).toHashCode();
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getClassType() {
		return classPathType;
	}

	/**
	 * Stores into classPathType, which is read and written only through getClassType and this
	 * setter.
	 */
	public void setClassType(Class classPath) {
		this.classPathType = classPath;
	}
}
