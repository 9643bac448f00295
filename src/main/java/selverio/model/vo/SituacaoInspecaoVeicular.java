/*
 * Maps rows of SITUACAO_INSPECAO_VEICULAR: a sequence-generated identifier, a description of up to
 * 50 characters and a short status. Mapping, query-finder and report annotations sit on the
 * getters, and the provider reads and writes state through the getter/setter pairs. Equality and
 * hashing go by the identifier, and toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "SITUACAO_INSPECAO_VEICULAR")
@QueryClassFinder(name = "Situacao Inspecao Veicular")
@DinamycReportClass(name = "Situacao Inspecao Veicular")
public class SituacaoInspecaoVeicular implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so a new instance stores 0 in STATUS unless a caller sets another value or
	 * null.
	 */
	private Short status = 0;
	


	@Id
	@Column(name = "ID_SITUACAO_INSPECAO_VEICULAR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_INSPECAO_VEICULAR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "STATUS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "Status") })
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String toString() {
		return this.descricao;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SituacaoInspecaoVeicular))
			return false;
		SituacaoInspecaoVeicular castOther = (SituacaoInspecaoVeicular) other;
		// When both identifiers are set, they decide equality: 5 and 5 give true, and 5 and 6 give
		// false. If either is null, Object.equals applies, so only the same instance is equal.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, which matches equals for saved instances. The hash changes
		// when the identifier is first assigned, so keep the identifier fixed while the instance
		// sits in a hash-based set or map.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
