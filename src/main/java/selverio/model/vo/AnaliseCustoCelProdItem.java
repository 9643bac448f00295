/*
 * Stores one line of a production-cell cost analysis as a JPA/Hibernate entity: an apportioned
 * cost with its initial amount, a description and a numeric tipo. Each line belongs to a parent
 * AnaliseCustoCelProd and may also point to a PlanoConta, a PlanoContaGerencial and an
 * AnaliseCustoCelRatOpTipo. It holds no logic of its own. Field initialisers keep the NOT NULL
 * cost columns filled for a fresh instance.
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
@Table(name = "analise_custo_cel_prod_item")
@DinamycReportClass(name = "Analise Custo Producao Celula Item")
public class AnaliseCustoCelProdItem implements Serializable{
	
	private Long identificador;
	private AnaliseCustoCelProd analiseCustoCelProd;
	/**
	 * Both cost fields start at 0.0 because their columns are declared NOT NULL. There is no
	 * explicit constructor, so these initialisers are the only defaults.
	 */
	private Double custoRateio = 0.0;
	private Double custoRateioInicial = 0.0;
	private String descricao;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGer;
	/**
	 * Defaults to 0 while the tipo column itself accepts null, so a null reaches the database only
	 * if setTipo(null) is called.
	 */
	private Short tipo = 0;
	private AnaliseCustoCelRatOpTipo analiseCustoOPTipo; 


	/**
	 * The key is drawn from the sequence GEN_analise_custo_cel_prod_item on first persist and is
	 * null before that.
	 */
	@Id
	@Column(name = "ID_analise_custo_cel_prod_item", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_prod_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "custo_rateio", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo Rateio")
	public Double getCustoRateio() {
		return custoRateio;
	}

	public void setCustoRateio(Double custoRateio) {
		this.custoRateio = custoRateio;
	}

	/**
	 * The column definition limits the description to 800 characters, and no length check is made
	 * here before saving.
	 */
	@Column(name = "descricao", length= 800)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The two account links are independent and optional: an item may reference one, both or
	 * neither, and no code here ties them together.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_ITEM")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	
	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * This is the owning side of the item-to-analysis link, so setting this property is what
	 * stores the parent key in id_analise_custo_cel_prod.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_cel_prod")
	@DinamycReportMethods(name = "Analise Custo Celula Producao Item")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_IT_CEL_PR")
	public AnaliseCustoCelProd getAnaliseCustoCelProd() {
		return analiseCustoCelProd;
	}

	public void setAnaliseCustoCelProd(AnaliseCustoCelProd analiseCustoCelProd) {
		this.analiseCustoCelProd = analiseCustoCelProd;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_IT_PC_GER")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}
	
	/**
	 * Declared NOT NULL like custoRateio and kept separately from it. Nothing here derives one
	 * amount from the other.
	 */
	@Column(name = "custo_rateio_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo rateio inicial")
	public Double getCustoRateioInicial() {
		return custoRateioInicial;
	}

	public void setCustoRateioInicial(Double custoRateioInicial) {
		this.custoRateioInicial = custoRateioInicial;
	}
	/**
	 * This link is optional and mapped through id_analise_custo_rat_op_tipo. The property name is
	 * analiseCustoOPTipo, not the type name, and that is the name HQL queries must use.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_rat_op_tipo")
	@DinamycReportMethods(name = "Tipo de rateio opcional")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_IT_OP_TIP")
	public AnaliseCustoCelRatOpTipo getAnaliseCustoOPTipo() {
		return analiseCustoOPTipo;
	}

	public void setAnaliseCustoOPTipo(AnaliseCustoCelRatOpTipo analiseCustoOPTipo) {
		this.analiseCustoOPTipo = analiseCustoOPTipo;
	}
}
