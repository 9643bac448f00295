/*
 * Maps a PRIORIDADE_MARKETING row: a unique description, a previsao_horas figure, a data_cadastro
 * date and an ativo flag, with a version timestamp for updates. Every mapped column here is
 * declared not null; defaults cover previsaoHoras and ativo, while descricao and dataCadastro
 * still need values before a first save.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("serial")
@Entity
@Table(name = "PRIORIDADE_MARKETING", uniqueConstraints = @UniqueConstraint(name = "UNQ1_PRIORIDADE_MARKETING", columnNames = { "DESCRICAO" }))
@DinamycReportClass(name = "Prioridade Marketing")
public class PrioridadeMarketing implements Serializable {

	private Long identificador;
	private Timestamp dataAtualizacao;
	private String descricao;
	// Defaults of 0.0 hours and ativo = 1 let a new instance meet the not-null columns
	// previsao_horas and ativo without extra setter calls.
	private Double previsaoHoras = 0.0;
	private Date dataCadastro;
	private Short ativo = 1;
	
	// JPA needs a no-arg constructor to create instances when loading rows.
	public PrioridadeMarketing() {

	}

	@Id
	@Column(name = "ID_PRIORIDADE_MARKETING", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRIORIDADE_MARKETING")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Also declared not null; Hibernate seeds this version value on insert and refreshes it on
	// each update, so callers need not set it.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Unique through UNQ1_PRIORIDADE_MARKETING, limited to 100 characters and not null, so a
	// duplicate or missing description fails at the database.
	@Column(name = "DESCRICAO", length = 100, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "previsao_horas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Previsao Horas")
	public Double getPrevisaoHoras() {
		return previsaoHoras;
	}

	public void setPrevisaoHoras(Double previsaoHoras) {
		this.previsaoHoras = previsaoHoras;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@DinamycReportMethods(name = "Ativo")
    @Column(name = "ativo", nullable = false)
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Falls back to Object's text when descricao is null, so it never returns null.
	@Override
	public String toString() {
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	// Before both ids exist the check falls back to Object identity, so two unsaved instances are
	// equal only when they are the same object; once both ids are set, ids 4 and 4 are equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrioridadeMarketing))
			return false;
		if (this.getIdentificador() == null || ((PrioridadeMarketing) other).getIdentificador() == null)
			return super.equals(other);
		PrioridadeMarketing castOther = (PrioridadeMarketing) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes identificador only, so an unsaved instance gets the hash of null, which changes once
	// the id is assigned; an instance put in a hashed set before saving should not be looked up
	// there afterwards.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
