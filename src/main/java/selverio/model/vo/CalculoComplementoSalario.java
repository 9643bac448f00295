/*
 * Persists one calculation run in table calculo_complemento_salarial, with every mapping
 * annotation on the getters, so JPA reads and writes state through these accessors. The parent row
 * holds the company, the period bounds, the payment date, several Short flags, the year, and lazy
 * lookups for the event, calculation type and agreement. Four child lists are owned by each
 * child's complementoSalario property and cascade all operations, including orphan deletion, so a
 * row dropped from a list is deleted on flush. The version timestamp gives optimistic locking, and
 * equality uses only the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.Transient;

@Entity
@Table (name = "calculo_complemento_salarial")
@QueryClassFinder (name = "Calculo Complemento Salarial")
@DinamycReportClass (name = "Calculo Complemento Salarial")
public class CalculoComplementoSalario implements Serializable {

	// Filled from the GEN_COMPLEMENTO_SALARIO sequence on first save and null before it; equals
	// and hashCode depend on it.
	private Long identificador;
	private Date dataCadastro;
	// The provider maintains this through @Version and compares it on update, so a detached copy
	// carrying an older timestamp fails when merged or saved.
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date periodoInicial;
	private Date periodoFinal;
	private Date dataPagamento;
	// Every child list starts empty rather than null, so a new instance can receive children
	// before its first save; a setter that passes null replaces that.
	private List<ItemFaixaComplementoSalario> itensFaixaSalarial = new ArrayList<>();
	private List<ItemComplementoSalarioColaboradores> itensColaboradores = new ArrayList<>();
	private List<ItemComplementoSalarioEvento> itensEvento = new ArrayList<>();
	private List<CalculoComplementoTipoColaborador> tipoColaborar = new ArrayList<>();
	private TipoCalculoEvento tpValorAdicional;
	// Stored as a Short flag; the constructor starts it at 0.
	private Short possuiValorAdicional;
	private Integer ano;
	private TipoCalculo tipoCalculoFolha;
	private Short incluirFolhaDec;
	// Raw List with no element type, so callers cast what they read; it stays null until set.
	private List pagamentosComplementares;
	private CadastroConvencaoColetiva convencao;
	// Defaults to 0 through the initializer, while the other flags get 0 in the constructor; a row
	// loaded with a null column overwrites it with null.
	private Short calcularDecTerceiroDissidio = 0;

	// Gives a new record non-null defaults so it can be saved before the user fills these fields:
	// the payment date is now, and the flags and year are 0. The payment column is a DATE, so the
	// time of day is dropped when stored.
	public CalculoComplementoSalario() {
		dataPagamento = new Date();
		incluirFolhaDec = (short) 0;
		possuiValorAdicional = (short) 0;
		ano = 0;
	}

	// Placing @Id on a getter makes property access apply to the whole entity, so a mapping
	// annotation put on a field here would be ignored.
	@Id
	@Column (name = "ID_COMPLEMENTO_SALARIO", nullable = false, unique = true)
	@GeneratedValue (generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_COMPLEMENTO_SALARIO")
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Temporal (TemporalType.DATE)
	@Column (name = "data_cadastro")
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Stores a full Timestamp, unlike the DATE columns, so the version check can tell apart
	// updates made on the same day.
	@Column (name = "data_atualizacao")
	@DinamycReportMethods (name = "Data Atualização")
	@Version
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal (TemporalType.DATE)
	@DinamycReportMethods (name = "Data de Cadastro")
	@Column (name = "periodo_inicial")
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "periodoInicial", name = "Periodo Inicial") })
	public Date getPeriodoInicial() {
		return periodoInicial;
	}

	public void setPeriodoInicial(final Date periodoInicial) {
		this.periodoInicial = periodoInicial;
	}

	@Temporal (TemporalType.DATE)
	@Column (name = "periodo_final")
	@DinamycReportMethods (name = "Periodo Final")
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "periodoFinal", name = "Periodo Final") })
	public Date getPeriodoFinal() {
		return periodoFinal;
	}

	public void setPeriodoFinal(final Date periodoFinal) {
		this.periodoFinal = periodoFinal;
	}

	// Lazy, so touching anything beyond the id of the returned company needs an open session.
	@JoinColumn (name = "id_empresa")
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods (name = " Empresa ")
	@ForeignKey (name = "FK_calc_comp_sal_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	// Loaded by a separate select the first time the list is read, which needs an open session;
	// each child must have complementoSalario pointing back here, or its foreign key is not
	// written.
	@OneToMany (mappedBy = "complementoSalario", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade ({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch (org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods (name = "Itens Colaboradores")
	public List<ItemComplementoSalarioColaboradores> getItensColaboradores() {
		return itensColaboradores;
	}

	// With orphan deletion, Hibernate expects to keep the collection instance it loaded; on a
	// managed entity, clearing and refilling the existing list avoids the flush error that a
	// replaced list can raise.
	public void setItensColaboradores(final List<ItemComplementoSalarioColaboradores> complementoSalarioInformacoesContrato) {
		this.itensColaboradores = complementoSalarioInformacoesContrato;
	}

	@OneToMany (mappedBy = "complementoSalario", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade ({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch (org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods (name = "Itens Eventos")
	public List<ItemComplementoSalarioEvento> getItensEvento() {
		return itensEvento;
	}

	public void setItensEvento(final List<ItemComplementoSalarioEvento> itensEvento) {
		this.itensEvento = itensEvento;
	}

	@OneToMany (mappedBy = "complementoSalario", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade ({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch (org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods (name = "Itens Eventos")
	public List<ItemFaixaComplementoSalario> getItensFaixaSalarial() {
		return this.itensFaixaSalarial;
	}

	public void setItensFaixaSalarial(final List<ItemFaixaComplementoSalario> itensFaixaSalarial) {
		this.itensFaixaSalarial = itensFaixaSalarial;
	}

	// Same ownership and cascade as the other lists, but without the explicit SELECT fetch mode,
	// so the provider's default fetch applies.
	@OneToMany (mappedBy = "complementoSalario", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade (value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods (name = "Calculo complemento Tipo Colaborador")
	public List<CalculoComplementoTipoColaborador> getTipoColaborar() {
		return tipoColaborar;
	}

	public void setTipoColaborar(final List<CalculoComplementoTipoColaborador> tipoColaborar) {
		this.tipoColaborar = tipoColaborar;
	}

	// Compares only the ids. A null argument fails the instanceof test, and two unsaved instances,
	// both with null ids, compare equal here.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CalculoComplementoSalario))
			return false;
		final CalculoComplementoSalario castOther = (CalculoComplementoSalario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes once the id is assigned, so an instance put in a hash-based set before
		// its first save may not be found there after it.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column (name = "data_pagamento")
	@DinamycReportMethods (name = "Data de Pagamento")
	@Temporal (TemporalType.DATE)
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "dataPagamento", name = "Data de Pagamento") })
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(final Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	// Lazy lookup of the event type, joined through id_tp_valor_adicional.
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn (name = "id_tp_valor_adicional")
	@DinamycReportMethods (name = "Evento Valor Adicional")
	@ForeignKey (name = "FK_calc_comp_sal_tp_val_ad")
	public TipoCalculoEvento getTpValorAdicional() {
		return this.tpValorAdicional;
	}

	public void setTpValorAdicional(final TipoCalculoEvento tpValorAdicional) {
		this.tpValorAdicional = tpValorAdicional;
	}

	@Column (name = "possui_valor_adicional")
	@DinamycReportMethods (name = "Possui Valor Adicional")
	public Short getPossuiValorAdicional() {
		return possuiValorAdicional;
	}

	public void setPossuiValorAdicional(final Short possuiValorAdicional) {
		this.possuiValorAdicional = possuiValorAdicional;
	}

	@Column (name = "ano")
	@DinamycReportMethods (name = "Ano")
	public Integer getAno() {
		return ano;
	}

	public void setAno(final Integer ano) {
		this.ano = ano;
	}

	// Lazy lookup of the calculation type, joined through id_tipo_calculo_folha.
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = TipoCalculo.class)
	@JoinColumn (name = "id_tipo_calculo_folha")
	@DinamycReportMethods (name = "Tipo de Calculo Folha")
	@ForeignKey (name = "FK_calc_comp_sal_tp_calc_fo")
	public TipoCalculo getTipoCalculoFolha() {
		return tipoCalculoFolha;
	}

	public void setTipoCalculoFolha(final TipoCalculo tipoCalculoFolha) {
		this.tipoCalculoFolha = tipoCalculoFolha;
	}

	@Column (name = "incluir_folha_dec")
	@DinamycReportMethods (name = "Incluir Folha de Pagamento de Dec. Terceiro")
	public Short getIncluirFolhaDec() {
		return incluirFolhaDec;
	}

	public void setIncluirFolhaDec(Short incluirFolhaDec) {
		this.incluirFolhaDec = incluirFolhaDec;
	}

	/**
	 * Working value, not persisted.
	 */
	@Transient
	public List getPagamentosComplementares() {
		// Marked @Transient, so nothing set here is written to the database or reloaded.
		return pagamentosComplementares;
	}

	public void setPagamentosComplementares(List pagamentosComplementares) {
		this.pagamentosComplementares = pagamentosComplementares;
	}

	// Lazy lookup of the agreement, joined through ID_CONVENCAO.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name = "ID_CONVENCAO")
	@ForeignKey(name = "FK_CALCULO_COMPLEMENTO_SALARIAL")
	@DinamycReportMethods(name = "Convencao")
	public CadastroConvencaoColetiva getConvencao() {
		return convencao;
	}

	public void setConvencao(CadastroConvencaoColetiva convencao) {
		this.convencao = convencao;
	}

	@Column(name = "CALCULAR_DEC_TERCEIRO_DISSIDIO")
	@DinamycReportMethods(name = "Calcular Dec Terceiro Dissidio")
	public Short getCalcularDecTerceiroDissidio() {
		return calcularDecTerceiroDissidio;
	}

	public void setCalcularDecTerceiroDissidio(Short calcularDecTerceiroDissidio) {
		this.calcularDecTerceiroDissidio = calcularDecTerceiroDissidio;
	}

}
