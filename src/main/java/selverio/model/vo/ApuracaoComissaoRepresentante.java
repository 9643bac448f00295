/*
 * Hibernate-mapped entity for one row of APURACAO_comissao_rep. Each row holds a representative
 * and a company over a dataInicial to dataFinal range, rate and amount columns, debit, credit and
 * net totals, Short flag columns, and links to up to three Titulo rows. Four child collections
 * (lancamentos, baixas, faturamento titles and vencimento titles) are owned by the child side
 * through its apuracaoComissaoRepresentante property, so a child is linked only when that
 * back-reference is set. All mapping annotations sit on getters, so Hibernate reads and writes
 * state through the getters and setters. equals and hashCode rest on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_comissao_rep")
@QueryClassFinder(name = "Apuração Comissão Representante")
@DinamycReportClass(name = "Apuração Comissão Representante")
public class ApuracaoComissaoRepresentante implements Serializable {

	/**
	 * Null until Hibernate assigns it from GEN_APURACAO_comissao_rep on save; equals and hashCode
	 * both branch on whether it is still null.
	 */
	private Long identificador;
	/**
	 * The amount, rate and total columns are declared nullable = false, so they start at 0.0 and a
	 * new instance can be saved without setting each one; setting one of them to null makes the
	 * insert fail.
	 */
	private Double vrComissaoFaturamento = 0.0;
	private Double vrComissaoVencimento = 0.0;
	private Double vrComissaoPagamento = 0.0;
	private Representante representante;
	private Titulo tituloGerado;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataCadastro;
	private Empresa empresa;
	/**
	 * These three go to the PERC_ columns and are set independently of the vr_comissao_ amount
	 * fields; nothing in this class derives one from the other.
	 */
	private Double comissaoFaturamento = 0.0;
	private Double comissaoVencimento = 0.0;
	private Double comissaoPagamento = 0.0;
	private Double valorDebito = 0.0;
	private Double valorCredito = 0.0;
	private Double valorLiquido = 0.0;
	private List<LancamentoComissaoRepresentante> lancamentosComissaoRepresentante;
	private Date dataLancamentoDebito;
	/**
	 * Initialised to 0 in the constructor rather than here; its column allows null.
	 */
	private Short titulosPercComissaoZerados;
	private Double vrComissaoVendaNFCe = 0.0;
	private Double vrComissaoVendaNFCeNFe = 0.0;
	/**
	 * Flag columns held as Short and started at 0; unlike the amount columns their mappings allow
	 * null.
	 */
	private Short gerarTituloIrrf = 0;
	private Short gerarTituloIndenizatorio = 0;
	private Short consMovManualEstornoPeriodo = 0;
	private Short gerarTituloAntecipado = 0;
	private Titulo tituloIndenizatorio;
	private Titulo tituloIrrf;
	/**
	 * The child lists start empty so their getters return a usable list on a new instance, but a
	 * setter can still replace them with null.
	 */
	private List<ApuracaoComissaoRepresentanteBaixasPag> baixasPagamento = new ArrayList<ApuracaoComissaoRepresentanteBaixasPag>();
	private List<ApuracaoComissaoRepresentanteTitulosFat> titulosFaturamento = new ArrayList<ApuracaoComissaoRepresentanteTitulosFat>();
	private List<ApuracaoComissaoRepresentanteTitulosVenc> titulosVencimento = new ArrayList<ApuracaoComissaoRepresentanteTitulosVenc>();

	/**
	 * Hibernate needs this no-argument constructor to build instances when loading. It also fills
	 * the two fields not initialised at declaration, so every instance starts with an empty
	 * lancamentos list and a zero flag before any loaded values are applied.
	 */
	public ApuracaoComissaoRepresentante() {
		super();
		lancamentosComissaoRepresentante = new ArrayList<LancamentoComissaoRepresentante>();
		titulosPercComissaoZerados = 0;
	}

	@Id
	@Column(name = "ID_APURACAO_comissao_rep")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_comissao_rep")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Apuração") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "vr_comissao_faturamento", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "VR Comissão Faturamento")
	public Double getVrComissaoFaturamento() {
		return vrComissaoFaturamento;
	}

	public void setVrComissaoFaturamento(Double valorComissaoFaturamento) {
		this.vrComissaoFaturamento = valorComissaoFaturamento;
	}

	@Column(name = "vr_comissao_vencimento", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "VR Comissão Vencimento")
	public Double getVrComissaoVencimento() {
		return vrComissaoVencimento;
	}

	public void setVrComissaoVencimento(Double valorComissaoVencimento) {
		this.vrComissaoVencimento = valorComissaoVencimento;
	}

	@Column(name = "vr_comissao_pagamento", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "VR Comissão Pagamento")
	public Double getVrComissaoPagamento() {
		return vrComissaoPagamento;
	}

	public void setVrComissaoPagamento(Double valorComissaoPagamento) {
		this.vrComissaoPagamento = valorComissaoPagamento;
	}

	/**
	 * Lazy, so the Representante is fetched on first access and needs an open session then. The
	 * QueryFieldFinder strings are property paths from this entity through representante, pessoa
	 * and complemento, and must follow any rename of those properties.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "representante.identificador", name = "Identificador Representante"), @QueryFieldFinder(field = "representante.pessoa.nome", name = "Representante"),
			@QueryFieldFinder(field = "representante.pessoa.complemento.cnpj", name = "CNPJ/CPF Representante") })
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_AP_COM_REP_REPRESENTANTE")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Fetched eagerly, the ManyToOne default, and cascaded for every operation, so saving, merging
	 * or deleting this record does the same to the generated Titulo, which therefore need not be
	 * saved first.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tituloGerado.identificador", name = "Identificador Título"), @QueryFieldFinder(field = "tituloGerado.dataVencimento", name = "Data Vencimento Título") })
	@DinamycReportMethods(name = "Titulo Gerado")
	@ForeignKey(name = "FK_AP_COM_REP_TITULO")
	public Titulo getTituloGerado() {
		return tituloGerado;
	}

	public void setTituloGerado(Titulo titulo) {
		this.tituloGerado = titulo;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so a time of day set on this Date is gone
	 * after a reload; the same holds for dataFinal, dataCadastro and dataLancamentoDebito.
	 */
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy and without cascade, so the Empresa must already be persisted when this record is
	 * saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AP_COM_REP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "PERC_FATURAMENTO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Comissão Faturamento")
	public Double getComissaoFaturamento() {
		return comissaoFaturamento;
	}

	public void setComissaoFaturamento(Double comissaoFaturamento) {
		this.comissaoFaturamento = comissaoFaturamento;
	}

	@Column(name = "PERC_VENCIMENTO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Comissão Vencimento")
	public Double getComissaoVencimento() {
		return comissaoVencimento;
	}

	public void setComissaoVencimento(Double comissaoVencimento) {
		this.comissaoVencimento = comissaoVencimento;
	}

	@Column(name = "PERC_PAGAMENTO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Comissão Pagamento")
	public Double getComissaoPagamento() {
		return comissaoPagamento;
	}

	public void setComissaoPagamento(Double comissaoPagamento) {
		this.comissaoPagamento = comissaoPagamento;
	}

	@Column(name = "valor_debito", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Debito")
	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	@Column(name = "valor_credito", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Credito")
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	@Column(name = "valor_liquido", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Liquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	/**
	 * Cascades save, update, persist, merge and refresh but not delete, so deleting this record
	 * leaves the lancamento rows in place. Because of mappedBy, each lancamento must point back to
	 * this record for the association to be stored.
	 */
	@OneToMany(mappedBy = "apuracaoComissaoRepresentante", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE })
	@DinamycReportMethods(name = "Lancamentos Comissao")
	public List<LancamentoComissaoRepresentante> getLancamentosComissaoRepresentante() {
		return lancamentosComissaoRepresentante;
	}

	public void setLancamentosComissaoRepresentante(List<LancamentoComissaoRepresentante> lancamentosComissaoRepresentante) {
		this.lancamentosComissaoRepresentante = lancamentosComissaoRepresentante;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_lanc_deb")
	@DinamycReportMethods(name = "Data Lancamento Debito")
	public Date getDataLancamentoDebito() {
		return dataLancamentoDebito;
	}

	public void setDataLancamentoDebito(Date dataLancamentoDebito) {
		this.dataLancamentoDebito = dataLancamentoDebito;
	}

	@Column(name = "titulos_perc_com_zerados")
	@DinamycReportMethods(name = "Titulos Perc Comissao Zerados")
	public Short getTitulosPercComissaoZerados() {
		return titulosPercComissaoZerados;
	}

	public void setTitulosPercComissaoZerados(Short titulosPercComissaoZerados) {
		this.titulosPercComissaoZerados = titulosPercComissaoZerados;
	}

	/**
	 * ALL plus DELETE_ORPHAN: removing an element from this list deletes its row on flush, and
	 * deleting this record deletes every row. Hibernate tracks the collection instance it loaded,
	 * so on a managed entity clear and refill the list instead of passing a new one to the setter.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoComissaoRepresentante", targetEntity = ApuracaoComissaoRepresentanteBaixasPag.class)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Baixas Pagamento")
	public List<ApuracaoComissaoRepresentanteBaixasPag> getBaixasPagamento() {
		return baixasPagamento;
	}

	public void setBaixasPagamento(List<ApuracaoComissaoRepresentanteBaixasPag> baixasPagamento) {
		this.baixasPagamento = baixasPagamento;
	}

	/**
	 * Same rules as the baixas list; SAVE_UPDATE is already included in ALL. Each entry must also
	 * have its apuracaoComissaoRepresentante set, because the foreign key is on the child table.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoComissaoRepresentante", targetEntity = ApuracaoComissaoRepresentanteTitulosFat.class)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos Faturamento")
	public List<ApuracaoComissaoRepresentanteTitulosFat> getTitulosFaturamento() {
		return titulosFaturamento;
	}

	public void setTitulosFaturamento(List<ApuracaoComissaoRepresentanteTitulosFat> titulosFaturamento) {
		this.titulosFaturamento = titulosFaturamento;
	}

	/**
	 * Builds "start-end - name" from the two dates and the representative's name. It dereferences
	 * representante and its pessoa, so both must be set, and loadable because representante is
	 * lazy. Otherwise a NullPointerException or a lazy-loading exception follows.
	 */
	@Override
	public String toString() {
		return DateUtil.dateToStr(dataInicial) + "-" + DateUtil.dateToStr(dataFinal) + " - " + representante.getPessoa().getNome();
	}

	/**
	 * Two saved records are equal when their identifiers match. If either is unsaved, the
	 * comparison falls back to reference identity, so two distinct new instances never compare
	 * equal. instanceof also accepts Hibernate proxy subclasses, whose getIdentificador still
	 * returns the id.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoComissaoRepresentante))
			return false;
		if (this.getIdentificador() == null || ((ApuracaoComissaoRepresentante) other).getIdentificador() == null)
			return super.equals(other);
		ApuracaoComissaoRepresentante castOther = (ApuracaoComissaoRepresentante) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, so all unsaved instances share one hash value and an instance's
	 * hash changes once the id is assigned. A hash set filled before saving keeps the entry under
	 * the old value.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Orphan removal and full cascade as for the other child lists, so removing an entry deletes
	 * its row.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoComissaoRepresentante", targetEntity = ApuracaoComissaoRepresentanteTitulosVenc.class)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos Vencimeto")
	public List<ApuracaoComissaoRepresentanteTitulosVenc> getTitulosVencimento() {
		return titulosVencimento;
	}

	public void setTitulosVencimento(List<ApuracaoComissaoRepresentanteTitulosVenc> titulosVencimento) {
		this.titulosVencimento = titulosVencimento;
	}

	/**
	 * Unlike the amount columns above, this column and the next allow null.
	 */
	@Column(name = "VR_COMISSAO_VENDA_NFCE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Comissao Venda NFCe")
	public Double getVrComissaoVendaNFCe() {
		return vrComissaoVendaNFCe;
	}

	public void setVrComissaoVendaNFCe(Double vrComissaoVendaNFCe) {
		this.vrComissaoVendaNFCe = vrComissaoVendaNFCe;
	}

	@Column(name = "VR_COMISSAO_VENDA_NFCE_NFE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Comissao Venda NFCe NFe")
	public Double getVrComissaoVendaNFCeNFe() {
		return vrComissaoVendaNFCeNFe;
	}

	public void setVrComissaoVendaNFCeNFe(Double vrComissaoVendaNFCeNFe) {
		this.vrComissaoVendaNFCeNFe = vrComissaoVendaNFCeNFe;
	}

	@Column(name = "GERAR_TITULO_IRRF")
	@DinamycReportMethods(name = "Gerar Titulo Irrf")
	public Short getGerarTituloIrrf() {
		return gerarTituloIrrf;
	}

	public void setGerarTituloIrrf(Short gerarTituloIrrf) {
		this.gerarTituloIrrf = gerarTituloIrrf;
	}

	@Column(name = "GERAR_TITULO_INDENIZATORIO")
	@DinamycReportMethods(name = "Gerar Titulo Indenizatorio")
	public Short getGerarTituloIndenizatorio() {
		return gerarTituloIndenizatorio;
	}

	public void setGerarTituloIndenizatorio(Short gerarTituloIndenizatorio) {
		this.gerarTituloIndenizatorio = gerarTituloIndenizatorio;
	}

	@Column(name = "CONS_MOV_MANUAL_ESTORNO_PERIODO")
	@DinamycReportMethods(name = "Cons Mov Manual Estorno Periodo")
	public Short getConsMovManualEstornoPeriodo() {
		return consMovManualEstornoPeriodo;
	}

	public void setConsMovManualEstornoPeriodo(Short consMovManualEstornoPeriodo) {
		this.consMovManualEstornoPeriodo = consMovManualEstornoPeriodo;
	}

	@Column(name = "GERAR_TITULO_ANTECIPADO")
	@DinamycReportMethods(name = "Gerar Titulo Antecipado")
	public Short getGerarTituloAntecipado() {
		return gerarTituloAntecipado;
	}

	public void setGerarTituloAntecipado(Short gerarTituloAntecipado) {
		this.gerarTituloAntecipado = gerarTituloAntecipado;
	}

	/**
	 * Lazy and without cascade, unlike tituloGerado, so this Titulo must be saved on its own
	 * before this record references it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO_INDENIZATORIO")
	@ForeignKey(name = "FK_APURACAO_COMISSAO_REP_TIT_2")
	@DinamycReportMethods(name = "Titulo Indenizatorio")
	public Titulo getTituloIndenizatorio() {
		return tituloIndenizatorio;
	}

	public void setTituloIndenizatorio(Titulo tituloIndenizatorio) {
		this.tituloIndenizatorio = tituloIndenizatorio;
	}

	/**
	 * Same as tituloIndenizatorio: lazy, no cascade, and the Titulo must already be persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO_IRRF")
	@ForeignKey(name = "FK_APURACAO_COMISSAO_REP_TITULO")
	@DinamycReportMethods(name = "Titulo Irrf")
	public Titulo getTituloIrrf() {
		return tituloIrrf;
	}

	public void setTituloIrrf(Titulo tituloIrrf) {
		this.tituloIrrf = tituloIrrf;
	}

}
