/*
 * Maps situacao_colaborador as a minimal JPA entity holding a generated id and a description of up
 * to 200 characters, with no version or audit columns. The getters carry the annotations, so the
 * provider uses property access. Equality and hashing depend only on the id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "situacao_colaborador")
@DinamycReportClass(name = "Situação Colaborador")
public class SituacaoColaborador implements Serializable {
	/**
	 * Assigned by the persistence provider on first persist and null before that.
	 */
	private Long identificador;
	private String descricao;

	@Id
	@Column(name = "ID_SITUACAO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return descricao;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SituacaoColaborador))
			return false;
		final SituacaoColaborador castOther = (SituacaoColaborador) other;
		// Two unsaved instances are equal here, because EqualsBuilder counts null and null as
		// equal. A saved id of 3 equals only another instance whose id is 3.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
