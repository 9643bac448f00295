/*
 * Maps a union contribution update to table ATUALIZACAO_CONT_SINDICAL, linking a Colaborador to a
 * TipoCalculoEvento with a payment date, a registration date and a value. Both associations are
 * lazy many-to-ones. dataAtualizacao is the optimistic-lock version. Equality and hashing use only
 * the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ATUALIZACAO_CONT_SINDICAL")
@QueryClassFinder(name = "Atualização Controbuição Sinical")
@DinamycReportClass(name = "Atualização Controbuição Sinical")
public class AtualizacaoContribuicaoSindical implements Serializable {

	/**
	 * Null until persist, when the provider fills it from sequence GEN_ATUALIZACAO_SINDICAL.
	 */
	private Long identificador;
	private TipoCalculoEvento tpSindical;
	private Date dataPagamento;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	/**
	 * Starts at 0.0 because the Valor column is non-null; setting it to null makes the insert or
	 * update fail.
	 */
	private Double valor = 0.0;
	
	@Id
	@Column(name = "ID_ATUALIZACAO_SINDICAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATUALIZACAO_SINDICAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy: reading the event outside an open session can fail.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoCalculoEvento.class)
	@JoinColumn(name="id_tp_sindical")
	@DinamycReportMethods(name="Evento Sindical")
	@ForeignKey(name = "FK_atu_cont_sind_tp_sind")
	public TipoCalculoEvento getTpSindical() {
		return tpSindical;
	}

	public void setTpSindical(TipoCalculoEvento tpSindical) {
		this.tpSindical = tpSindical;
	}

	@Column(name = "data_pagamento")
	@DinamycReportMethods(name = "Data Pagamento")
	@Temporal(TemporalType.DATE)
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	/**
	 * Stores only the date; the column is nullable.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data e Caastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider sets and checks this timestamp on each write, so a stale copy fails to update;
	 * application code should not assign it.
	 */
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "data de atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_atu_cont_sind_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AtualizacaoContribuicaoSindical))
			return false;
		AtualizacaoContribuicaoSindical castOther = (AtualizacaoContribuicaoSindical) other;
		// EqualsBuilder treats two null ids as equal, so two unsaved instances compare equal and
		// collapse to one entry in a Set; once saved, ids 7 and 7 are equal and 7 and 8 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: every unsaved instance gets the same hash, and the value changes
		// when persist assigns the id.
		return (new HashCodeBuilder()).append(getIdentificador()).toHashCode();
	}

	@Column(name = "Valor", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
