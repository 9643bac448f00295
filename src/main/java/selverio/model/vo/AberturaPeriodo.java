/*
 * Maps one payroll period opening to the ABERTURA_PERIODO table through JPA and Hibernate
 * annotations placed on the getters, so the persistence layer reads and writes state through these
 * getters and setters. A row is unique per index, start date, end date and company, and it owns a
 * list of MovimentoFolha rows that saves and deletes cascade to. Identity rests on the
 * sequence-generated identificador, and dataAtualizacao serves as the optimistic-lock version. The
 * report and search annotations attach display names to the properties.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Under the unique constraint, two openings for the same company and the same start and end dates
 * must differ in indice; a new instance starts with indice 0, so a second opening over that range
 * needs a different indice before it is saved.
 */
@Entity
@Table(name = "ABERTURA_PERIODO", uniqueConstraints=@UniqueConstraint(name="UNQ1_ABERTURA_PERIODO",columnNames={"INDICE","DATA_INICIAL","DATA_FINAL","ID_EMPRESA"}))
@DinamycReportClass(name = "Abertura de Período")
public class AberturaPeriodo implements Serializable {

	private Long identificador;
	private TipoCalculo tipoCalculo;
	private TipoPagamentoFolha tipoPagamentoFolha;
	private Date dataInicio;
	private Date dataFinal;
	private Date dataPagamento;
	private Double percCalculo;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short indice;
	private List<MovimentoFolha> movimentoFolha;
	private Double numeroFeriados;
	private Double numeroFolgas;
	private Double numeroDiasUteis;
	private Date periodoApuracao;
	private Short buscarRescisaoComplementar;
	private Short personalizarPesquisa;

	// Sets defaults for new instances: percCalculo 100.0, the day counts 0.0, the Short flags and
	// indice 0, and an empty movement list. The dates, company and calculation type stay null and
	// must be set by the caller, because several of their columns are declared non-null. When a
	// row is loaded, the setters overwrite these defaults.
	public AberturaPeriodo() {
		numeroFeriados = 0.0;
		numeroFolgas = 0.0;
		numeroDiasUteis = 0.0;
		buscarRescisaoComplementar = 0;

		movimentoFolha = new ArrayList<>();

		this.percCalculo = 100.0;
		this.indice = 0;
		this.personalizarPesquisa = 0;
	}

	// The value comes from the GEN_ABERTURA_PERIODO sequence when the entity is persisted, so it
	// stays null on an instance that has not been saved yet.
	@Id
	@Column(name = "ID_ABERTURA_PERIODO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ABERTURA_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Hibernate treats this timestamp as the version: it sets a new value on each update and
	// checks the old one in the update's WHERE clause, so saving a stale copy fails with an
	// optimistic-lock error. Callers should not set it by hand.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// TemporalType.DATE keeps only the date part; any time of day is dropped when the row is
	// stored.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Lazily fetched, so this can return an uninitialized proxy that loads only when its state is
	// first read.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ABERTURA_PERIODO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicio", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	// Declared non-null and not set by the constructor, so it must be set before persist, just
	// like dataInicio, dataFinal and dataCadastro.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PAGAMENTO", nullable = false)
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Column(name = "PERC_CALCULO", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Calculo")
	public Double getPercCalculo() {
		return percCalculo;
	}

	public void setPercCalculo(Double percCalculo) {
		this.percCalculo = percCalculo;
	}

	// Lazy like empresa; toString reads its description, which loads this association.
	@ManyToOne(targetEntity = TipoCalculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_calculo")
	@DinamycReportMethods(name = "Tipo Cálculo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoCalculo.descricao", name = "Tipo de Folha", length = 60) })
	@ForeignKey(name = "FK_ABERTURA_PERIODO_TP_CALC")
	public TipoCalculo getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculo tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	@ManyToOne(targetEntity = TipoPagamentoFolha.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_pagamento_folha")
	@DinamycReportMethods(name = "Tipo Pagamento Folha")
	@ForeignKey(name = "FK_ABERTURA_PERIODO_TP_PAG_FOL")
	public TipoPagamentoFolha getTipoPagamentoFolha() {
		return tipoPagamentoFolha;
	}

	public void setTipoPagamentoFolha(TipoPagamentoFolha tipoPagamentoFolha) {
		this.tipoPagamentoFolha = tipoPagamentoFolha;
	}

	@Column(name = "INDICE", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "indice", name = "Índice") })
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	// Compares only identificador. A null argument fails the instanceof test, so it returns false
	// before the cast.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof AberturaPeriodo))
			return false;
		AberturaPeriodo castOther = (AberturaPeriodo) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Joins indice, a hyphen, the calculation type description and dataInicio in dd/MM/yyyy form;
	// with indice 1 the result reads "1 - <descricao> <dd/MM/yyyy>".
	@Override
	public String toString() {
		return indice.toString() + " - " + getTipoCalculo().getDescricao() + " " + DateUtil.dateToStr(dataInicio, "dd/MM/yyyy");
	}

	// Built from identificador alone, matching the field that equals compares.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// mappedBy means MovimentoFolha owns the foreign key: a movement is linked only once its own
	// aberturaPeriodo reference is set, and adding it to this list is not enough. Both the JPA and
	// the Hibernate cascades pass saves, updates and deletes from the period to its movements.
	// FetchMode.SELECT loads the list with a separate query on first access.
	@OneToMany(mappedBy = "aberturaPeriodo", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Movimentos Folha")
	public List<MovimentoFolha> getMovimentoFolha() {
		return movimentoFolha;
	}

	// Replaces the whole list reference; Hibernate also calls this on load with its own
	// collection.
	public void setMovimentoFolha(List<MovimentoFolha> movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	// The column is nullable and this setter stores null as given; the constructor default of 0.0
	// applies only to new instances. The folgas and dias uteis counts below follow the same
	// pattern.
	@Column(name = "NUMERO_DIAS_FERIADOS", precision = 2, scale = 5)
	@DinamycReportMethods(name = "Nr de Feriados")
	public Double getNumeroFeriados() {
		return numeroFeriados;
	}

	public void setNumeroFeriados(Double numeroFeriado) {
		this.numeroFeriados = numeroFeriado;
	}

	@Column(name = "NUMERO_DIAS_FOLGAS", precision = 2, scale = 5)
	@DinamycReportMethods(name = "Nr de Folgas")
	public Double getNumeroFolgas() {
		return numeroFolgas;
	}

	public void setNumeroFolgas(Double numeroFolgas) {
		this.numeroFolgas = numeroFolgas;
	}

	@Column(name = "NUMERO_DIAS_UTEIS", precision = 2, scale = 5)
	@DinamycReportMethods(name = "Nr Dias Úteis")
	public Double getNumeroDiasUteis() {
		return numeroDiasUteis;
	}

	public void setNumeroDiasUteis(Double numeroDiasUteis) {
		this.numeroDiasUteis = numeroDiasUteis;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "periodo_apuracao")
	@DinamycReportMethods(name = "Perido Apuracao")
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}
	
	// A Short flag that the constructor sets to 0; the column is nullable, so rows stored without
	// a value load as null.
	@Column(name = "buscar_rescisao_complementar")
	@DinamycReportMethods(name = "Buscar Rescisão Complementar")
	public Short getBuscarRescisaoComplementar() {
		return buscarRescisaoComplementar;
	}

	public void setBuscarRescisaoComplementar(Short buscarRescisaoComplementar) {
		this.buscarRescisaoComplementar = buscarRescisaoComplementar;
	}

	@Column(name = "personalizar_pesquisa")
	@DinamycReportMethods(name = "Personalizar Pesquisa")
	public Short getPersonalizarPesquisa() {
		return personalizarPesquisa;
	}

	public void setPersonalizarPesquisa(Short personalizarPesquisa) {
		this.personalizarPesquisa = personalizarPesquisa;
	}

}
