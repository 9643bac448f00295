/*
 * Maps each row of colaborador_dados_ferias to an entity tied to one Colaborador. Each row carries
 * a period range, a gozo range, the ferias value, the faltas count, and cadastro, payment and
 * recibo details. The JPA annotations sit on the getters, so the persistence provider uses
 * property access and reads and writes state through each getter and setter pair rather than the
 * fields. Identity rests on identificador alone, drawn through the GEN_COLABORADOR_DADOS_FERIAS
 * sequence generator, and dataAtualizacao acts as the version column for optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name = "colaborador_dados_ferias")
@QueryClassFinder(name = "Colaborador Dados Ferias")
@DinamycReportClass(name = "Colaborador Dados Ferias")
public class ColaboradorDadosFerias implements Serializable {

	/**
	 * Normally null until the provider assigns a value on persist; equals and hashCode depend only
	 * on this value.
	 */
	private Long identificador;

	private Date dataInicioPeriodo;
	private Date dataFimPeriodo;

	private Colaborador colaborador;

	private Date inicioGozoFerias;
	private Date fimGozoFerias;
	/**
	 * Starts at 0.00 because valores_ferias is declared not nullable, so an entity saved without
	 * calling setValorFerias still writes a value; numeroFaltas starts at zero for the same
	 * reason.
	 */
	private Double valorFerias = 0.00;
	private Double numeroFaltas = 0.00;

	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Long recidoFerias;
	/**
	 * Each new instance starts at 1 unless setFechado replaces it.
	 */
	private Short fechado = 1;
	private Date dataPagamento;

	@Id
	@Column(name = "ID_COLABORADOR_DADOS_FERIAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_DADOS_FERIAS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch loads the Colaborador only on first access, which needs an open session.
	 * ID_COLABORADOR keeps the default nullable setting, so a record can be stored with no
	 * Colaborador.
	 */
	@JoinColumn(name = "ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@ForeignKey(name = "FK_colab_dados_ferias_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}
			
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}			
	
	@Column(name = "data_inicio_gozo_ferias")
	@Temporal(javax.persistence.TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicio Gozo Ferias")
	public Date getInicioGozoFerias() {
		return inicioGozoFerias;
	}

	public void setInicioGozoFerias(Date inicioGozoFerias) {
		this.inicioGozoFerias = inicioGozoFerias;
	}

	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_fim_gozo_ferias")
	@DinamycReportMethods(name = "Data Fim Gozo Ferias")
	public Date getFimGozoFerias() {
		return fimGozoFerias;
	}

	public void setFimGozoFerias(Date fimGozoFerias) {
		this.fimGozoFerias = fimGozoFerias;
	}

	@Column(name = "valores_ferias", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valores Ferias")
	public Double getValorFerias() {
		return valorFerias;
	}

	public void setValorFerias(Double valorFerias) {
		this.valorFerias = valorFerias;
	}

	@Column(name = "numero_faltas", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Numero Faltas Colaborador")
	public Double getNumeroFaltas() {
		return numeroFaltas;
	}

	public void setNumeroFaltas(Double numeroFerias) {
		this.numeroFaltas = numeroFerias;
	}

	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;

	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider fills this Timestamp and advances it on each update, and compares it when
	 * writing, so saving a stale copy fails instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Two records are equal exactly when their identificador values are equal, whatever their
	 * dates or amounts. For example, ids 12 and 12 match even if valorFerias differs, and two
	 * unsaved instances with null ids also compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ColaboradorDadosFerias))
			return false;
		ColaboradorDadosFerias castOther = (ColaboradorDadosFerias) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador, so it stays consistent with equals. Because the hash changes once
	 * an id is assigned, an instance put in a hash-based collection before saving is not found by
	 * the same lookup afterward.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Stored as DATE, so any time-of-day part is dropped on write; this holds for every Temporal
	 * DATE getter in this class.
	 */
	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_inicio_periodo")
	@DinamycReportMethods(name = "Data Inicio Periodo")
	public Date getDataInicioPeriodo() {
		return dataInicioPeriodo;
	}

	public void setDataInicioPeriodo(Date dataInicioPeriodo) {
		this.dataInicioPeriodo = dataInicioPeriodo;
	}

	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name = "data_fim_periodo")
	@DinamycReportMethods(name = "Data Fim do Periodo")
	public Date getDataFimPeriodo() {
		return dataFimPeriodo;
	}

	public void setDataFimPeriodo(Date dataFimPeriodo) {
		this.dataFimPeriodo = dataFimPeriodo;
	}
	
	/**
	 * Entity queries refer to this value as recidoFerias, while SQL uses the NUMERO_RECIBO_FERIAS
	 * column.
	 */
	@Column(name = "NUMERO_RECIBO_FERIAS")
	@DinamycReportMethods(name = "Numero Recibo de Ferias")
	public Long getRecidoFerias() {
		return recidoFerias;
	}

	public void setRecidoFerias(Long recidoFerias) {
		this.recidoFerias = recidoFerias;
	}
	
	@Column(name = "fechado")
	@DinamycReportMethods(name = "Fechado")
	public Short getFechado() {
		return fechado;
	}

	public void setFechado(Short fechado) {
		this.fechado = fechado;
	}

	@Column(name = "data_pagamento")
	@DinamycReportMethods(name = "Data de Pagamento")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}
}
