/*
 * Maps CORRECAO_APONT_ITEM_REQ, the lowest level of the correction chain. Each row hangs off one
 * CorrecaoApontItemComProd and refers to the ItemRequisicao being corrected. It can record a
 * product swap through produtoOriginal and produtoNovo as well as a quantity change, which is kept
 * as two separate quantities. All four links are many-to-one with the JPA default eager fetch.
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

/**
 * Corrected quantity or product of one requisition item consumed by a corrected production item (register K275).
 */
@Entity
@Table(name = "CORRECAO_APONT_ITEM_REQ")
public class CorrecaoApontItemReq implements Serializable {

	private Long identificador;
	private CorrecaoApontItemComProd correcaoApontItemProd;
	private ItemRequisicao itemRequisicao;
	private Produto produtoOriginal;
	private Produto produtoNovo;
	private Double quantidadeAnterior;
	private Double quantidadeCorrecao;

	@Id
	@Column(name = "ID_CORRECAO_APONT_ITEM_REQ", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CORRECAO_APONT_ITEM_REQ")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loading this row eagerly pulls in its parent item, then that item's communication link and
	 * the correction header, because each step up the chain is an eager many-to-one.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CORRECAO_APONT_ITEM_PROD")
	public CorrecaoApontItemComProd getCorrecaoApontItemProd() {
		return correcaoApontItemProd;
	}

	public void setCorrecaoApontItemProd(CorrecaoApontItemComProd correcaoApontItemProd) {
		this.correcaoApontItemProd = correcaoApontItemProd;
	}

	@ManyToOne
	@JoinColumn(name = "ID_ITEM_REQUISICAO")
	public ItemRequisicao getItemRequisicao() {
		return itemRequisicao;
	}

	public void setItemRequisicao(ItemRequisicao itemRequisicao) {
		this.itemRequisicao = itemRequisicao;
	}

	/**
	 * produtoOriginal and produtoNovo both point to Produto through separate columns. Nothing in
	 * this class requires them to differ or to be set at all.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PRODUTO_ORIGINAL")
	public Produto getProdutoOriginal() {
		return produtoOriginal;
	}

	public void setProdutoOriginal(Produto produtoOriginal) {
		this.produtoOriginal = produtoOriginal;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PRODUTO_NOVO")
	public Produto getProdutoNovo() {
		return produtoNovo;
	}

	public void setProdutoNovo(Produto produtoNovo) {
		this.produtoNovo = produtoNovo;
	}

	/**
	 * The two quantities are independent nullable Doubles with no default. This class never
	 * compares or subtracts them.
	 */
	@Column(name = "QUANTIDADE_ANTERIOR")
	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	@Column(name = "QUANTIDADE_CORRECAO")
	public Double getQuantidadeCorrecao() {
		return quantidadeCorrecao;
	}

	public void setQuantidadeCorrecao(Double quantidadeCorrecao) {
		this.quantidadeCorrecao = quantidadeCorrecao;
	}
}
