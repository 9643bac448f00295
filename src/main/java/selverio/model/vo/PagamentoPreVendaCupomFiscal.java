/*
 * Persists one payment line of a PreVendaCupomFiscal: an amount, surcharge and discount
 * percentages and values, and the FormasPagCupomFiscal used. Like PagamentoCupomFiscal it is
 * mapped through its getters, and, with no explicit constructor, field initialisers start every
 * amount at 0.0. Neither many-to-one link cascades, so the pre-sale and payment form have to be
 * saved through their own entities.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@DinamycReportClass(name = "Pagamento Pre Venda Cupom Fiscal")
@Table(name = "pag_pre_venda_cp_fiscal")
public class PagamentoPreVendaCupomFiscal implements Serializable {

	private Long identificador;
	private Double valor = 0.0;
	private Double percAcrescimo = 0.0;
	private Double percDesconto = 0.0;
	private Double valorAcrescimo = 0.0;
	private Double valorDesconto = 0.0;
	private FormasPagCupomFiscal formasPagCupomFiscal;
	private PreVendaCupomFiscal preVendaCupomFiscal;
	
	/**
	 * Taken from the sequence GEN_pag_pre_venda_cp_fiscal when saved; null on a new instance,
	 * which equals and hashCode take into account.
	 */
	@Id
	@Column(name = "ID_pag_pre_venda_cp_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pag_pre_venda_cp_fiscal")	
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return valor;
	}

	@Column(name = "perc_acrescimo", scale = 15, precision = 2)
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 2)
	public Double getPercDesconto() {
		return percDesconto;
	}
	
	@Column(name = "valor_acrescimo", scale = 15, precision = 2)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}
	
	/**
	 * Non-null column; the 0.0 initialiser covers instances where no discount is set.
	 */
	@Column(name = "valor_desconto", scale = 15, precision = 2, nullable = false)
	public Double getValorDesconto() {
		return valorDesconto;
	}
	
	/**
	 * This side owns id_pre_venda_cp_fiscal, so calling setPreVendaCupomFiscal is what ties the
	 * payment to its pre-sale row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pre_venda_cp_fiscal")	
	@ForeignKey(name="FK_PAG_PRE_VENDA_CP_FISC_PRE_VE")
	public PreVendaCupomFiscal getPreVendaCupomFiscal() {
		return preVendaCupomFiscal;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_formas_pag_cupom_fiscal")
	@ForeignKey(name="FK_PAG_PRE_VENDA_CP_FISC_FORM_P")
	public FormasPagCupomFiscal getFormasPagCupomFiscal() {
		return formasPagCupomFiscal;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	
	public void setFormasPagCupomFiscal(FormasPagCupomFiscal formasPagCupomFiscal) {
		this.formasPagCupomFiscal = formasPagCupomFiscal;
	}
	
	public void setPreVendaCupomFiscal(PreVendaCupomFiscal preVendaCupomFiscal) {
		this.preVendaCupomFiscal = preVendaCupomFiscal;
	}

	/**
	 * Delegates to Object.toString, whose class-name@hex text uses the overridden hashCode, so it
	 * changes once an identifier is set.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Matches on identifier only when both sides have one; with either id null it is Object
	 * identity, so two unsaved payments are never equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PagamentoPreVendaCupomFiscal))
			return false;
		PagamentoPreVendaCupomFiscal castOther = (PagamentoPreVendaCupomFiscal) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Hash depends only on the identifier: null gives 17 × 37 = 629, and an id of 5 gives 629 + 5
	 * = 634.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
