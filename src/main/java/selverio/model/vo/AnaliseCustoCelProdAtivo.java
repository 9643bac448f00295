/*
 * Stores the depreciation, maintenance and consumption amounts of one piece of equipment within a
 * cell cost-apportionment entry, as a JPA/Hibernate entity. Each row points to an Equipamento, an
 * optional MedidaConsumoAtivo and its parent AnaliseCustoCelProdRateio. It owns two child lists of
 * AnaliseCustoCelProdAtDepr and AnaliseCustoCelProdAtMan rows, which are saved and deleted with
 * it. The mapping annotations sit on the getters, so Hibernate reads and writes the state through
 * the getters and setters rather than the fields. Every amount has an "Inicial" counterpart, and
 * all of them start at 0.0.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Being Serializable means every object reachable from these fields must also be serializable
 * before a whole entity graph can be serialized.
 */
@Entity
@Table(name = "analise_custo_cel_prod_ativo")
@DinamycReportClass(name = "Analise Custo Cel Prod Ativo")
public class AnaliseCustoCelProdAtivo implements Serializable {
	
	private Long identificador;
	private Equipamento equipamento;
	/**
	 * This amount starts at 0.0 here, and the other amounts get 0.0 in the constructor. Either
	 * way, each Double column declared nullable = false holds a value before the first save.
	 */
	private Double valorDepreciacao = 0.0;
	private Double valorDepreciacaoInicial ;
	private Double valorManutencao;
	private Double valorManutencaoInicial;
	private MedidaConsumoAtivo medidaConsumoAtivo;
	private Double vrConsumoTotal = 0.0;
	private Double vrConsumoTotalInicial;
	private AnaliseCustoCelProdRateio analiseCustoCelProdRateio;
	/**
	 * The constructor creates both child lists as empty lists, so callers can add to them at once
	 * without a null check.
	 */
	private List<AnaliseCustoCelProdAtDepr> analiseCustoCelProdAtDepr;
	private List<AnaliseCustoCelProdAtMan> analiseCustoCelProdAtMan;

	/**
	 * Zeroes the amounts that are not set at their declaration and creates the two child lists.
	 * Hibernate also builds loaded rows through this no-argument constructor, and the setters then
	 * overwrite these defaults.
	 */
	public AnaliseCustoCelProdAtivo(){
		valorManutencao = 0.0;
		valorDepreciacaoInicial = 0.0;
		valorManutencaoInicial = 0.0;
		vrConsumoTotalInicial = 0.0;
		analiseCustoCelProdAtDepr = 	new ArrayList<AnaliseCustoCelProdAtDepr>();
		analiseCustoCelProdAtMan = new ArrayList<AnaliseCustoCelProdAtMan>();
	}
	
	/**
	 * The key is drawn from the database sequence GEN_analise_custo_cel_prod_ativ when the row is
	 * first persisted. Until then it is null on a new instance.
	 */
	@Id
	@Column(name = "ID_analise_custo_cel_prod_ativo", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cel_prod_ativ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The join column id_equipamento has no nullable flag, so the mapping allows a row without
	 * equipment.
	 */
	@ManyToOne
	@JoinColumn(name = "id_equipamento")
	@DinamycReportMethods(name = "Equipamento")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_AT_EQUIP")
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}
	
	@Column(name = "valor_depreciacao", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Depreciacao")
	public Double getValorDepreciacao() {
		return valorDepreciacao;
	}

	public void setValorDepreciacao(Double valorDepreciacao) {
		this.valorDepreciacao = valorDepreciacao;
	}
	
	/**
	 * This is the owning side of the link to the parent rateio, so the column
	 * id_analise_custo_cel_prod_rat is written from this property. A row that is only added to the
	 * parent's list, without this property set, is saved with no parent key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_cel_prod_rat")
	@DinamycReportMethods(name = "Analise custo Celula Produtiva Rateio")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_AT_PR_RAT")
	public AnaliseCustoCelProdRateio getAnaliseCustoCelProdRateio() {
		return analiseCustoCelProdRateio;
	}

	public void setAnaliseCustoCelProdRateio(
			AnaliseCustoCelProdRateio analiseCustoCelProd) {
		this.analiseCustoCelProdRateio = analiseCustoCelProd;
	}

	/**
	 * This is the inverse side: the foreign key is held by each AnaliseCustoCelProdAtDepr's
	 * analiseCustoCelProdAtivo property. Cascade ALL saves, updates and deletes the children with
	 * this row, and DELETE_ORPHAN deletes a child once it is removed from this list.
	 */
	@OneToMany(mappedBy="analiseCustoCelProdAtivo")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise Custo Celula Prod ativos")
	public List<AnaliseCustoCelProdAtDepr> getAnaliseCustoCelProdAtDepr() {
		return analiseCustoCelProdAtDepr;
	}

	/**
	 * With DELETE_ORPHAN, Hibernate tracks the collection it loaded, and swapping in a different
	 * list object can make it reject the flush. Clearing and refilling the existing list keeps
	 * orphan tracking working.
	 */
	public void setAnaliseCustoCelProdAtDepr(
			List<AnaliseCustoCelProdAtDepr> analiseCustoCelProdAtDepr) {
		this.analiseCustoCelProdAtDepr = analiseCustoCelProdAtDepr;
	}

	/**
	 * This link is optional and stays null until set, since neither the constructor nor a field
	 * initialiser fills it.
	 */
	@ManyToOne
	@JoinColumn(name = "id_medida_consumo_ativo")
	@DinamycReportMethods(name = "Medida Consumo Ativo")
	@ForeignKey(name = "FK_ANA_CUSTO_CEL_PROD_AT_MED_CO")
	public MedidaConsumoAtivo getMedidaConsumoAtivo() {
		return medidaConsumoAtivo;
	}

	public void setMedidaConsumoAtivo(MedidaConsumoAtivo medidaConsumoAtivo) {
		this.medidaConsumoAtivo = medidaConsumoAtivo;
	}
	
	/**
	 * The column is declared NOT NULL, and the 0.0 start value keeps an insert valid when no
	 * consumption total was set.
	 */
	@Column(name = "vr_consumo_total", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor consumo Total")
	public Double getVrConsumoTotal() {
		return vrConsumoTotal;
	}

	public void setVrConsumoTotal(Double vrConsumoTotal) {
		this.vrConsumoTotal = vrConsumoTotal;
	}

	/**
	 * Uses the same inverse mapping and cascade-with-orphan-removal rules as the depreciation
	 * list, applied to AnaliseCustoCelProdAtMan rows.
	 */
	@OneToMany(mappedBy="analiseCustoCelProdAtivo")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Analise Custo Celula Prod Manutencoes")
	public List<AnaliseCustoCelProdAtMan> getAnaliseCustoCelProdAtMan() {
		return analiseCustoCelProdAtMan;
	}

	public void setAnaliseCustoCelProdAtMan(
			List<AnaliseCustoCelProdAtMan> analiseCustoCelProdAtMan) {
		this.analiseCustoCelProdAtMan = analiseCustoCelProdAtMan;
	}
	
	@Column(name = "vr_manutencao", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Manutencao")
	public Double getValorManutencao() {
		return valorManutencao;
	}

	public void setValorManutencao(Double valorManutencao) {
		this.valorManutencao = valorManutencao;
	}

	/**
	 * The three Inicial columns sit alongside valorDepreciacao, valorManutencao and
	 * vrConsumoTotal. No code here copies a value into its initial counterpart, so callers must
	 * set each one themselves.
	 */
	@Column(name = "vr_depreciacao_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Depreciacao Inicial")
	public Double getValorDepreciacaoInicial() {
		return valorDepreciacaoInicial;
	}

	public void setValorDepreciacaoInicial(Double valorDepreciacaoInicial) {
		this.valorDepreciacaoInicial = valorDepreciacaoInicial;
	}
	
	@Column(name = "vr_manutencao_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Manutencao Inicial")
	public Double getValorManutencaoInicial() {
		return valorManutencaoInicial;
	}

	public void setValorManutencaoInicial(Double valorManutencaoInicial) {
		this.valorManutencaoInicial = valorManutencaoInicial;
	}

	@Column(name = "vr_consumo_total_inicial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Consumo Total Inicial")
	public Double getVrConsumoTotalInicial() {
		return vrConsumoTotalInicial;
	}

	public void setVrConsumoTotalInicial(Double vrConsumoTotalInicial) {
		this.vrConsumoTotalInicial = vrConsumoTotalInicial;
	}
	
}
