/*
 * Persists one discount value that links a Produto to a TabelaDescFinanceiro (table
 * tabela_desc_financ_prod). The parent table lists these rows through its tabelaDescFinancProd
 * collection, but the foreign key is written from this side. The query finder annotations expose
 * the product's and the parent table's id, code and name fields as search paths.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_desc_financ_prod")
@DinamycReportClass(name = "Tabela Desc. Financeiro Produto")
public class TabelaDescFinancProduto implements Serializable{
	
	/**
	 * Assigned from sequence GEN_tabela_Desc_financ_prod. There is no equals or hashCode override,
	 * so instances compare by reference, and the same row loaded in two sessions gives two unequal
	 * objects.
	 */
	private Long identificador;
	private Produto produto;
	/**
	 * Starts at 0 so a new row satisfies the non-null valor_desc column; storing null through the
	 * setter would fail that constraint on insert.
	 */
	private Double valorDesc = 0D;
	private TabelaDescFinanceiro tabelaDescFinanceiro;
	
	@Id
	@Column(name="ID_tabela_desc_financ_prod")
	@GeneratedValue(generator="sequence", strategy =GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_tabela_Desc_financ_prod")
	@DinamycReportMethods(name="Id. Tabela Desc. Financ. Produto")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador",name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador",name = "Identificador Produto"),
			                      @QueryFieldFinder(field = "produto.codigoAuxiliar",name = "Codigo auxiliar Produto"),
			                      @QueryFieldFinder(field = "produto.nome",name = "Produto")})
	@ForeignKey(name="FK_TABELA_DESC_FINANC_PROD_PROD")
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	@Column(name = "valor_desc", scale = 15, precision = 4,nullable=false)
	@DinamycReportMethods(name = "Valor Desc.")
	@QueryFieldFinder(name="Valor Desconto",field="valorDesc")
	public Double getValorDesc() {
		return valorDesc;
	}
	public void setValorDesc(Double valorDesc) {
		this.valorDesc = valorDesc;
	}
	
	/**
	 * This is the owning side of the parent's mappedBy collection. Adding a row only to the
	 * parent's list leaves id_tabela_desc_financeiro empty; this field must be set too. It loads
	 * lazily, unlike produto.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_tabela_desc_financeiro")
	@DinamycReportMethods(name = "Tabela Desc. Financeiro")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tabelaDescFinanceiro.identificador",name = "Identificador Tabela"),
            @QueryFieldFinder(field = "tabelaDescFinanceiro.descricao",name = "Tabela")})	
	@ForeignKey(name="FK_TABELA_DESC_FINANC_PROD_TAB")
	public TabelaDescFinanceiro getTabelaDescFinanceiro() {
		return tabelaDescFinanceiro;
	}
	public void setTabelaDescFinanceiro(TabelaDescFinanceiro tabelaDescFinanceiro) {
		this.tabelaDescFinanceiro = tabelaDescFinanceiro;
	}

	

}
