/*
 * Maps one product's entry in a coupon price table: sale, cost and previous values, discount,
 * surcharge and commission percentages, and an active flag. Each row belongs to a table through
 * tabPrecoCupomFiscal, which owns the foreign key behind the table's lazily loaded produtos list.
 * Each row also points to one Produto whose state is merged along with it. The dataAtualizacao
 * version stamp guards concurrent edits, and equality follows the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_Cupom_produto")
@DinamycReportClass(name = "Tabela Preco Cupom Produto")
public class TabelaPrecoCupomFiscalProduto implements Serializable {

	private Long identificador;
	private Double percDesconto = 0.0;
	private Double percAcrescimo = 0.0;
	private Double valorVenda = 0.0;
	/**
	 * Defaults to 0.0, as valorAnterior does; both columns are non-nullable.
	 */
	private Double valorCusto = 0.0;
	private Double percComissao;
	private TabelaPrecoCupomFiscal tabPrecoCupomFiscal;
	private Produto produto;
	private Timestamp dataAtualizacao;
	private Short ativo;
	private Double valorAnterior=0.0;

	/**
	 * Commission starts at 0.0 because its column rejects null. Ativo starts at 1, which the
	 * finder labels as active, so a new entry begins active with no commission.
	 */
	public TabelaPrecoCupomFiscalProduto() {
		this.percComissao = 0.0;
		this.ativo = (short) 1;
	}

	@Id
	@Column(name = "ID_tabela_preco_cupom_produto")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_produto")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "PERC_DESCONTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	@Column(name = "PERC_ACRESCIMO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	@Column(name = "VALOR_VENDA", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	@Column(name = "VALOR_CUSTO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cupom_fiscal")
	@DinamycReportMethods(name = "Tab. Preco Cupom Fiscal")
	@ForeignKey(name="FK_TAB_PRECO_CUPOM_PROD_TAB_CUP")
	public TabelaPrecoCupomFiscal getTabPrecoCupomFiscal() {
		return tabPrecoCupomFiscal;
	}

	/**
	 * Cascade MERGE: merging this entry also merges the attached Produto, so changes made to that
	 * product object through this row are copied to its stored record. The finder entries let
	 * searches match on the product's id, name and auxiliary code through the produto path.
	 */
	@ManyToOne
	@Cascade(CascadeType.MERGE)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto"),
			@QueryFieldFinder(field = "produto.nome", name = "Produto"),
			@QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cod auxiliar Produto") })
	@ForeignKey(name="FK_TAB_PRECO_CUPOM_PROD_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	/**
	 * Version stamp: each update sets it, and an update carrying a stale stamp fails, so two
	 * sessions editing the same entry cannot silently overwrite each other's prices.
	 */
	@Version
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

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	public void setTabPrecoCupomFiscal(TabelaPrecoCupomFiscal tabPrecoCupomFiscal) {
		this.tabPrecoCupomFiscal = tabPrecoCupomFiscal;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Rows are equal by id once both are saved; before that, only the same object equals itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoCupomFiscalProduto))
			return false;
		if ((getIdentificador() != null) && ((TabelaPrecoCupomFiscalProduto) other).getIdentificador() != null) {
			TabelaPrecoCupomFiscalProduto castOther = (TabelaPrecoCupomFiscalProduto) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows the product name, or Object's default text when no product is set.
	 */
	@Override
	public String toString() {
		return this.getProduto()!=null ? this.getProduto().getNome():super.toString();
	}

	/**
	 * Non-nullable column, which is why the constructor sets 0.0 rather than leaving it null.
	 */
	@Column(name = "perc_comissao", scale = 0, precision = 0, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	

	/**
	 * The finder entry searches on the ativo field under the label Ativo(1)/Inativo(0).
	 */
	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "ativo", name = "Ativo(1)/Inativo(0)"))
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * Non-nullable column. It stays 0.0 unless a caller stores a prior price here, since nothing
	 * in this class changes it when valorVenda changes.
	 */
	@Column(name = "VALOR_ANTERIOR", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Anterior")
	public Double getValorAnterior() {
		return valorAnterior;
	}

	public void setValorAnterior(Double valorAnterior) {
		this.valorAnterior = valorAnterior;
	}
	

}
