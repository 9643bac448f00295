/*
 * Maps one row of planej_vendas_producao_item to a JPA entity that ties a colour grade and a
 * product formula grade to a parent PlanejVendasProd, and holds that line's planned quantities,
 * costs, sale values, margins and capacity figures as Doubles. The mapping annotations sit on the
 * getters, so the persistence provider uses property access and reads and writes state through
 * these getters and setters. The constructor sets every numeric field to zero, so a freshly built
 * item already fills the not-null columns. The id stays null until the provider assigns it from
 * the GEN_planej_vendas_producao_item sequence on persist, and equality and hashing rest on that
 * id.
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
@Table(name="planej_vendas_producao_item")
@DinamycReportClass(name="Planejamento Vendas Producao Item")
public class PlanejVendasProdItens implements Serializable {

	/**
	 * Null until persisted; equals and hashCode both depend on it, so its change from null to a
	 * value alters how the item compares.
	 */
	private Long identificador;
	private String observacao;
	/**
	 * Lazily loaded reference; toString reads it, so it should be set before the item is printed
	 * or logged.
	 */
	private GradeCor gradeCor;
	private GradeFormulaProduto gradeFormulaProduto;
	/**
	 * Owning plan; many items point at one PlanejVendasProd through the id_planej_vendas_prod
	 * column.
	 */
	private PlanejVendasProd planejamentoVendasProd;
	/**
	 * This Double and every one below it map to nullable=false columns, which is why the
	 * constructor zeroes them all.
	 */
	private Double quantidadePlanProducao;
	private Double quantidadePlanVendaPed;
	private Double quantidadePlanVendaMan;
	private Double quantidadePlanVendaTotal;
	private Double margemLucro;
	private Double valorCustoPrMedio;
	private Double valorCustoUltCusto;
	private Double valorVendaUnit;
	private Double valorTotalVenda;
	private Double valorMargemPrMedio;
	private Double valorMargemUltCusto;
	private Double capacidadeProdutivaTotal;
	private Double capacidadeProdutivaUtilizada;
	
	private Double valorDifMargemPrMedio;
	private Double valorDifMargemTotal;

	/**
	 * Zeroing each Double means an item saved without its figures stores 0 rather than breaking
	 * the not-null columns, and a caller unboxing a getter result gets 0 instead of a
	 * NullPointerException. The identifier, the observation and the three references stay null.
	 */
	public PlanejVendasProdItens(){
		
		this.quantidadePlanProducao = 0d;
		this.quantidadePlanVendaPed = 0d;
		this.quantidadePlanVendaMan = 0d;
		this.quantidadePlanVendaTotal = 0d;
		this.margemLucro = 0d;
		this.valorCustoPrMedio = 0d;
		this.valorCustoUltCusto = 0d;
		this.valorVendaUnit = 0d;
		this.valorTotalVenda = 0d;
		this.valorMargemPrMedio = 0d;
		this.valorMargemUltCusto = 0d;
		this.valorDifMargemPrMedio = 0d;
		this.valorDifMargemTotal = 0d;
		this.capacidadeProdutivaTotal = 0d;
		this.capacidadeProdutivaUtilizada = 0d;
		
	}
	
	/**
	 * The generator named sequence is backed by the database sequence
	 * GEN_planej_vendas_producao_item, so the key exists only once the entity has been persisted.
	 */
	@Id    	
	@Column ( name="ID_planej_vendas_producao_item", nullable = false, unique=true)	
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName = "GEN_planej_vendas_producao_item")
	@DinamycReportMethods(name="Identificador") 
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Normally left to the provider; setting it by hand also changes the result of equals and
	 * hashCode.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Free text, capped at 1000 characters by the column length.
	 */
	@Column(name="observacao",length=1000)
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Lazy many-to-one: the getter may return an uninitialised proxy that loads the colour grade
	 * on first use.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name ="id_grade_cor")
	@DinamycReportMethods(name="Grade Cor") 
	@ForeignKey(name="FK_planej_v_prod_it_gr_cor")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * Lazy reference to the formula grade, joined through id_grade_form_prod.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name ="id_grade_form_prod")
	@DinamycReportMethods(name="Formulacao") 
	@ForeignKey(name="FK_planej_v_prod_it_gr_form_pr")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	/**
	 * Lazy back-reference to the owning plan, joined through id_planej_vendas_prod.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name ="id_planej_vendas_prod")	
	@DinamycReportMethods(name="Planejamento Vendas Produto")
	@ForeignKey(name="FK_planej_v_prod_it_pl_v_prod")	
	public PlanejVendasProd getPlanejamentoVendasProd() {
		return planejamentoVendasProd;
	}

	public void setPlanejamentoVendasProd(
			PlanejVendasProd planejamentoVendasProd) {
		this.planejamentoVendasProd = planejamentoVendasProd;
	}
	
	/**
	 * The setters for these numeric columns accept null even though the columns are not nullable,
	 * so callers must keep every value set before saving.
	 */
	@Column(name="quantidade_plan_producao", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Quantidade Planejamento Producao")
	public Double getQuantidadePlanProducao() {
		return quantidadePlanProducao;
	}

	public void setQuantidadePlanProducao(Double quantidadePlanProducao) {
		this.quantidadePlanProducao = quantidadePlanProducao;
	}

	@Column(name="quantidade_plan_venda_ped", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Quantidade Planejamento Venda Pedidos")
	public Double getQuantidadePlanVendaPed() {
		return quantidadePlanVendaPed;
	}

	public void setQuantidadePlanVendaPed(Double quantidadePlanVendaPed) {
		this.quantidadePlanVendaPed = quantidadePlanVendaPed;
	}

	@Column(name="quantidade_plan_venda_man", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Quantidade Planejamento Venda Manual")
	public Double getQuantidadePlanVendaMan() {
		return quantidadePlanVendaMan;
	}

	public void setQuantidadePlanVendaMan(Double quantidadePlanVendaMan) {
		this.quantidadePlanVendaMan = quantidadePlanVendaMan;
	}

	@Column(name="quantidade_plan_venda_tot", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Quantidade Planejamento Venda Total")
	public Double getQuantidadePlanVendaTotal() {
		return quantidadePlanVendaTotal;
	}

	public void setQuantidadePlanVendaTotal(Double quantidadePlanVendaTotal) {
		this.quantidadePlanVendaTotal = quantidadePlanVendaTotal;
	}
	
	@Column(name="margem_lucro", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Margem Lucro")
	public Double getMargemLucro() {
		return margemLucro;
	}

	public void setMargemLucro(Double margemLucro) {
		this.margemLucro = margemLucro;
	}

	@Column(name="valor_custo_pr_medio", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Custo Pr. Medio")
	public Double getValorCustoPrMedio() {
		return valorCustoPrMedio;
	}

	public void setValorCustoPrMedio(Double valorCustoPrMedio) {
		this.valorCustoPrMedio = valorCustoPrMedio;
	}

	@Column(name="valor_custo_ult_custo", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Custo Ult Custo")	
	public Double getValorCustoUltCusto() {
		return valorCustoUltCusto;
	}

	public void setValorCustoUltCusto(Double valorCustoUltCusto) {
		this.valorCustoUltCusto = valorCustoUltCusto;
	}
	
	@Column(name="valor_cap_produtiva_total", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Capacidade Produtiva Total")	
	public Double getCapacidadeProdutivaTotal() {
		return capacidadeProdutivaTotal;
	}

	public void setCapacidadeProdutivaTotal(Double capacidadeProdutivaTotal) {
		this.capacidadeProdutivaTotal = capacidadeProdutivaTotal;
	}

	@Column(name="valor_cap_prod_utilizada", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Capacidade Produtiva Utilizada")	
	public Double getCapacidadeProdutivaUtilizada() {
		return capacidadeProdutivaUtilizada;
	}

	public void setCapacidadeProdutivaUtilizada(Double capacidadeProdutivaUtilizada) {
		this.capacidadeProdutivaUtilizada = capacidadeProdutivaUtilizada;
	}

	@Column(name="valor_venda_unit", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Venda Unitario")
	public Double getValorVendaUnit() {
		return valorVendaUnit;
	}

	public void setValorVendaUnit(Double valorVendaUnit) {
		this.valorVendaUnit = valorVendaUnit;
	}

	@Column(name="valor_total_venda", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Total Venda")
	public Double getValorTotalVenda() {
		return valorTotalVenda;
	}

	public void setValorTotalVenda(Double valorTotalVenda) {
		this.valorTotalVenda = valorTotalVenda;
	}

	@Column(name="valor_margem_pr_medio", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Margem Pr Medio")	
	public Double getValorMargemPrMedio() {
		return valorMargemPrMedio;
	}

	public void setValorMargemPrMedio(Double valorMargemPrMedio) {
		this.valorMargemPrMedio = valorMargemPrMedio;
	}

	@Column(name="valor_margem_ult_custo", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Margem Ult Custo")
	public Double getValorMargemUltCusto() {
		return valorMargemUltCusto;
	}

	public void setValorMargemUltCusto(Double valorMargemUltCusto) {
		this.valorMargemUltCusto = valorMargemUltCusto;
	}
	
	@Column(name="valor_dif_margem_pr_medio", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Diferenca Margem Pr Medio")
	public Double getValorDifMargemPrMedio() {
		return valorDifMargemPrMedio;
	}

	public void setValorDifMargemPrMedio(Double valorDifMargemPrMedio) {
		this.valorDifMargemPrMedio = valorDifMargemPrMedio;
	}
	
	@Column(name="valor_dif_margem_tot", scale= 15, precision = 6, nullable = false)
	@DinamycReportMethods(name="Valor Diferenca Margem Total")
	public Double getValorDifMargemTotal() {
		return valorDifMargemTotal;
	}

	public void setValorDifMargemTotal(Double valorDifMargemTotal) {
		this.valorDifMargemTotal = valorDifMargemTotal;
	}
	
	
	/**
	 * Delegates to the colour grade's toString, so gradeCor must be non-null; when it is a lazy
	 * proxy, this call loads the referenced row.
	 */
	@Override
	public String toString(){
		
		return getGradeCor().toString();
		
	}
	
	/**
	 * Compares through getIdentificador rather than the field, so a lazily loaded proxy, whose own
	 * fields are unset, still compares by its real id; instanceof also accepts such proxy
	 * subclasses.
	 */
	@Override
	public boolean equals(Object other) {
				
		// instanceof also gives false for a null argument.
		if ( !(other instanceof PlanejVendasProdItens ) )
			return false;
		
		PlanejVendasProdItens castOther = (PlanejVendasProdItens) other;
		
		if (castOther==null)
			return false;
		
		// Identity rests on the generated identifier; an unsaved item, with null id, is equal
		// only to itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return this == castOther;
		// Two saved items are equal when their ids match, for example 42 and 42, whatever their
		// quantities or values.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		
	}
	
	/**
	 * Hashes the id alone to stay consistent with equals. Every item with a null id shares one
	 * hash, and the hash changes once an id is assigned, so an item put into a hash-based set
	 * before persisting is not found by lookup afterward.
	 */
	@Override
	public int hashCode() {
		
		// With the commons-lang defaults (start 17, multiplier 37), a null id hashes to 17 * 37 =
		// 629 and id 1 hashes to 629 + 1 = 630.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
		
	}
	
}
