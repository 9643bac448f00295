/*
 * Persists one payment line of a fiscal coupon as a JPA entity: an amount with percentage and
 * value surcharges and discounts, the amount received and change, and links to Cupom, PlanoConta,
 * FormasPagCupomFiscal, a MovimentoBancario and a list of ChequeTerceiros. The mapping annotations
 * sit on the getters, so Hibernate uses property access and reads and writes state through these
 * getter and setter pairs. Field initialisers and the constructor start every amount, percentage
 * and flag at 0 or 0.0, so a freshly built instance already satisfies the non-null columns.
 * Equality follows the database identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import contatocore.anotations.synchronization.RequiredSync;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@DinamycReportClass(name = "Pagamento Cupom Fiscal")
@Table(name = "pagamento_cupom_fiscal")
@RequiredSync(required = true, generateID = true)
public class PagamentoCupomFiscal implements Serializable {

	private Long identificador;
	/**
	 * realizado and cancelado are Short flags that start at 0; their columns set no nullable rule,
	 * unlike most amounts.
	 */
	private Short realizado = 0;
	private Short cancelado = 0;
	private Double valor = 0.0;
	private Double percAcrescimo;
	private Double percDesconto = 0.0;
	private Double valorAcrescimo;
	private Double valorDesconto;
	private Cupom cupom;
	private PlanoConta planoConta;
	private MovimentoBancario movimentoBancario;
	private FormasPagCupomFiscal formasPagCupomFiscal;
	private List<ChequeTerceiros> chequesTerceiros;
	private Double valorRecebido;
	private Double valorTroco;
	private String tipo;

	/**
	 * Fills in the Double fields not initialised at declaration, so every amount is 0.0 on a new
	 * instance, and gives an empty mutable cheque list that callers can add to before saving.
	 */
	public PagamentoCupomFiscal() {
		super();
		this.percAcrescimo = 0.0;
		this.valorDesconto = 0.0;
		this.valorAcrescimo = 0.0;
		this.valorRecebido = 0.0;
		this.valorTroco = 0.0;

		this.chequesTerceiros = new ArrayList<ChequeTerceiros>();		
	}
	
	/**
	 * Taken from the sequence GEN_pagamento_cupom_fiscal when the entity is saved; it stays null
	 * on a new instance, which equals and hashCode depend on.
	 */
	@Id
	@Column(name = "ID_pagamento_cupom_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pagamento_cupom_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Pagamento Cupom Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_formas_pag_cupom_fiscal")
	@DinamycReportMethods(name = "Formas Pag. Cupom Fiscal")
	@ForeignKey(name="FK_PAG_CUPOM_FISCAL_FORMAS_PAG")
	public FormasPagCupomFiscal getFormasPagCupomFiscal() {
		return formasPagCupomFiscal;
	}

	/**
	 * Declared non-null, so the 0.0 default lets an unpriced instance still be written.
	 */
	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	@Column(name = "perc_acrescimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	/**
	 * Cascades every operation to the bank movement, so saving or deleting this payment saves or
	 * deletes its MovimentoBancario as well.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "id_movimento_bancario")
	@DinamycReportMethods(name = "Movimento Bancario")
	@ForeignKey(name="FK_PAGAMENTO_CUPOM_FISCAL_MOV_B")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name="FK_PAGAMENTO_CUPOM_FISCAL_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	/**
	 * The link is owned by ChequeTerceiros.pagamentoCupomFiscal, so each cheque added here must
	 * also reference this payment for the foreign key to be written. Cheques load lazily in a
	 * separate select, and DELETE_ORPHAN deletes a cheque once it is removed from this list.
	 */
	@OneToMany(mappedBy = "pagamentoCupomFiscal", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Cheques Terceiros")
	public List<ChequeTerceiros> getChequesTerceiros() {
		return this.chequesTerceiros;
	}

	/**
	 * With NotFound IGNORE, an id_cupom that points to a missing row yields a null cupom instead
	 * of a load error.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cupom")
	@DinamycReportMethods(name = "Cupom Fiscal")
	@NotFound(action = NotFoundAction.IGNORE)
	@ForeignKey(name="FK_PAGAMENTO_CUPOM_FISCAL_CUPOM")
	public Cupom getCupom() {
		return cupom;
	}
	
	/**
	 * Stored in column valor_acresimo, which differs from valor_acrescimo in
	 * PagamentoPreVendaCupomFiscal; SQL against this table must use this spelling.
	 */
	@Column(name = "valor_acresimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Acrescimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}
	
	/**
	 * Non-null column; the constructor sets 0.0, and setting null here makes the insert or update
	 * fail on the constraint.
	 */
	@Column(name = "valor_desconto", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "realizado")
	public Short getRealizado() {
		return realizado;
	}

	@Column(name = "cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setRealizado(Short realizado) {
		this.realizado = realizado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setPercAcrescimo(Double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setCupom(Cupom cupom) {
		this.cupom = cupom;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	public void setFormasPagCupomFiscal(FormasPagCupomFiscal formasPagCupomFiscal) {
		this.formasPagCupomFiscal = formasPagCupomFiscal;
	}

	/**
	 * On a loaded entity Hibernate tracks the collection instance it supplied for orphan deletion,
	 * so changing the contents of the existing list is the usual way to edit cheques.
	 */
	public void setChequesTerceiros(List<ChequeTerceiros> chequesTerceiros) {
		this.chequesTerceiros = chequesTerceiros;
	}	

	/**
	 * Compares identifiers only when both are non-null; otherwise it falls back to Object
	 * identity, so an unsaved payment equals only itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PagamentoCupomFiscal))
			return false;
		PagamentoCupomFiscal castOther = (PagamentoCupomFiscal) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Built from the identifier alone, so the hash changes when setIdentificador assigns an id; a
	 * null id hashes to HashCodeBuilder's 17 × 37 = 629.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows the payment form's description, or Object's default text when no form is set.
	 */
	public String toString() {
		return formasPagCupomFiscal != null ? formasPagCupomFiscal.getDescricao() : super.toString();
	}

	/**
	 * valorRecebido and valorTroco are both non-null columns, so both start at 0.0 in the
	 * constructor.
	 */
	@Column(name = "valor_recebido", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Recebido")
	public Double getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(Double valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	@Column(name = "valor_troco", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}

	/**
	 * tipo holds at most 20 characters in its column.
	 */
	@Column(name = "tipo", length = 20)
	@DinamycReportMethods(name = "Tipo")
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
