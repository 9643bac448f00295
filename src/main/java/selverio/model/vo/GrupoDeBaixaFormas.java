/*
 * Maps GRUPO_DE_BAIXA_FORMAS rows as a JPA/Hibernate entity that references a GrupoDeBaixa. It
 * groups BaixaTitulo rows with the payment form, card payment form, value accounts and third-party
 * cheques that go with them. Saving, updating or deleting it cascades to its BaixaTitulo list,
 * while the two cheque lists are kept in separate join tables owned by this side. dataAtualizacao
 * is the optimistic-lock version, the id comes from GEN_GRUPO_DE_BAIXA_FORMAS, and equality and
 * hashing depend on the id only.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Grupo De Baixa Formas.
 */
@Entity
@Table(name = "GRUPO_DE_BAIXA_FORMAS")
@QueryClassFinder(name = "Grupo De Baixa Formas")
@DinamycReportClass(name = "Grupo De Baixa Formas")
public class GrupoDeBaixaFormas implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The persistent collections start empty, so their getters on a new instance return a list to
	 * add to rather than null.
	 */
	private List<BaixaTitulo> baixaTitulo = new ArrayList<BaixaTitulo>();
	private GrupoDeBaixa grupoDeBaixa;
	/**
	 * formaPagamento and agrupamento both default to 0 and are stored as plain short codes in
	 * their own columns.
	 */
	private Short formaPagamento = 0;
	private FormasPagCupomFiscal formaPagamentoCartao;
	private ContaValores contaValor;
	private Short agrupamento = 0;
	/**
	 * Raw List with no element type and no initializer: it is null until set, and callers must
	 * cast its elements.
	 */
	private List movimentoBancario;
	private ContaValores contaValorTroco;
	private List<ChequeTerceiros> chequeTerceirosPag = new ArrayList<ChequeTerceiros>();
	private List<ChequeTerceiros> chequeTerceirosRec = new ArrayList<ChequeTerceiros>();
	private IntegracaoBaixaTituloGrupoBaixaFormas integracaoBaixaTituloGrupoBaixaFormas;

	/**
	 * Null until persist, when the provider draws the next value from the named sequence.
	 */
	@Id
	@Column(name = "ID_GRUPO_DE_BAIXA_FORMAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_DE_BAIXA_FORMAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version timestamp set by the provider on each update; an update carrying a stale value fails
	 * instead of overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * BaixaTitulo owns this relation through its grupoDeBaixaFormas property, so an item added
	 * here is linked in the database only if that property is also set on the item. With ALL plus
	 * DELETE_ORPHAN, save, update and delete flow down to the items, and an item removed from the
	 * list is deleted. On a loaded entity, change the list in place rather than replacing it
	 * through the setter, because Hibernate tracks orphans through the collection instance it
	 * manages.
	 */
	@OneToMany(mappedBy = "grupoDeBaixaFormas", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Baixa Titulo")
	public List<BaixaTitulo> getBaixaTitulo() {
		return baixaTitulo;
	}

	public void setBaixaTitulo(List<BaixaTitulo> baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}

	/**
	 * Lazy many-to-one written to ID_GRUPO_DE_BAIXA; many of these rows can share one
	 * GrupoDeBaixa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA")
	@ForeignKey(name = "FK_GRU_DE_BAI_FORM_GRU_DE_BAIXA")
	@DinamycReportMethods(name = "Grupo De Baixa")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}

	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}

	@Column(name = "FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma Pagamento")
	public Short getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(Short formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	/**
	 * Separate from the short formaPagamento code; it references a FormasPagCupomFiscal row
	 * through ID_FORMA_PAGAMENTO_CARTAO and may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FormasPagCupomFiscal.class)
	@JoinColumn(name = "ID_FORMA_PAGAMENTO_CARTAO")
	@ForeignKey(name = "FK_GRU_DE_BAI_FORM_FOR_PAG_CART")
	@DinamycReportMethods(name = "Forma Pagamento Cartao")
	public FormasPagCupomFiscal getFormaPagamentoCartao() {
		return formaPagamentoCartao;
	}

	public void setFormaPagamentoCartao(FormasPagCupomFiscal formaPagamentoCartao) {
		this.formaPagamentoCartao = formaPagamentoCartao;
	}

	/**
	 * contaValor and contaValorTroco both point at ContaValores, each through its own column, so
	 * they may name the same account or different ones.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR")
	@ForeignKey(name = "FK_GRU_DE_BAI_FORM_CONTA_VALOR")
	@DinamycReportMethods(name = "Conta Valor")
	public ContaValores getContaValor() {
		return contaValor;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}

	@Column(name = "AGRUPAMENTO")
	@DinamycReportMethods(name = "Agrupamento")
	public Short getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(Short agrupamento) {
		this.agrupamento = agrupamento;
	}

	/**
	 * Working value, not persisted.
	 */
	@Transient
	public List getMovimentoBancario() {
		return movimentoBancario;
	}

	/**
	 * Because the value is not mapped, reloading the entity from the database gives null here
	 * whatever was set before.
	 */
	public void setMovimentoBancario(List movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	/**
	 * Change account kept in ID_CONTA_VALOR_TROCO and loaded lazily like the other references.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_TROCO")
	@ForeignKey(name = "FK_GRU_DE_BAI_FORM_CON_VAL_TRO")
	@DinamycReportMethods(name = "Conta Valor Troco")
	public ContaValores getContaValorTroco() {
		return contaValorTroco;
	}

	public void setContaValorTroco(ContaValores contaValorTroco) {
		this.contaValorTroco = contaValorTroco;
	}

	/**
	 * This side owns the GRUPO_BAIXA_FORMAS_CHEQ_PAG join table, so on flush Hibernate rewrites
	 * its rows from the list, pairing this id with each cheque id. No cascade is declared, so
	 * every ChequeTerceiros added must already be persistent.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "GRUPO_BAIXA_FORMAS_CHEQ_PAG", joinColumns = { @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS") }, inverseJoinColumns = { @JoinColumn(name = "ID_CHEQUE_TERCEIROS") })
	@ForeignKey(name = "FK_GRU_DE_BAI_FOR_GRU_BAI_FOR", inverseName = "FK_GRU_DE_BAI_FOR_GRU_BAI_FOR_2")
	@DinamycReportMethods(name = "Cheque Terceiros Pag")
	public List<ChequeTerceiros> getChequeTerceirosPag() {
		return chequeTerceirosPag;
	}

	public void setChequeTerceirosPag(List<ChequeTerceiros> chequeTerceirosPag) {
		this.chequeTerceirosPag = chequeTerceirosPag;
	}

	/**
	 * Same mapping over GRUPO_BAIXA_FORMAS_CHEQ_REC; since each list has its own table, nothing in
	 * the mapping stops one cheque from appearing in both.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "GRUPO_BAIXA_FORMAS_CHEQ_REC", joinColumns = { @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS") }, inverseJoinColumns = { @JoinColumn(name = "ID_CHEQUE_TERCEIROS") })
	@ForeignKey(name = "FK_GRU_DE_BAI_FOR_GRU_BAI_FOR_3", inverseName = "FK_GRU_DE_BAI_FOR_GRU_BAI_FOR_4")
	@DinamycReportMethods(name = "Cheque Terceiros Rec")
	public List<ChequeTerceiros> getChequeTerceirosRec() {
		return chequeTerceirosRec;
	}

	public void setChequeTerceirosRec(List<ChequeTerceiros> chequeTerceirosRec) {
		this.chequeTerceirosRec = chequeTerceirosRec;
	}

	/**
	 * Lazy link to an IntegracaoBaixaTituloGrupoBaixaFormas through
	 * ID_INTEG_BAIXA_TIT_GR_BX_FORMAS; it may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IntegracaoBaixaTituloGrupoBaixaFormas.class)
	@JoinColumn(name = "ID_INTEG_BAIXA_TIT_GR_BX_FORMAS")
	@ForeignKey(name = "FK_GRU_DE_BAI_FOR_INT_BAI_TIT")
	@DinamycReportMethods(name = "Integracao Baixa Titulo Grupo Baixa Formas")
	public IntegracaoBaixaTituloGrupoBaixaFormas getIntegracaoBaixaTituloGrupoBaixaFormas() {
		return integracaoBaixaTituloGrupoBaixaFormas;
	}

	public void setIntegracaoBaixaTituloGrupoBaixaFormas(IntegracaoBaixaTituloGrupoBaixaFormas integracaoBaixaTituloGrupoBaixaFormas) {
		this.integracaoBaixaTituloGrupoBaixaFormas = integracaoBaixaTituloGrupoBaixaFormas;
	}

	@Override
	public String toString() {
		// An id of 9 prints "Grupo De Baixa Formas: 9"; an unsaved instance prints Object's
		// default text.
		return identificador == null ? super.toString() : "Grupo De Baixa Formas: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoDeBaixaFormas)) {
			return false;
		}
		GrupoDeBaixaFormas castOther = (GrupoDeBaixaFormas) other;
		// Goes through the getters so a lazy proxy of this class still compares by its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the id only, so the hash changes when the entity is first saved; add new instances
		// to hash-based collections after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
