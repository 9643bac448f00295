/*
 * Maps the tipo_ocorrencia_ponto table as a JPA entity. Its mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the getter/setter pairs
 * rather than through the fields directly. Each row has a sequence-generated key, a timestamp
 * version for optimistic locking, two lazily loaded many-to-one links and two numeric reference
 * settings that start with defaults. Equality and hashing depend only on the identifier, and the
 * text form is taken from the linked status.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tipo_ocorrencia_ponto")
@DinamycReportClass(name ="Tipo Ocorrencia Ponto")
public class TipoOcorrenciaPonto implements Serializable {
	
	private Long identificador;
	private Timestamp dataAtualizacao;
	private StatusIntegracaoPonto statusPonto;
	private TipoCalculoEvento tipoCalculoEvento;	
	/**
	 * New instances start with 1 here and 0.0 below. A row read from the database replaces both
	 * values through the setters, including with null when the column is null.
	 */
	private Short tipoReferencia = 1;
	private Double referenciaPadrao = 0.0;
	
	@Id
	@Column(name = "ID_TIPO_OCORRENCIA_P0NTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_OCORRENCIA_P0NTO")
	@DinamycReportMethods(name ="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
		
	/**
	 * Hibernate sets this timestamp on insert and advances it on each update. The old value goes
	 * into the update's where clause, so saving a copy that holds an older timestamp fails instead
	 * of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name ="Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The status is loaded only on first access. Reading its fields on a detached instance, as
	 * toString does, needs the session to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = StatusIntegracaoPonto.class)
	@JoinColumn(name = "id_status_ponto")
	@DinamycReportMethods(name ="Status Ponto")
	@ForeignKey(name="fk_tipo_ocorrencia_status_ponto")
	public StatusIntegracaoPonto getStatusPonto() {
		return statusPonto;
	}

	public void setStatusPonto(StatusIntegracaoPonto statusPonto) {
		this.statusPonto = statusPonto;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name="id_tipo_calculo_evento")
	@DinamycReportMethods(name ="Tipo Calculo Evento")
	@ForeignKey(name="fk_tipo_ocorrencia_evento")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	/**
	 * Returns an empty string when statusPonto or its descricao is null, and may trigger a
	 * lazy load outside an open session.
	 */
	@Override
	public String toString() {
		if (this.statusPonto == null || this.statusPonto.getDescricao() == null)
			return "";
		return this.statusPonto.getDescricao().toUpperCase();
	}

	/**
	 * Equal when both identifiers are equal, including when both are null, so two unsaved
	 * instances compare equal. A null argument fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoOcorrenciaPonto))
			return false;
		TipoOcorrenciaPonto castOther = (TipoOcorrenciaPonto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37. An id of 5 gives 17*37+5 = 634 and a null
	 * id gives 629, so the value changes once the generated id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "tipo_referencia")
	@DinamycReportMethods(name ="Tipo Referencia")
	public Short getTipoReferencia() {
		return tipoReferencia;
	}

	public void setTipoReferencia(Short tipoReferencia) {
		this.tipoReferencia = tipoReferencia;
	}
	
	@Column(name = "referencia_padrao", scale=15, precision=2)
	@DinamycReportMethods(name ="Referencia Padrão")
	public Double getReferenciaPadrao() {
		return referenciaPadrao;
	}
	
	public void setReferenciaPadrao(Double referenciaPadrao) {
		this.referenciaPadrao = referenciaPadrao;
	}
	
}
