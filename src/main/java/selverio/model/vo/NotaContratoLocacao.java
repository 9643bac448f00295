package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "NOTA_CONTRATO_LOCACAO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_NOTA_CONTRATO_LOCACAO", columnNames = { "ID_APURACAO_LOCACAO_CONTRATO" }))
@QueryClassFinder(name = "Nota Cobranca Locacao ")
@DinamycReportClass(name = "Nota Cobranca Locacao")
public class NotaContratoLocacao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Long numero;
	private Date dataEmissao;
	private ApuracaoLocacaoContrato apuracaoLocacaoContrato;
	private UnidadeFatCliente unidadeFatCliente;
	private List<NotaContratoLocacaoBem> notaContratoLocacaoBens;
	private List<NotaContratoLocacaoFuncao> notaContratoLocacaoFuncoes;
	private Double valorTotal;
	private Double valorDesconto;
	private Double valorTotalLiquido;
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private List<Titulo> titulos;
	private Short gerarFinanceiro;
	private Short gerarContabil;
	private PlanoContaGerencial planoContaGerencial;
	private LoteContabil loteContabil;
	private String observacao;
	private Short cancelada = (short) 0;
	private String motivoCancelamento;
	private Double percComissao;
	private List<RepresentanteContratoComissao> representantesComissao;
	private GrupoApuracaoLocacao grupoApuracaoLocacao;

	public NotaContratoLocacao() {
		notaContratoLocacaoBens = new ArrayList<NotaContratoLocacaoBem>();
		notaContratoLocacaoFuncoes = new ArrayList<>();
		titulos = new ArrayList<Titulo>();
		valorDesconto = 0D;
		valorTotal = 0D;
		valorTotalLiquido = 0D;
		percComissao = 0D;
		gerarFinanceiro = (short) 0;
		gerarContabil = (short) 0;
		representantesComissao = new ArrayList<RepresentanteContratoComissao>();
	}

	@Id
	@Column(name = "ID_NOTA_CONTRATO_LOCACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_EMPRE")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "NUMERO")
	@Generated(GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Numero da Nota", field = "numero") })
	@DinamycReportMethods(name = "Numero Nota")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Date de Emissao", field = "dataEmissao") })
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@ManyToOne(targetEntity = ApuracaoLocacaoContrato.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACAO_LOCACAO_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Número do Contrato", field = "apuracaoLocacaoContrato.contratoLocacao.numeroContrato"),
			@QueryFieldFinder(name = "Nome do Cliente", field = "unidadeFatCliente.cliente.pessoa.nome"), @QueryFieldFinder(name = "CNPJ", field = "unidadeFatCliente.cliente.pessoa.complemento.cnpj") })
	@DinamycReportMethods(name = "Apuracao Locacao Contrato")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_APUR_LOC")
	public ApuracaoLocacaoContrato getApuracaoLocacaoContrato() {
		return this.apuracaoLocacaoContrato;
	}

	public void setApuracaoLocacaoContrato(ApuracaoLocacaoContrato apuracaoLocacaoContrato) {
		this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
	}

	@Override
	public String toString() {
		if (numero != null) {
			return numero.toString();
		}
		return "";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaContratoLocacao))
			return false;
		NotaContratoLocacao castOther = (NotaContratoLocacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_unidade_fat_cliente")
	@DinamycReportMethods(name = "Unidade Fat Cliente")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_UND_FAT_C")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@OneToMany(mappedBy = "notaContratoLocacao", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Bens")
	public List<NotaContratoLocacaoBem> getNotaContratoLocacaoBens() {
		return notaContratoLocacaoBens;
	}

	public void setNotaContratoLocacaoBens(List<NotaContratoLocacaoBem> notaContratoLocacaoBens) {
		this.notaContratoLocacaoBens = notaContratoLocacaoBens;
	}

	@Column(name = "valor_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "valor_total_liquido", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Liquido")
	public Double getValorTotalLiquido() {
		return valorTotalLiquido;
	}

	public void setValorTotalLiquido(Double valorTotalLiquido) {
		this.valorTotalLiquido = valorTotalLiquido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_condicoes_pagamento")
	@DinamycReportMethods(name = "Condicoes pagamento")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_COND_PAGA")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@Column(name = "parcelas", length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@OneToMany(mappedBy = "notaContratoLocacao", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Column(name = "gerar_financeiro")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@ManyToOne
	@JoinColumn(name = "id_lote_contabil")
	@DinamycReportMethods(name = "Lote Contabil")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_LOTE")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Column(name = "gerar_contabil")
	@DinamycReportMethods(name = "Gerar Contabil")
	public Short getGerarContabil() {
		return gerarContabil;
	}

	public void setGerarContabil(Short gerarContabil) {
		this.gerarContabil = gerarContabil;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "CANCELADA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Cancelada(0-Não/ 1-Sim)", field = "cancelada") })
	@DinamycReportMethods(name = "Nota cancelada")
	public Short getCancelada() {
		return cancelada;
	}

	public void setCancelada(Short cancelada) {
		this.cancelada = cancelada;
	}

	@Column(name = "MOTIVO_CANCELAMENTO", length = 200)
	@DinamycReportMethods(name = "Motivo do cancelamento da nota")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	@Column(name = "PERC_COMISSAO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Percentual de comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@OneToMany(mappedBy = "notaContratoLocacao", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.MERGE })
	@DinamycReportMethods(name = "Representantes")
	public List<RepresentanteContratoComissao> getRepresentantesComissao() {
		return representantesComissao;
	}

	public void setRepresentantesComissao(List<RepresentanteContratoComissao> representantesComissao) {
		this.representantesComissao = representantesComissao;
	}

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_APURACAO")
	@DinamycReportMethods(name = "Grupo Apuracao Locacao")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_GR_AP_LOC")
	public GrupoApuracaoLocacao getGrupoApuracaoLocacao() {
		return grupoApuracaoLocacao;
	}

	public void setGrupoApuracaoLocacao(GrupoApuracaoLocacao grupoApuracaoLocacao) {
		this.grupoApuracaoLocacao = grupoApuracaoLocacao;
	}

	@OneToMany(mappedBy = "notaContratoLocacao", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Bens")
	public List<NotaContratoLocacaoFuncao> getNotaContratoLocacaoFuncoes() {
		return notaContratoLocacaoFuncoes;
	}

	public void setNotaContratoLocacaoFuncoes(List<NotaContratoLocacaoFuncao> notaContratoLocacaoFuncoes) {
		this.notaContratoLocacaoFuncoes = notaContratoLocacaoFuncoes;
	}

}
