/*
 * Stores, for one CelulaProdutiva inside one AnaliseCustoProd, a set of cost figures (custo
 * rateio, horas, custo hora, peso rateio), each paired with an Inicial counterpart, plus a Short
 * flag and a child list of AnaliseCustoCelProdItem. The field initializers and the constructor
 * give every Double column a zero start because those columns are declared nullable=false, so a
 * freshly built instance can be inserted without setting each figure. Hibernate accesses state
 * through the annotated getters. The items belong to this row and are saved and deleted along with
 * it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_cel_prod")
@DinamycReportClass(name = "Analise Custo Producao Celulas")
public class AnaliseCustoCelProd implements Serializable {

	/**
	 * Null until persist, when it is assigned from sequence GEN_analise_custo_cel_prod.
	 */
	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * Zeroed here, while horas, horasInicial and both pesoRateio fields are zeroed in the
	 * constructor, so all eight Double columns start at 0.0.
	 */
	private Double custoRateio = 0.00;
	private Double custoRateioInicial = 0.00;
	private Double horas;
	private Double horasInicial;
	private Double custoHora = 0.00;
	private Double custoHoraInicial = 0.00;
	private Double pesoRateio;
	private Double pesoRateioInicial;
	private List<AnaliseCustoCelProdItem> analiseCustoCelProdItem;
	private AnaliseCustoProd analiseCustoProd;
	private Short infValorCustoHrMan;
	
	/**
	 * Setting a figure to null through its setter undoes this start, and the insert or update can
	 * then be rejected by the not-null columns.
	 */
	public AnaliseCustoCelProd(){
		horas = 0.0;
		horasInicial = 0.0;
		pesoRateio = 0.0;
		pesoRateioInicial = 0.0;
		// Starts as an empty mutable list so items can be added before the first save.
		analiseCustoCelProdItem = new ArrayList<AnaliseCustoCelProdItem>();
		infValorCustoHrMan = 0;
		
	}
	
	@Id
	@Column(name = "ID_analise_custo_cel_prod", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_prod")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * No cascade: the cell must already be persistent before this row is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name="FK_ANALISE_CUSTO_CEL_PROD_CEL")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	@Column(name = "custo_rateio", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo Rateio")
	public Double getCustoRateio() {
		return custoRateio;
	}

	public void setCustoRateio(Double custoRateio) {
		this.custoRateio = custoRateio;
	}

	@Column(name = "custo_hora", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo Hora")
	public Double getCustoHora() {
		return custoHora;
	}

	public void setCustoHora(Double custoHora) {
		this.custoHora = custoHora;
	}

	@Column(name="peso_rateio", precision=4, scale = 15, nullable=false)
	@DinamycReportMethods(name = "Peso Rateio")
	public Double getPesoRateio() {
		return pesoRateio;
	}

	public void setPesoRateio(Double peso) {
		this.pesoRateio = peso;
	}

	/**
	 * mappedBy makes AnaliseCustoCelProdItem.analiseCustoCelProd the owning side, so adding an
	 * item here without setting that back-reference leaves its foreign key empty. ALL cascades
	 * save, update and delete to the items, and DELETE_ORPHAN deletes an item once it is removed
	 * from this list; on a managed instance change the list in place, because Hibernate rejects a
	 * replaced collection that carries delete-orphan.
	 */
	@OneToMany(mappedBy="analiseCustoCelProd")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise Custo Celula Producao")
	public List<AnaliseCustoCelProdItem> getAnaliseCustoCelProdItem() {
		return analiseCustoCelProdItem;
	}
	public void setAnaliseCustoCelProdItem(List<AnaliseCustoCelProdItem> analiseCustoCelProdItem) {
		this.analiseCustoCelProdItem = analiseCustoCelProdItem;
	}

	@Column(name="horas", precision=2, scale = 15, nullable=false)
	@DinamycReportMethods(name = "Horas")
	public Double getHoras() {
		return horas;
	}
	public void setHoras(Double horas) {
		this.horas = horas;
	}
	
	/**
	 * Parent analysis; no cascade, so it must be persisted before this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo Producao")
	@ForeignKey(name="FK_ANALISE_CUSTO_CEL_PROD_ANA")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}
	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}
	
	@Column(name = "custo_rateio_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo Rateio Inicial")
	public Double getCustoRateioInicial() {
		return custoRateioInicial;
	}
	
	public void setCustoRateioInicial(Double custoRateioInicial) {
		this.custoRateioInicial = custoRateioInicial;
	}
	
	@Column(name = "custo_hora_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Custo Hora Inicial")
	public Double getCustoHoraInicial() {
		return custoHoraInicial;
	}
	
	public void setCustoHoraInicial(Double custoHoraInicial) {
		this.custoHoraInicial = custoHoraInicial;
	}
	
	@Column(name="horas_inicial", precision=2, scale = 15, nullable=false)
	@DinamycReportMethods(name = "Horas Inicial")
	public Double getHorasInicial() {
		return horasInicial;
	}
	
	public void setHorasInicial(Double horasInicial) {
		this.horasInicial = horasInicial;
	}
	
	@Column(name="peso_rateio_inicial", precision=4, scale = 15, nullable=false)
	@DinamycReportMethods(name = "Peso rateio Inicial")
	public Double getPesoRateioInicial() {
		return pesoRateioInicial;
	}
	
	public void setPesoRateioInicial(Double pesoRateioInicial) {
		this.pesoRateioInicial = pesoRateioInicial;
	}
	
	/**
	 * Unlike the Double columns this one is not declared not-null, so a row stored with NULL loads
	 * as null despite the constructor's 0.
	 */
	@Column(name = "inf_valor_custo_hr_man")
	@DinamycReportMethods(name = "Informar valor custo Hr. Manual")
	public Short getInfValorCustoHrMan() {
		return infValorCustoHrMan;
	}
	
	public void setInfValorCustoHrMan(Short infValorCustoHrMan) {
		this.infValorCustoHrMan = infValorCustoHrMan;
	}
}
