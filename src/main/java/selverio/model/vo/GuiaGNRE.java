/*
 * Maps a GNRE guide in table guia_gnre. Each guide links lazily to a ModeloGNREUF, a
 * NotaFiscalPropria, a contribuinte Pessoa, an Empresa, a UnidadeFederativa, a LoteGuiaGNRE and
 * two Titulo records. Amount fields are Doubles that start at 0.00. No arithmetic happens here:
 * valorTotal is stored as given and is not derived from valor, juros, multa or atMonetaria.
 * Equality rests on the sequence-generated id, and a timestamp version guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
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
@Table(name = "guia_gnre")
@DinamycReportClass(name = "Guia GNRE")
public class GuiaGNRE implements Serializable {
	
	private Long identificador;
	private ModeloGNREUF modeloGNREUF;
	/**
	 * Each amount defaults to 0.00, so a new guide has non-null values. This matters for
	 * valorTotal, whose column is declared not null.
	 */
	private Double valor = 0.00;
	private NotaFiscalPropria notaFiscal;
	private Pessoa contribuinte;
	private Double percentualST = 0.00;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String observacao;
	private Date dataVencimento;
	/**
	 * tipoST and gerarGuia both default to 0. The report label for gerarGuia reads 0 as no and 1
	 * as yes.
	 */
	private Short tipoST = 0;
	private Double juros = 0.00;
	private Double multa = 0.00;
	private Double atMonetaria = 0.00;
	private Double valorTotal = 0.00;
	private Titulo tituloPagamento;
	private Titulo tituloRecebimento;
	private UnidadeFederativa unidadeFederativa;
	private Short gerarGuia = (short) 0;
	private String origemValores;
	private LoteGuiaGNRE loteGuiaGNRE;

	/**
	 * Generated from sequence GEN_guia_gnre and declared non-null and unique.
	 */
	@Id
	@Column(name = "ID_guia_gnre", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_guia_gnre")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The finder reaches through modeloGNREUF.modeloGNRE.descricao, so searching by "Modelo GNRE"
	 * joins across both associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_gnre_uf")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloGNREUF.modeloGNRE.descricao", name = "Modelo GNRE") })
	@DinamycReportMethods(name = "Modelo GNRE UF")
	@ForeignKey(name = "FK_GUIA_GNRE_MODELO_GNRE")
	public ModeloGNREUF getModeloGNREUF() {
		return modeloGNREUF;
	}

	public void setModeloGNREUF(ModeloGNREUF aliquotaSTModGNRE) {
		this.modeloGNREUF = aliquotaSTModGNRE;
	}

	@Column(name = "valor", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Exposes five finder paths through the invoice, the deepest of which reaches the client's
	 * name through unidadeFatCliente.cliente.pessoa. Each path implies joins when used in a query.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscal.identificador", name = "Identicador da Nota"),
			@QueryFieldFinder(field = "notaFiscal.numeroNota", name = "Número da Nota"), @QueryFieldFinder(field = "notaFiscal.serie", name = "Série Nota"),
			@QueryFieldFinder(field = "notaFiscal.dataEmissao", name = "Data Emissão Nota"),
			@QueryFieldFinder(field = "notaFiscal.unidadeFatCliente.cliente.pessoa.nome", name = "Cliente") })
	@DinamycReportMethods(name = "Nota Fiscal")
	@ForeignKey(name = "FK_GUIA_GNRE_NOTA_FISCAL")
	public NotaFiscalPropria getNotaFiscal() {
		return notaFiscal;
	}

	public void setNotaFiscal(NotaFiscalPropria notaFiscal) {
		this.notaFiscal = notaFiscal;
	}

	@Column(name = "percentual_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. ST")
	public Double getPercentualST() {
		return percentualST;
	}

	public void setPercentualST(Double percentualST) {
		this.percentualST = percentualST;
	}


	/**
	 * Compares identificador alone. A null argument returns false, and two guides that both lack
	 * an id are equal, because EqualsBuilder matches null with null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GuiaGNRE))
			return false;
		GuiaGNRE castOther = (GuiaGNRE) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the id only, matching equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The version field for optimistic locking, refreshed by the provider on each update. Saving
	 * an out-of-date copy fails rather than overwriting newer data.
	 */
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GUIA_GNRE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as DATE, so only the day of maturity is kept.
	 */
	@Column(name = "data_vencimento")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@DinamycReportMethods(name = "Observacao")
	@Column(name = "OBSERVACAO", length = 200)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name = "tipo_st")
	@DinamycReportMethods(name = "Tipo ST")
	public Short getTipoST() {
		return tipoST;
	}

	public void setTipoST(Short tipoST) {
		this.tipoST = tipoST;
	}

	@Column(name = "juros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Juros")
	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	@Column(name = "multa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Multa")
	public Double getMulta() {
		return multa;
	}

	public void setMulta(Double multa) {
		this.multa = multa;
	}

	@Column(name = "at_monetaria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "AT Monetaria")
	public Double getAtMonetaria() {
		return atMonetaria;
	}

	public void setAtMonetaria(Double atMonetaria) {
		this.atMonetaria = atMonetaria;
	}

	/**
	 * Declared not null. The 0.00 default keeps inserts valid unless a caller passes null to the
	 * setter.
	 */
	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	/**
	 * CascadeType.ALL on this many-to-one means that persisting, merging or deleting the guide is
	 * applied to its payment Titulo as well. Deleting a guide therefore also deletes that Titulo.
	 */
	@ManyToOne(cascade=CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_titulo_pagamento")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "tituloPagamento.identificador", name = "Nr. Título Pagamento")})
	@DinamycReportMethods(name = "Titulo Pagamento")
	@ForeignKey(name="FK_GUIA_GNRE_TITULO_PAG")
	public Titulo getTituloPagamento() {
		return tituloPagamento;
	}

	public void setTituloPagamento(Titulo tituloPagamento) {
		this.tituloPagamento = tituloPagamento;
	}
	
	/**
	 * Same cascade as the payment title: deleting the guide deletes the receivable Titulo too.
	 */
	@ManyToOne(cascade=CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_titulo_recebimento")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "tituloRecebimento.identificador", name = "Nr. Título Recebimento")})
	@DinamycReportMethods(name = "Titulo Recebimento")
	@ForeignKey(name="FK_GUIA_GNRE_TITUO_REC")
	public Titulo getTituloRecebimento() {
		return tituloRecebimento;
	}

	public void setTituloRecebimento(Titulo titulo) {
		this.tituloRecebimento = titulo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_contribuinte")
	@DinamycReportMethods(name = "Contribuinte")
	@ForeignKey(name = "FK_GUIA_GNRE_PESSOA")
	public Pessoa getContribuinte() {
		return contribuinte;
	}

	public void setContribuinte(Pessoa contribuinte) {
		this.contribuinte = contribuinte;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_federativa")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_GUIA_GNRE_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}

	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}

	/**
	 * A 0/1 flag, where the report label reads 0 as no and 1 as yes.
	 */
	@Column(name = "gerar_guia")
	@DinamycReportMethods(name = "Gerar Guia(0-Não/1-Sim)")
	public Short getGerarGuia() {
		return gerarGuia;
	}

	public void setGerarGuia(Short gerarGuia) {
		this.gerarGuia = gerarGuia;
	}
	
	/**
	 * Stored text of up to 8000 characters.
	 */
	@Column(name = "origem_valores", length = 8000)
	@DinamycReportMethods(name = "Origem dos valores")
	public String getOrigemValores() {
		return origemValores;
	}

	public void setOrigemValores(String origemValores) {
		this.origemValores = origemValores;
	}

	/**
	 * Lazily loaded link to the lot that groups this guide, stored in column ID_LOTE_GUIA_GNRE.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteGuiaGNRE.class)
	@JoinColumn(name = "ID_LOTE_GUIA_GNRE")
	@ForeignKey(name = "FK_GUIA_GNRE_LOTE_GUIA_GNRE")
	@DinamycReportMethods(name = "Lote Guia GNRE")
	public LoteGuiaGNRE getLoteGuiaGNRE() {
		return loteGuiaGNRE;
	}

	public void setLoteGuiaGNRE(LoteGuiaGNRE loteGuiaGNRE) {
		this.loteGuiaGNRE = loteGuiaGNRE;
	}

}
