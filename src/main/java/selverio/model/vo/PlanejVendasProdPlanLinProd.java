/*
 * Maps planej_vendas_plan_lin_pr as a JPA link entity that joins one PlanejVendasProd to one
 * PlanejamentoProdLinhaProd and has a sequence-generated id of its own. The annotations sit on the
 * getters, so the provider reaches state through them, and both references are lazy many-to-one
 * associations. No equals or hashCode is defined, so instances compare by object identity.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="planej_vendas_plan_lin_pr")
@DinamycReportClass(name="Planejamento Vendas Prod Planej Linha Prod")  
public class PlanejVendasProdPlanLinProd implements Serializable {

	/**
	 * Null until persisted, then taken from the GEN_planej_vendas_plan_lin_pr sequence.
	 */
	private Long identificador;
	private PlanejVendasProd planejVendasProd;
	private PlanejamentoProdLinhaProd planejProdLinhaProd;
	
	@Id    	
	@Column ( name="ID_planej_vendas_plan_lin_pr", nullable = false, unique=true)	
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName = "GEN_planej_vendas_plan_lin_pr")
	@DinamycReportMethods(name="Identificador") 
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may hand back a proxy that loads the plan on first use.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name ="id_planej_vendas_prod")	
	@DinamycReportMethods(name="Planejamento Vendas Produto") 
	@ForeignKey(name="FK_pl_v_plan_lin_pr_pl_v_pr")	
	public PlanejVendasProd getPlanejVendasProd() {
		return planejVendasProd;
	}

	public void setPlanejVendasProd(PlanejVendasProd planejVendasProd) {
		this.planejVendasProd = planejVendasProd;
	}

	/**
	 * Lazy reference to the production-line planning row, joined through id_planej_prod_lin_prod.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name ="id_planej_prod_lin_prod")
	@DinamycReportMethods(name="Planejamento Producao Linha Producao") 
	@ForeignKey(name="FK_pl_v_plan_lin_pr_pl_lin_pr")
	public PlanejamentoProdLinhaProd getPlanejProdLinhaProd() {
		return planejProdLinhaProd;
	}

	public void setPlanejProdLinhaProd(
			PlanejamentoProdLinhaProd planejProdLinhaProd) {
		this.planejProdLinhaProd = planejProdLinhaProd;
	}
		
}
