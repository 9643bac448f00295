/*
 * Maps one settlement group (table GRUPO_DE_BAIXA) as a JPA/Hibernate entity, which ties a set of
 * title settlements to a company, a date, a payment form and the cheques, bank movements, card
 * titles and accounting lot they produce. Because @Id sits on a getter, Hibernate reads and writes
 * every column through these getters and setters rather than the fields. Collection sides are
 * mostly mappedBy, so the child entity holds the foreign key and must point back at this group.
 * Identity for equals and hashCode is the generated identificador alone, and the @Version
 * timestamp guards concurrent updates.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="GRUPO_DE_BAIXA")
@QueryClassFinder(name = "Grupo de Baixas de Títulos")
@DinamycReportClass(name = "Grupo de Baixas de Títulos")
public class GrupoDeBaixa implements Serializable {

	/**
	 * Null until Hibernate draws a value from the GEN_GRUPO_DE_BAIXA sequence at persist time.
	 */
	private Long identificador;
	private Date dataLiquidacao;
	private Short formaPagamento;
	private Short agrupamento;
	/**
	 * Collections start as empty lists, so a new instance can be iterated at once; only a setter
	 * passing null brings back a null collection.
	 */
	private List<BaixaTitulo> baixaTitulo = new ArrayList<BaixaTitulo>();
	private List<ChequeTerceiros> chequeTerceirosRec =new ArrayList<ChequeTerceiros>();
	private List<ChequeTerceiros> chequeTerceirosPag =new ArrayList<ChequeTerceiros>();
	private Short pagRec;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private LoteContabil loteContabil;
	private BorderoTitulos borderoTitulos;
	private ContaValores contaValor;
	private ContaValores contaValorTroco;
	private String observacaoBaixaTitulo;
	private FormasPagCupomFiscal formaPagamentoCartao;
	private List<MovimentoBancario> movimentoBancario = new ArrayList<MovimentoBancario>();
	private List<TituloBaixaCartao> titulos = new ArrayList<TituloBaixaCartao>();
	private RenegociacaoTitulos renegociacaoTitulos;
	/**
	 * Unlike the other lists, this one is created in the constructor rather than at declaration,
	 * with the same effect on every new instance.
	 */
	private List<BaixaTituloAntecipado> baixaTitulosAntecipados;
	private List<GrupoDeBaixaFormas> grupoDeBaixaFormas = new ArrayList<GrupoDeBaixaFormas>();
	private RetornoCnabCobranca retornoCnab;

	/**
	 * The zero defaults give the non-null FORMA_PAGAMENTO and PAGREC columns a value on insert,
	 * and keep toString from reading a null pagRec on a fresh instance.
	 */
	public GrupoDeBaixa(){
		this.formaPagamento = 0;
		this.agrupamento = 0;
		this.pagRec = 0;
		this.baixaTitulosAntecipados = new ArrayList<BaixaTituloAntecipado>();
	}
	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	@Id
	@Column(name="ID_GRUPO_DE_BAIXA", unique=true, nullable=false)	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_DE_BAIXA")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time part of the Date is dropped when
	 * stored.
	 */
	@Column(name = "data_liquidacao", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataLiquidacao", name="Data de Liquidação")
	})
	@DinamycReportMethods(name="Data Liquidação")
	public Date getDataLiquidacao() {
		return dataLiquidacao;
	}

	public void setDataLiquidacao(Date dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	@Column(name="FORMA_PAGAMENTO", nullable=false)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="formaPagamento", name="Forma de Pagamento")
	})
	@DinamycReportMethods(name="Forma Pagamento")
	public Short getFormaPagamento() {
		return formaPagamento;
	}
	public void setFormaPagamento(Short formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	@Column(name="AGRUPAMENTO")	
	@DinamycReportMethods(name="Agrupamento")	
	public Short getAgrupamento() {
		return agrupamento;
	}
	public void setAgrupamento(Short agrupamento) {
		this.agrupamento = agrupamento;
	}

	/**
	 * orphanRemoval means a BaixaTitulo taken out of this list is deleted on flush, and deleting
	 * the group deletes all of them; on a managed instance, change the list contents rather than
	 * swapping the list through the setter, which Hibernate can refuse for orphan-removal
	 * collections.
	 */
	@OneToMany(mappedBy="grupodeBaixa", fetch=FetchType.LAZY, cascade = {CascadeType.ALL}, orphanRemoval = true)
	@Cascade({org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name="Baixas de Titulos")		
	public List<BaixaTitulo> getBaixaTitulo() {
		return baixaTitulo;
	}
	public void setBaixaTitulo(List<BaixaTitulo> baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}
	/**
	 * toString reads 1 as Recebimento and any other value as Pagamento, so the constructor default
	 * of 0 prints Pagamento.
	 */
	@Column(name="PAGREC", nullable=false)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="pagRec", name="Pagamento/Recebimento")
	})
	@DinamycReportMethods(name="Pag./Rec.")
	public Short getPagRec() {
		return pagRec;
	}
	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}	
	@ManyToOne(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="id_empresa")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="empresa.pessoa.nome", name="Empresa"),
			@QueryFieldFinder(field="empresa.identificador", name="Ident. Empresa")
	})
	@DinamycReportMethods(name="Empresa")	
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	

	/**
	 * Hibernate sets this timestamp on every update and checks it in the update's WHERE clause, so
	 * saving a copy loaded before someone else's change fails with an optimistic lock error
	 * instead of overwriting it.
	 */
	@Version
	@Column(name="data_atualizacao", nullable=false)
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	@Column(name="data_cadastro", nullable=false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataCadastro", name="Data Cadastro")
	})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Only the identifier is compared, so two unsaved groups, both with a null id, are equal;
	 * going through the getters lets a Hibernate proxy, a subclass, pass instanceof and load its
	 * id.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GrupoDeBaixa))return false;
		GrupoDeBaixa castOther = (GrupoDeBaixa) other;
		if ((castOther == null)){	
			return false;
		}
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Follows equals by hashing the identifier alone, so the hash changes when persist assigns the
	 * id and a group put in a hash set before saving is not found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}	

	/**
	 * Cascades save and merge but not delete, so deleting the group leaves these cheques in place;
	 * each cheque's grupoDeBaixaRec property owns the link and must be set, as adding it to this
	 * list alone stores no key.
	 */
	@OneToMany(mappedBy="grupoDeBaixaRec", fetch = FetchType.LAZY, cascade={CascadeType.MERGE, CascadeType.PERSIST})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Cheques Terceiros Rec.")
	public List<ChequeTerceiros> getChequeTerceirosRec() {
		return this.chequeTerceirosRec;
	}

	public void setChequeTerceirosRec(List<ChequeTerceiros> chequeTerceiros) {
		this.chequeTerceirosRec = chequeTerceiros;
	}

	/**
	 * Same rules as the receiving side, but the owning property on ChequeTerceiros is
	 * grupodeBaixaPag.
	 */
	@OneToMany(mappedBy="grupodeBaixaPag", fetch = FetchType.LAZY, cascade={CascadeType.MERGE, CascadeType.PERSIST})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Cheques Terceiros Pag.")
	public List<ChequeTerceiros> getChequeTerceirosPag() {
		return this.chequeTerceirosPag;
	}

	public void setChequeTerceirosPag(List<ChequeTerceiros> chequeTerceirosPag) {
		this.chequeTerceirosPag = chequeTerceirosPag;
	}
	/**
	 * With cascade ALL plus DELETE_ORPHAN on this many-to-one, deleting the group also deletes its
	 * LoteContabil, and saving the group saves a new lot with it.
	 */
	@ManyToOne(targetEntity=LoteContabil.class, fetch=FetchType.LAZY, cascade = {CascadeType.ALL})
	@JoinColumn(name="ID_LOTE_CONTABIL")
	@Cascade({org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Lote Contábil")	
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_1")	
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}
	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}		
	/**
	 * Save, merge and refresh cascade to the bordero, but deletion does not.
	 */
	@ManyToOne(targetEntity=BorderoTitulos.class, fetch=FetchType.LAZY)
	@JoinColumn(name="id_bordero_titulos")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name="Bordero Titulos")	
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_2")
	public BorderoTitulos getBorderoTitulos() {
		return borderoTitulos;
	}
	public void setBorderoTitulos(BorderoTitulos borderoTitulos) {
		this.borderoTitulos = borderoTitulos;
	}
	
	/**
	 * No cascade, so the referenced ContaValores must already be persistent; a transient one makes
	 * the flush fail.
	 */
	@JoinColumn(name="ID_C0NTA_VALOR")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@DinamycReportMethods(name="Conta Valor")	
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_CONTA")
	public ContaValores getContaValor() {
		return contaValor;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}	
	
	/**
	 * A second, independent reference to ContaValores in its own column, with the same rule that
	 * it must already be saved.
	 */
	@JoinColumn(name="ID_C0NTA_VALOR_TROCO")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@DinamycReportMethods(name="Conta Valor Troco")	
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_CONTA_VALORES")
	public ContaValores getContaValorTroco() {
		return contaValorTroco;
	}

	public void setContaValorTroco(ContaValores contaValorTroco) {
		this.contaValorTroco = contaValorTroco;
	}

	/**
	 * Up to 500 characters; longer text is not trimmed here.
	 */
	@Column(name = "OBSERVACAO_BAIXA_TITULO", length = 500)
	@DinamycReportMethods(name="Observacao Baixa Titulo")	
	public String getObservacaoBaixaTitulo() {
		return observacaoBaixaTitulo;
	}

	public void setObservacaoBaixaTitulo(String observacaoBaixaTitulo) {
		this.observacaoBaixaTitulo = observacaoBaixaTitulo;
	}	
	
	/**
	 * For id 5, pagRec 1 and two settlements on titles 10 and 11 this gives "Id: 5  Tipo:
	 * Recebimento  Titulos: 10, 11"; walking the lazy baixaTitulo list and each title needs an
	 * open session.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Id: ");
		// Prints "null" on an unsaved group, because identificador stays null until
		// the sequence assigns it.
		sb.append(this.getIdentificador());
		sb.append("  Tipo: ");
		// The cast boxes 1 as a Short, which Short.equals needs; comparing with a plain int would
		// box to Integer and never match.
		sb.append(this.getPagRec().equals((short) 1) ?"Recebimento":"Pagamento" );
		sb.append("  Titulos: ");
		int cont = 1;
		int size = this.getBaixaTitulo().size();
		for(BaixaTitulo b :this.getBaixaTitulo()){
			sb.append(b.getTitulo().getIdentificador());
			// A separator follows every entry but the last: with size 2, cont is 1 after the first
			// title (comma) and 2 after the second (none).
			if(size != cont){
				sb.append(", ");
			}
			cont++;
		}
		return sb.toString();
	}
	/**
	 * Plain lazy reference with no cascade, so the card payment form is neither saved nor deleted
	 * with the group.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = FormasPagCupomFiscal.class)
	@JoinColumn(name="id_forma_pagamento_cartao")	
	@DinamycReportMethods(name="Forma Pagamento Cartao")
	@ForeignKey(name="FK_GRUPO_DE_BAIXA_4")	
	public FormasPagCupomFiscal getFormaPagamentoCartao() {
		return formaPagamentoCartao;
	}

	public void setFormaPagamentoCartao(FormasPagCupomFiscal formaPagamentoCartao) {
		this.formaPagamentoCartao = formaPagamentoCartao;
	}
	
	/**
	 * Cascade here comes only from the Hibernate annotation: ALL plus DELETE_ORPHAN, so bank
	 * movements removed from the list or left by a deleted group are deleted.
	 */
	@OneToMany(mappedBy="grupoDeBaixa", fetch=FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.ALL ,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name="Movimento Bancario")
	public List<MovimentoBancario> getMovimentoBancario() {
		return movimentoBancario;
	}

	public void setMovimentoBancario(List<MovimentoBancario> movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	/**
	 * The union of JPA and Hibernate cascades includes ALL and DELETE_ORPHAN; the owning property
	 * on TituloBaixaCartao is grupoBaixa, not grupoDeBaixa.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "grupoBaixa", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Titulos Baixa")	
	public List<TituloBaixaCartao> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<TituloBaixaCartao> titulos) {
		this.titulos = titulos;
	}	
	
	/**
	 * Inverse one-to-one: the RenegociacaoTitulos row holds the key, and nothing cascades from
	 * this side.
	 */
	@OneToOne(mappedBy = "grupoDeBaixa", fetch = FetchType.LAZY, targetEntity = RenegociacaoTitulos.class)	
	@DinamycReportMethods(name="Substituicao Titulos")	
	public RenegociacaoTitulos getRenegociacaoTitulos() {
		return renegociacaoTitulos;
	}

	public void setRenegociacaoTitulos(RenegociacaoTitulos renegociacaoTitulos) {
		this.renegociacaoTitulos = renegociacaoTitulos;
	}
	
	/**
	 * Cascade ALL with DELETE_ORPHAN, so early settlements dropped from the list are deleted on
	 * flush.
	 */
	@OneToMany(mappedBy="grupoDeBaixa", fetch=FetchType.LAZY, cascade = {CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name="Baixas Antecipadas")		
	public List<BaixaTituloAntecipado> getBaixaTitulosAntecipados() {
		return baixaTitulosAntecipados;
	}

	public void setBaixaTitulosAntecipados(List<BaixaTituloAntecipado> baixaTitulosAntecipados) {
		this.baixaTitulosAntecipados = baixaTitulosAntecipados;
	}	
		

	/**
	 * Cascade ALL without orphan removal: removing an entry from the list does not delete its row,
	 * but deleting the group does.
	 */
	@OneToMany(mappedBy = "grupoDeBaixa", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
	@DinamycReportMethods(name = "Grupo De Baixa Formas")
	public List<GrupoDeBaixaFormas> getGrupoDeBaixaFormas() {
		return grupoDeBaixaFormas;
	}

	public void setGrupoDeBaixaFormas(List<GrupoDeBaixaFormas> grupoDeBaixaFormas) {
		this.grupoDeBaixaFormas = grupoDeBaixaFormas;
	}

	/**
	 * Lazy reference with no cascade; the CNAB return record must already be saved before the
	 * group is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RetornoCnabCobranca.class)
	@JoinColumn(name = "ID_RETORNO_CNAB")
	@ForeignKey(name = "FK_GRUPO_DE_BAIXA_RETORNO_CNAB")
	@DinamycReportMethods(name = "Retorno Cnab")
	public RetornoCnabCobranca getRetornoCnab() {
		return retornoCnab;
	}

	public void setRetornoCnab(RetornoCnabCobranca retornoCnab) {
		this.retornoCnab = retornoCnab;
	}

}
