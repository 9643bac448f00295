/*
 * Maps one payment form allowed by a coupon price table, storing discount and surcharge
 * percentages for that pairing and a default-option flag. Each row references its table and one
 * FormasPagCupomFiscal. The table's formasPagamento list is filled through the tabPrecoCupomFiscal
 * reference held here.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_Cupom_form_pag")
@DinamycReportClass(name = "Tabela Preco Cupom Formas Pagamento")
public class TabelaPrecoCupomFiscalFormasPag implements Serializable {

	private Long identificador;
	/**
	 * Both percentages start at 0.0 because their columns are non-nullable; a null passed to the
	 * setter cannot be stored.
	 */
	private Double percDesconto = 0.0;
	private Double percAcrescimo = 0.0;
	/**
	 * Owning side of the link to the price table. If it is not set, the row is saved with an empty
	 * foreign key and the parent's list will not include it.
	 */
	private TabelaPrecoCupomFiscal tabPrecoCupomFiscal;
	private FormasPagCupomFiscal formaPagCupomFiscal;
	/**
	 * Short flag defaulting to 0; this class accepts any value and derives nothing from it.
	 */
	private Short opcaoPadrao = 0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_tabela_preco_cupom_form_pag")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_form_pag")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "PERC_DESCONTO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	@Column(name = "PERC_ACRESCIMO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cupom_fiscal")
	@DinamycReportMethods(name = "Tab. Preco Cupom Fiscal")
	@ForeignKey(name = "FK_TAB_PRECO_CUPOM_FORM_PAG_CUP")
	public TabelaPrecoCupomFiscal getTabPrecoCupomFiscal() {
		return tabPrecoCupomFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_forma_pag_cupom_fiscal")
	@DinamycReportMethods(name = "Forma Pagamento")
	@ForeignKey(name="FK_TAB_PRECO_CUPOM_FORM_PAG_FOR")
	public FormasPagCupomFiscal getFormaPagCupomFiscal() {
		return formaPagCupomFiscal;
	}

	@Column(name = "opcao_padrao")
	@DinamycReportMethods(name = "Opcao Padrao")
	public Short getOpcaoPadrao() {
		return opcaoPadrao;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public void setPercAcrescimo(Double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	public void setTabPrecoCupomFiscal(TabelaPrecoCupomFiscal tabPrecoCupomFiscal) {
		this.tabPrecoCupomFiscal = tabPrecoCupomFiscal;
	}

	public void setFormaPagCupomFiscal(FormasPagCupomFiscal formaPagCupomFiscal) {
		this.formaPagCupomFiscal = formaPagCupomFiscal;
	}

	public void setOpcaoPadrao(Short opcaoPadrao) {
		this.opcaoPadrao = opcaoPadrao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Before both rows have ids, equality falls back to identity, so two new objects for the same
	 * payment form stay distinct. After saving, equal ids mean equal rows.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoCupomFiscalFormasPag))
			return false;
		if ((getIdentificador() != null) && ((TabelaPrecoCupomFiscalFormasPag) other).getIdentificador() != null) {
			TabelaPrecoCupomFiscalFormasPag castOther = (TabelaPrecoCupomFiscalFormasPag) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * The hash depends only on the id, which is assigned on persist, so add new rows to hash-based
	 * sets after they are saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Text is the payment form's description, or Object's default when none is set.
	 */
	@Override
	public String toString() {
		return this.getFormaPagCupomFiscal()!=null? this.getFormaPagCupomFiscal().getDescricao():super.toString();
	}

}
