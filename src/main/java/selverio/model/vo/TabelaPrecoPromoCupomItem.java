/*
 * Maps one promotional entry of tabela_preco_promo_cp_item: a sale price for one
 * TabelaPrecoCupomFiscalProduto inside one TabelaPrecoPromoCupom. This side holds both foreign
 * keys, so the link to the parent header is written from tabelaPrecoPromoCupom here, not from the
 * header's item list.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tabela_preco_promo_cp_item")
@DinamycReportClass(name="Tabela Preco Promo CP Item")
public class TabelaPrecoPromoCupomItem implements Serializable{

	private Long identificador;
	private TabelaPrecoCupomFiscalProduto tabelaProduto;
	/**
	 * Defaults to 0.0 so a new item still satisfies the non-null valor_venda column when no price
	 * is ever set.
	 */
	private Double valorVenda = 0.0;
	private TabelaPrecoPromoCupom tabelaPrecoPromoCupom;
	
	@Id
	@Column(name="ID_tabela_preco_promo_cp_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_promo_cp_item")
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

	@ManyToOne
	@JoinColumn(name = "id_tab_preco_cp_fiscal_prod")
	@ForeignKey(name = "FK_TABELA_PRECO_PROMO_CP_ITEM_P")
	@DinamycReportMethods(name="Tabela Preco cupom fiscal Produto")	
	public TabelaPrecoCupomFiscalProduto getTabelaProduto() {
		return tabelaProduto;
	}
	
	public void setTabelaProduto(
			TabelaPrecoCupomFiscalProduto tabelaProduto) {
		this.tabelaProduto = tabelaProduto;
	}

	@Column(name="valor_venda", scale=15, precision=4, nullable=false)
	@DinamycReportMethods(name="Valor de Venda")	
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	/**
	 * Must point to the parent header before saving; the header's cascade persists the item, but
	 * only this field fills id_tabela_preco_promo_cupom.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_promo_cupom")
	@ForeignKey(name = "FK_TABELA_PRECO_PROMO_CP_ITEM_C")
	@DinamycReportMethods(name="Tabela Preco Promo Cupom")	
	public TabelaPrecoPromoCupom getTabelaPrecoPromoCupom() {
		return tabelaPrecoPromoCupom;
	}
	
	public void setTabelaPrecoPromoCupom(
			TabelaPrecoPromoCupom tabelaPrecoPromoCupom) {
		this.tabelaPrecoPromoCupom = tabelaPrecoPromoCupom;
	}
	
	
}
