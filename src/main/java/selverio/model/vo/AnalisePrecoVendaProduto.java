/*
 * Maps one row of table analise_preco_venda_produto through Hibernate/JPA. The mapping annotations
 * sit on the getters, so the persistence layer reads and writes each column through its
 * getter/setter pair rather than the field. A row holds a block of percentage, value-range and
 * cost figures plus a description and notes, and points lazily at an Empresa and a GradeCor. It
 * owns two child lists that Hibernate saves and deletes along with it, and two one-to-one links
 * whose key lives in the other table. Equality and hashing come from the id alone, and the update
 * timestamp doubles as the optimistic-lock version.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="analise_preco_venda_produto")
@QueryClassFinder(name = "Analise Preco Venda Produto")
@DinamycReportClass(name = "Analise Preco Venda Produto")
public class AnalisePrecoVendaProduto implements Serializable {
	/**
	 * Null until the first save, when the value is drawn from the GEN_analise_preco_venda_produto
	 * sequence declared on the getter.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;	
	private GradeCor gradeCor;		
	/**
	 * Starts at 0 for a new row, but its column is nullable, unlike the figures below, so a null
	 * set here is written as null.
	 */
	private Short tipoPrecoCusto = (short) 0;
	
	
	/**
	 * Every figure in these blocks starts at 0.0 because its getter maps it to a column declared
	 * nullable = false, so a freshly built row already fills those not-null columns.
	 */
	private Double percLucro = 0.0;
	private Double percFrete = 0.0;
	private Double percSeguro = 0.0;
	private Double percDespAcessorias = 0.0;
	private Double percEncFinanceiros = 0.0;
	private Double nrDiasEncFinanceiros = 0.0;
	
	private Double menorValorVenda = 0.0;
	private Double maiorValorVenda = 0.0;
	private Double valorMedioVenda = 0.0;
	
	private Double menorValorTotal = 0.0;
	private Double maiorValorTotal = 0.0;
	private Double valorMedioTotal = 0.0;
	
	private Double custoMedio = 0.0;
	private Double ultimoCusto = 0.0;
	private Double custoInformado = 0.0;
	
	/**
	 * Child rows, one per UnidadeFederativa; a loaded row gets Hibernate's own collection here
	 * through the setter in place of the constructor's list.
	 */
	private List<AnalisePrecoVendaProdutoUF> analisePrecoVendaProdUF;
	
	private List<AnalisePrecoVendaProdCPFiscal> analisePrecoVendaProdCPFiscal;
	
	private String descricao;
	
	private Double percSimples = 0.0;
	private Double percContSocial = 0.0;
	private Double percIRPJ = 0.0;
	
	/**
	 * Both one-to-one links are inverse here: the foreign key lives in the other table, so setting
	 * only this side does not write the link.
	 */
	private AnalisePrVendaProdEnc analisePrVendaPCPEnc;
	private ItemCotacaoVendas itemCotacaoVendas;

	private String observacao;
	
	private Double percComissao = 0.0;
	private Double valorOutros = 0.0;
	private Double toleranciaPrecoAbaixo = 0.0;
	private Double toleranciaPrecoAcima = 0.0;
	
	/**
	 * Empty lists let a new row collect children before its first save without a null check.
	 */
	public AnalisePrecoVendaProduto() {
		super();	
		analisePrecoVendaProdUF = new ArrayList<AnalisePrecoVendaProdutoUF>();
		analisePrecoVendaProdCPFiscal = new ArrayList<AnalisePrecoVendaProdCPFiscal>();
	}
	
	@Id()
	@Column(name = "ID_analise_preco_venda_produto", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_preco_venda_produto")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores the date only, so any time of day on the Date is dropped when
	 * written.
	 */
	@Column(name="Data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name= "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy, so Hibernate may return an uninitialized proxy, and reading its fields after the
	 * session has closed throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ANA_PR_VEN_PROD_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Version
	@Column(name="Data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Setting this by hand changes the version Hibernate compares on the next update.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	
	
	@Column(name="tipo_preco_custo")
	@DinamycReportMethods(name = "Tipo Preco Custo")
	public Short getTipoPrecoCusto() {
		return tipoPrecoCusto;
	}

	public void setTipoPrecoCusto(Short tipoPrecoCusto) {
		this.tipoPrecoCusto = tipoPrecoCusto;
	}		

	@Column(name="perc_lucro", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual de lucro")
	public Double getPercLucro() {
		return percLucro;
	}

	public void setPercLucro(Double percLucro) {
		this.percLucro = percLucro;
	}

	@Column(name="perc_frete", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

	@Column(name="perc_seguro", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual de Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	@Column(name="perc_desp_acessorias", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual de Despesas Acessorias")
	public Double getPercDespAcessorias() {
		return percDespAcessorias;
	}

	public void setPercDespAcessorias(Double percDespAcessorias) {
		this.percDespAcessorias = percDespAcessorias;
	}

	@Column(name="perc_enc_financeiros", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual de Encargos Financeiros")
	public Double getPercEncFinanceiros() {
		return percEncFinanceiros;
	}

	public void setPercEncFinanceiros(Double percEncFinanceiros) {
		this.percEncFinanceiros = percEncFinanceiros;
	}

	@Column(name="nr_dias_enc_financeiros", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Nr dias Encargos Financeiros")
	public Double getNrDiasEncFinanceiros() {
		return nrDiasEncFinanceiros;
	}

	public void setNrDiasEncFinanceiros(Double nrDiasEncFinanceiros) {
		this.nrDiasEncFinanceiros = nrDiasEncFinanceiros;
	}
	
	/**
	 * Inverse side: each child's analisePrecoVendaProd property holds the foreign key, so a child
	 * added here must also point back to this row or its link is not written. Cascade ALL with
	 * DELETE_ORPHAN saves and deletes the children together with this row and deletes any child
	 * removed from the list. On a loaded row, change the returned list rather than passing a new
	 * one to the setter, since Hibernate rejects a replaced delete-orphan collection at flush.
	 */
	@OneToMany(mappedBy = "analisePrecoVendaProd")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise preco venda UF")
	public List<AnalisePrecoVendaProdutoUF> getAnalisePrecoVendaProdUF() {
		return analisePrecoVendaProdUF;
	}

	public void setAnalisePrecoVendaProdUF(
			List<AnalisePrecoVendaProdutoUF> analisePrecoVendaProdUF) {
		this.analisePrecoVendaProdUF = analisePrecoVendaProdUF;
	}
	
	/**
	 * Returns the description unchanged, so a row without one yields null here.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
	/**
	 * Reads ids through the getter rather than the field, so a lazy Hibernate proxy, a subclass
	 * that passes the instanceof test, reports its real id. Other fields are ignored, so a
	 * detached copy and a managed instance of the same row compare equal even when their figures
	 * differ.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof AnalisePrecoVendaProduto) ) return false;
		AnalisePrecoVendaProduto castOther = (AnalisePrecoVendaProduto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther
				.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash: id 5 gives 17
	 * × 37 + 5 = 634, and a null id gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name ="descricao", length = 250)	
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name="Descricao")})
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Lazy like empresa. The query-field strings are dotted paths starting from this entity's
	 * gradeCor property, so renaming gradeCor or a property along produtoGrade.produto means
	 * updating them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Id. Produto"),			
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "C\u00f3d. Aux. Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto")})
	@ForeignKey(name = "FK_ANA_PR_VEN_PROD_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name="menor_valor_venda", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Menor Valor de Venda")
	public Double getMenorValorVenda() {
		return menorValorVenda;
	}

	public void setMenorValorVenda(Double menorValorVenda) {
		this.menorValorVenda = menorValorVenda;
	}

	@Column(name="maior_valor_venda", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Maior Valor de Venda")
	public Double getMaiorValorVenda() {
		return maiorValorVenda;
	}

	public void setMaiorValorVenda(Double maiorValorVenda) {
		this.maiorValorVenda = maiorValorVenda;
	}

	@Column(name="valor_medio_venda", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Medio Venda")
	public Double getValorMedioVenda() {
		return valorMedioVenda;
	}

	public void setValorMedioVenda(Double valorMedioVenda) {
		this.valorMedioVenda = valorMedioVenda;
	}

	@Column(name="menor_valor_total", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Menor Valor Total")
	public Double getMenorValorTotal() {
		return menorValorTotal;
	}

	public void setMenorValorTotal(Double menorValorTotal) {
		this.menorValorTotal = menorValorTotal;
	}

	@Column(name="maior_valor_total", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Maior Valor Total")
	public Double getMaiorValorTotal() {
		return maiorValorTotal;
	}

	public void setMaiorValorTotal(Double maiorValorTotal) {
		this.maiorValorTotal = maiorValorTotal;
	}

	@Column(name="valor_medio_total", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Medio Total")
	public Double getValorMedioTotal() {
		return valorMedioTotal;
	}

	public void setValorMedioTotal(Double valorMedioTotal) {
		this.valorMedioTotal = valorMedioTotal;
	}

	@Column(name="custo_medio", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Custo Medio")
	public Double getCustoMedio() {
		return custoMedio;
	}

	public void setCustoMedio(Double custoMedio) {
		this.custoMedio = custoMedio;
	}
	
	@Column(name="ultimo_custo", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Ultimo Preco Custo")
	public Double getUltimoCusto() {
		return ultimoCusto;
	}

	public void setUltimoCusto(Double ultimoCusto) {
		this.ultimoCusto = ultimoCusto;
	}

	@Column(name="custo_informado", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Custo informado")
	public Double getCustoInformado() {
		return custoInformado;
	}

	public void setCustoInformado(Double custoInformado) {
		this.custoInformado = custoInformado;
	}
	
	/**
	 * Same inverse, cascading mapping as the per-state list; FetchMode.SELECT loads these children
	 * with a separate select when first accessed rather than joining them into the parent's query.
	 */
	@OneToMany(mappedBy = "analisePrecoVendaProd")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise preco venda Cupom Fiscal")
	@Fetch(FetchMode.SELECT)
	public List<AnalisePrecoVendaProdCPFiscal> getAnalisePrecoVendaProdCPFiscal() {
		return analisePrecoVendaProdCPFiscal;
	}

	public void setAnalisePrecoVendaProdCPFiscal(
			List<AnalisePrecoVendaProdCPFiscal> analisePrecoVendaProdCPFiscal) {
		this.analisePrecoVendaProdCPFiscal = analisePrecoVendaProdCPFiscal;
	}

	@Column(name="perc_simples", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Simples")
	public Double getPercSimples() {
		return percSimples;
	}

	public void setPercSimples(Double percSimples) {
		this.percSimples = percSimples;
	}

	@Column(name="perc_cont_social", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Cont. Social")
	public Double getPercContSocial() {
		return percContSocial;
	}

	public void setPercContSocial(Double percContSocial) {
		this.percContSocial = percContSocial;
	}	
	
	@Column(name="perc_irpj", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual IRPJ")
	public Double getPercIRPJ() {
		return percIRPJ;
	}

	public void setPercIRPJ(Double percIRPJ) {
		this.percIRPJ = percIRPJ;
	}
	
	/**
	 * The key sits on AnalisePrVendaProdEnc's analisePrecoVendaProduto property; cascade ALL
	 * carries saves and deletes of this row over to that record.
	 */
	@OneToOne(mappedBy = "analisePrecoVendaProduto")
	@DinamycReportMethods(name = "Analise Preco PCP Encomenda")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public AnalisePrVendaProdEnc getAnalisePrVendaPCPEnc() {
		return analisePrVendaPCPEnc;
	}

	public void setAnalisePrVendaPCPEnc(AnalisePrVendaProdEnc analisePrVendaPCPEnc) {
		this.analisePrVendaPCPEnc = analisePrVendaPCPEnc;
	}

	@Column(name="observacao", length=5000)	
	@DinamycReportMethods(name = "Observacao")	
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "observacao", name="Observacao")})
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name="perc_comissao", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}
	
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	
	@Column(name="valor_outros", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getValorOutros() {
		return valorOutros;
	}
	
	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}
	
	/**
	 * No cascade, so the quotation item is saved and deleted on its own; the key is its
	 * analisePrecoVendaProd property.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "analisePrecoVendaProd")
	@DinamycReportMethods(name = "Item Cotacao Vendas")
	public ItemCotacaoVendas getItemCotacaoVendas() {
		return itemCotacaoVendas;
	}

	public void setItemCotacaoVendas(ItemCotacaoVendas itemCotacaoVendas) {
		this.itemCotacaoVendas = itemCotacaoVendas;
	}
	
	

	/**
	 * These two tolerance columns, unlike the figures above, allow null and use precision 15 with
	 * scale 2.
	 */
	@Column(name = "TOLERANCIA_PRECO_ABAIXO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Tolerancia Preco Abaixo")
	public Double getToleranciaPrecoAbaixo() {
		return toleranciaPrecoAbaixo;
	}

	public void setToleranciaPrecoAbaixo(Double toleranciaPrecoAbaixo) {
		this.toleranciaPrecoAbaixo = toleranciaPrecoAbaixo;
	}

	@Column(name = "TOLERANCIA_PRECO_ACIMA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Tolerancia Preco Acima")
	public Double getToleranciaPrecoAcima() {
		return toleranciaPrecoAcima;
	}

	public void setToleranciaPrecoAcima(Double toleranciaPrecoAcima) {
		this.toleranciaPrecoAcima = toleranciaPrecoAcima;
	}

}
