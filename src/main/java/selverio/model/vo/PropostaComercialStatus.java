/*
 * JPA entity for proposta_comercial_status, a lookup row with a description and a numeric type
 * that PropostaComercial references as its status. Equality and hashing depend only on the
 * identifier, and toString yields the description for display.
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
@Table(name = "proposta_comercial_status")
@DinamycReportClass(name = "Status Proposta Comercial")
@QueryClassFinder(name = "Status Proposta Comercial")
public class PropostaComercialStatus implements Serializable {

	private Long identificador;

	private String descricao;
	/**
	 * New statuses start with tipo 0 unless a caller sets another value.
	 */
	private Short tipo = 0;

	@Column(name = "DESCRICAO", nullable = true, length = 250)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Descricao", field = "descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The key comes from the sequence GEN_proposta_comercial_status and is null until the status
	 * is saved.
	 */
	@Id
	@Column(name = "ID_proposta_comercial_status", nullable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_proposta_comercial_status")
	@DinamycReportMethods(name = "Id. Tipo Producao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long idTipoProducao) {
		this.identificador = idTipoProducao;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return descricao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof PropostaComercialStatus))
			return false;
		PropostaComercialStatus castOther = (PropostaComercialStatus) other;
		// Unlike the proposal classes, there is no fallback to object identity. EqualsBuilder
		// treats two null keys as equal, so any two unsaved statuses compare equal. Two saved
		// statuses with the same key are equal whatever their descricao or tipo.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Matches equals: equal keys, including two null keys, give the same hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Tipo")
	@Column(name = "TIPO")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
}
