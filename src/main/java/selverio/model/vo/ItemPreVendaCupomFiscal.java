/*
 * Maps one line of a PreVendaCupomFiscal to item_pre_venda_cp_fiscal, using property access
 * through annotated getters. A line references its Produto, its TributacaoItemProduto, a
 * Representante and a Usuario, and stores quantity, unit value, total, surcharge, discount and a
 * wholesale discount percentage, all starting at zero. The class only holds these amounts: nothing
 * here derives the total from the others, so any relation between them is kept by the code that
 * sets them. toString shows the product, and equality follows the generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_pre_venda_cp_fiscal")
@DinamycReportClass(name = "Item Pre-Venda Cupom Fiscal")
public class ItemPreVendaCupomFiscal implements Serializable {

	private Long identificador;
	private Produto produto;
	/**
	 * Amounts start at 0 rather than null so a new line can be summed or saved without null
	 * checks; PERCENTUAL_DESCONTO_ATACADO is mapped with nullable = false and relies on this
	 * default.
	 */
	private Double valorUnitario = 0d;
	private Double valorTotal = 0d;
	private Double quantidade = 0d;
	private Double valorAcrescimo = 0d;
	private Double valorDesconto = 0d;
	private Double percentualDescontoAtacado = 0d;
	private PreVendaCupomFiscal preVendaCupomFiscal;
	private TributacaoItemProduto tributacaoItemProduto;
	private Representante representante;
	private Usuario usuario;

	/**
	 * The value comes from the GEN_item_pre_venda_cp_fiscal sequence on first persist; null before
	 * that.
	 */
	@Id
	@Column(name = "ID_item_pre_venda_cp_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_pre_venda_cp_fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazily loaded, so reading the product, including through toString, can trigger a load and
	 * needs an open session when it is still a proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_ITEM_PRE_VENDA_CP_FISC_PROD")
	public Produto getProduto() {
		return produto;
	}

	@Column(name = "valor_unitario", scale = 15, precision = 2)
	public Double getValorUnitario() {
		return valorUnitario;
	}

	@Column(name = "valor_total", scale = 15, precision = 2)
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "quantidade", scale = 15, precision = 2)
	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * Owning link to the parent pre-sale through id_pre_venda_cp_fiscal, loaded eagerly and
	 * without cascade.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pre_venda_cp_fiscal")
	@ForeignKey(name = "FK_ITEM_PRE_VENDA_CP_FISC_PRE_V")
	public PreVendaCupomFiscal getPreVendaCupomFiscal() {
		return preVendaCupomFiscal;
	}

	/**
	 * Lazily loaded tax settings for this line, with the same open-session rule as the product.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tributacao_item_produto")
	@ForeignKey(name = "FK_ITEM_PRE_VENDA_CP_FISC_TRIB")
	public TributacaoItemProduto getTributacaoItemProduto() {
		return tributacaoItemProduto;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 2)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	public Double getValorDesconto() {
		return valorDesconto;
	}

	/**
	 * Mapped with nullable = false; the field initializer supplies 0.
	 */
	@Column(name = "PERCENTUAL_DESCONTO_ATACADO", scale = 15, precision = 6, nullable = false)
	public Double getPercentualDescontoAtacado() {
		return percentualDescontoAtacado;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorTotal(Double valorTotal) {
		// Stored exactly as given; no recalculation from quantidade and valorUnitario happens
		// here.
		this.valorTotal = valorTotal;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setPreVendaCupomFiscal(PreVendaCupomFiscal preVendaCupomFiscal) {
		this.preVendaCupomFiscal = preVendaCupomFiscal;
	}

	public void setTributacaoItemProduto(TributacaoItemProduto tributacaoItemProduto) {
		this.tributacaoItemProduto = tributacaoItemProduto;
	}

	public void setPercentualDescontoAtacado(Double percentualDescontoAtacado) {
		this.percentualDescontoAtacado = percentualDescontoAtacado;
	}

	@Override
	public String toString() {
		// Shows the product's text when a product is set, otherwise the default Object form with
		// class name and hash; because hashCode is overridden, that hash comes from identificador.
		return (getProduto() != null) ? getProduto().toString() : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if ((this == other)) return true;
		if ((other == null)) return false;
		if (!(other instanceof ItemPreVendaCupomFiscal)) return false;
		final ItemPreVendaCupomFiscal castOther = (ItemPreVendaCupomFiscal) other;
		// Ids decide equality only when both are set; otherwise only the same instance is equal.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Only identificador feeds the hash, so every unsaved line shares one hash and a line's
		// hash changes once its id is generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Eagerly loaded owning link via id_representante, and one of only two getters here that carry
	 * a report label.
	 */
	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ITEM_PRE_VENDA_CP_FISC_REP")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_ITEM_PRE_VENDA_CP_FISCAL_USE")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
