/*
 * JPA entity for table TIPO_REEMBOLSO_CONT_SISTEMAS holding an identificador and a descricao of up
 * to 40 characters, mapped through its getters. The key has no generator, so identificador must be
 * set before persisting. Equality compares identificadores when both are set and falls back to
 * object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="TIPO_REEMBOLSO_CONT_SISTEMAS")
@DinamycReportClass(name="Tipo Reembolso Contato Sistemas")
public class TipoReembolsoContSistemas implements Serializable {

	private Long identificador;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_REEMBOLSO_CONT_SISTEMAS")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="DESCRICAO",length=40)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Shows descricao when present, otherwise the default Object form of class name and hash.
		return getDescricao() != null ? getDescricao().toString() : super
				.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof TipoReembolsoContSistemas))
			return false;
		if ((this.getIdentificador() != null)
				&& (((TipoReembolsoContSistemas) obj).getIdentificador() != null)) {
			final TipoReembolsoContSistemas castOther = (TipoReembolsoContSistemas) obj;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		// When either identificador is null, only the very same instance is equal.
		return super.equals(obj);
	}

	public int hashCode() {
		// A null identificador hashes to the constant 629, so all instances without a key land in
		// one bucket.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
