/*
 * Maps one row of ITEM_APURACIDADE_ESTOQUE. Each row is an item of an ApuracidadeEstoque, tied to
 * a GradeCor, a LoteFabricacao and a NaturezaRequisicao, that records initial and final quantity,
 * initial and final average price, and an accuracy figure. JPA reads and writes every column
 * through the annotated getters and the matching setters. The query-finder and dynamic-report
 * annotations expose the same getters to search screens and reports under the labels given.
 * Equality and hashing rest only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_APURACIDADE_ESTOQUE")
@QueryClassFinder(name = "Item Apuracidade de Estoque")
@DinamycReportClass(name = "Item Apuracidade de Estoque")
public class ItemApuracidadeEstoque implements Serializable {
	
	private Long identificador;
	private ApuracidadeEstoque apuracidadeEstoque;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	/**
	 * Numeric fields start at 0.0 and apuracidadeItem at 100.0, so a new item already holds values
	 * for the non-null QUANTIDADE_FINAL and APURACIDADE_ITEM columns unless a setter later stores
	 * null.
	 */
	private Double quantidadeInicial = 0.0;
	private Double quantidadeFinal = 0.0;
	private Double precoMedioInicial = 0.0;
	private Double precoMedioFinal = 0.0;
	private Double apuracidadeItem = 100.0;
	private NaturezaRequisicao naturezaRequisicao;
	

	@Id
	@Column(name="ID_ITEM_APURACIDADE_ESTOQUE",nullable=false,unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_APURACIDADE_ESTOQUE")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	
	/**
	 * Lazy fetch means this getter can return an uninitialised proxy that loads the parent row on
	 * first access, which needs an open session. No cascade is declared here, so the parent must
	 * already be saved when this item is flushed.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ApuracidadeEstoque.class)
	@JoinColumn(name="ID_APURACIDADE_ESTOQUE")
	@DinamycReportMethods(name = "Apuracidade Estoque")
	@ForeignKey(name="FK_ITEM_APUR_ESTOQUE_APUR_EST")
	public ApuracidadeEstoque getApuracidadeEstoque() {
		return apuracidadeEstoque;
	}

	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=GradeCor.class)
	@JoinColumn(name="ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_ITEM_APURACIDADE_ESTOQUE_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	
	/**
	 * Unlike the other three associations, persist and merge cascade to the lot, so a new, unsaved
	 * LoteFabricacao set here is stored or merged together with the item.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=LoteFabricacao.class)
	@Cascade( { CascadeType.MERGE, CascadeType.PERSIST })
	@JoinColumn(name="ID_LOTE_FABRICACAO")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_ITEM_APURACIDADE_EST_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}
	
	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}


	@Column(name="QUANTIDADE_INICIAL", scale = 15, precision = 6 )
	@DinamycReportMethods(name = "Quantidade Inicial" )
	public Double getQuantidadeInicial() {
		return quantidadeInicial;
	}
	

	@Column(name="QUANTIDADE_FINAL", scale = 15, precision = 6, nullable=false)
	@DinamycReportMethods(name = "Quantidade Final" )
	public Double getQuantidadeFinal() {
		return quantidadeFinal;
	}
	

	@Column(name="PRECO_MEDIO_INICIAL", scale = 15, precision = 6 )
	@DinamycReportMethods(name = "Preco Medio Inicial" )
	public Double getPrecoMedioInicial() {
		return precoMedioInicial;
	}
	

	@Column(name="PRECO_MEDIO_FINAL", scale = 15, precision = 6 )
	@DinamycReportMethods(name = "Preco Medio Final" )
	public Double getPrecoMedioFinal() {
		return precoMedioFinal;
	}
	

	/**
	 * The report label repeats the one used for the parent association, so dynamic reports show
	 * two columns named Apuracidade Estoque.
	 */
	@Column(name="APURACIDADE_ITEM", scale = 15, precision = 6, nullable=false)
	@DinamycReportMethods(name = "Apuracidade Estoque" )
	public Double getApuracidadeItem() {
		return apuracidadeItem;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=NaturezaRequisicao.class)
	@JoinColumn(name="ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@ForeignKey(name="FK_ITEM_APURACIDADE_ESTOQUE_NR")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}
	

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setApuracidadeEstoque(ApuracidadeEstoque apuracidadeEstoque) {
		this.apuracidadeEstoque = apuracidadeEstoque;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	public void setQuantidadeInicial(Double quantidadeInicial) {
		this.quantidadeInicial = quantidadeInicial;
	}
	
	public void setQuantidadeFinal(Double quantidadeFinal) {
		this.quantidadeFinal = quantidadeFinal;
	}

	public void setPrecoMedioInicial(Double precoMedioInicial) {
		this.precoMedioInicial = precoMedioInicial;
	}
	
	public void setPrecoMedioFinal(Double precoMedioFinal) {
		this.precoMedioFinal = precoMedioFinal;
	}
	
	public void setApuracidadeItem(Double apuracidadeItem) {
		this.apuracidadeItem = apuracidadeItem;
	}
	
	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}
	
	
	/**
	 * Equality rests on the identificador. An unsaved item with a null id equals only itself, so
	 * several new items stay separate entries in a HashSet.
	 */
	@Override
	public boolean equals(Object other) {
		if ( this == other ) return true;
		if ( !(other instanceof ItemApuracidadeEstoque) ) return false;
		ItemApuracidadeEstoque castOther = (ItemApuracidadeEstoque) other;
		// Once the identity check above has failed, a null id never matches, even against another
		// item whose id is also null.
		if ( this.getIdentificador() == null ) return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * The hash follows the identificador, so it changes once an id is assigned, and every unsaved
	 * item gets the same hash, the one produced for a null id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
