/*
 * Maps ItemProvisaoFerias to table item_provisao_ferias through JPA property access on the
 * getters. Each row belongs to a ProvisaoFerias and a Colaborador, both lazily loaded. It stores
 * salarioBase, vlrMedias, avos, vlrFerias, vlrFerias13, vlrInssEmpresa, vlrInssTerceiros, vlrFgts,
 * vlrMaiorRemuneracao, vlrRat, vlrAposentadoria25, vlrPis, valorMensal and ultimaDataFerias.
 * Values arrive already computed, either through the constructors or through the setters; nothing
 * here derives one amount from another. Equality and hashing use only the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="item_provisao_ferias")
@QueryClassFinder(name = "Item Provisao Ferias")
@DinamycReportClass(name = "Item Provisao Ferias")
public class ItemProvisaoFerias implements Serializable {

	private Long identificador;
	private ProvisaoFerias provisao;
	private Colaborador colaborador;
	private Double salarioBase;
	private Double vlrMedias;
	private Double avos;
	private Double vlrFerias;
	private Double vlrFerias13;	
	private Double vlrInssEmpresa;
	private Double vlrInssTerceiros;
	private Double vlrFgts;
	private Double vlrMaiorRemuneracao;
	private Double vlrRat;
	private Double vlrAposentadoria25;
	private Date ultimaDataFerias;
	private Double valorMensal;
	/**
	 * vlrPis is the only amount with a field initializer. It is therefore 0.0 after every
	 * constructor except the one that takes a vlrPis argument and overwrites it.
	 */
	private Double vlrPis = 0.0;

	/**
	 * Copies each argument as given, with no null check or zeroing, so a null argument stays null.
	 * provisao, identificador and valorMensal are left null, and vlrPis keeps 0.0.
	 * vlrInssTerceiros and vlrAposentadoria25 map to nullable=false columns, so they must be
	 * non-null before the row is persisted.
	 */
	public ItemProvisaoFerias(Colaborador colaborador, Double salarioBase,
			Double vlrMedias, Double avos, Double vlrFerias,
			Double vlrFerias13, Double vlrInssEmpresa,Double vlrInssTerceiros,
			Double vlrFgts, Double vlrMaiorRemuneracao,Double vlrRat,Double vlrAposentadoria25, Date ultimaDataFerias) {
		super();
		this.colaborador = colaborador;
		this.salarioBase = salarioBase;
		this.vlrMedias = vlrMedias;
		this.avos = avos;
		this.vlrFerias = vlrFerias;
		this.vlrFerias13 = vlrFerias13;
		
		this.vlrInssEmpresa = vlrInssEmpresa;
		this.vlrInssTerceiros = vlrInssTerceiros;
		this.vlrFgts = vlrFgts;
		this.vlrMaiorRemuneracao = vlrMaiorRemuneracao;
		this.vlrRat = vlrRat;
		this.vlrAposentadoria25 =vlrAposentadoria25;
		this.ultimaDataFerias = ultimaDataFerias;
	}

	/**
	 * Same as the constructor above, with the PIS charge on vacation and its third.
	 */
	public ItemProvisaoFerias(Colaborador colaborador, Double salarioBase,
			Double vlrMedias, Double avos, Double vlrFerias,
			Double vlrFerias13, Double vlrInssEmpresa, Double vlrInssTerceiros,
			Double vlrFgts, Double vlrMaiorRemuneracao, Double vlrRat, Double vlrAposentadoria25, Date ultimaDataFerias, Double vlrPis) {
		// Delegating first runs the field initializer and the shorter constructor's assignments,
		// then replaces vlrPis. For example, passing null here leaves vlrPis null instead of 0.0.
		this(colaborador, salarioBase, vlrMedias, avos, vlrFerias, vlrFerias13, vlrInssEmpresa, vlrInssTerceiros,
				vlrFgts, vlrMaiorRemuneracao, vlrRat, vlrAposentadoria25, ultimaDataFerias);
		this.vlrPis = vlrPis;
	}

	/**
	 * Zeroes every amount except vlrPis, which already holds its initializer value, so a blank
	 * instance has no null in any nullable=false column. ultimaDataFerias, provisao, colaborador
	 * and identificador stay null.
	 */
	public ItemProvisaoFerias(){
		this.salarioBase=0.0;
		this.vlrMedias=0.0;
		this.avos=0.0;
		this.vlrFerias=0.0;
		this.vlrFerias13=0.0;
		this.vlrInssEmpresa=0.0;
		this.vlrInssTerceiros=0.0;
		this.vlrFgts=0.0;
		this.vlrMaiorRemuneracao=0.0;
		this.vlrRat=0.0;
		this.vlrAposentadoria25=0.0;
		this.valorMensal=0.0;
	}
	
	/**
	 * The id stays null until the provider assigns it at persist time, using the generator named
	 * "sequence" that is backed by GEN_ITEM_PROVISAO_FERIAS.
	 */
	@Id
	@Column(name="ID_ITEM_PROVISAO_FERIAS", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_PROVISAO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A loaded item may hold a lazy proxy here that is read on first access, which requires the
	 * persistence session to still be open.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = ProvisaoFerias.class)
	@JoinColumn(name="ID_PROVISAO")
	@DinamycReportMethods(name = "Provisao")
	@ForeignKey(name="FK_ITEM_PROVISAO_FERIAS_PROVISA")
	public ProvisaoFerias getProvisao() {
		return provisao;
	}

	public void setProvisao(ProvisaoFerias provisao) {
		this.provisao = provisao;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name="ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name="FK_ITEM_PROVISAO_FERIAS_COLABOR")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

    @Column(name = "salario_base", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Salario Base")
	public Double getSalarioBase() {
		return salarioBase;
	}

	public void setSalarioBase(Double salarioBase) {
		this.salarioBase = salarioBase;
	}

    @Column(name = "vlr_medias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Medias")
	public Double getVlrMedias() {
		return vlrMedias;
	}

	public void setVlrMedias(Double vlrMedias) {
		this.vlrMedias = vlrMedias;
	}

    @Column(name = "avos", scale = 15, precision = 4)	
	@DinamycReportMethods(name = "Avos")
	public Double getAvos() {
		return avos;
	}

	public void setAvos(Double avos) {
		this.avos = avos;
	}

    @Column(name = "vlr_ferias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Ferias")
	public Double getVlrFerias() {
		return vlrFerias;
	}

	public void setVlrFerias(Double vlrFerias) {
		this.vlrFerias = vlrFerias;
	}

    @Column(name = "vlr_ferias_13", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Ferias 1/3")
	public Double getVlrFerias13() {
		return vlrFerias13;
	}

	public void setVlrFerias13(Double vlrFerias13) {
		this.vlrFerias13 = vlrFerias13;
	}

	@Column(name = "vlr_inss_empresa", scale = 15, precision = 4 )
	@DinamycReportMethods(name = "Vlr Inss Ferias")
	public Double getVlrInssEmpresa() {
		return vlrInssEmpresa;
	}

	public void setVlrInssEmpresa(Double vlrInssEmpresa) {
		this.vlrInssEmpresa = vlrInssEmpresa;
	}

    @Column(name = "vlr_inss_terceiros", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = " Vlr Inss Terceiros ")
	public Double getVlrInssTerceiros() {
		return vlrInssTerceiros;
	}

	public void setVlrInssTerceiros(Double vlrInssTerceiros) {
		this.vlrInssTerceiros = vlrInssTerceiros;
	}
		
	/**
	 * Two items are equal when identificador matches, read through the getter so that a lazy proxy
	 * compares correctly. instanceof already rejects null, and two unsaved items with null ids
	 * compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemProvisaoFerias))
			return false;
		ItemProvisaoFerias castOther = (ItemProvisaoFerias) other;
		
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only identificador, consistent with equals. The id is assigned on persist, so the hash
	 * of an unsaved item changes at that point, which matters for items held in hash-based
	 * collections.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	 @Column(name = "vlr_fgts", scale = 15, precision = 4)
	 @DinamycReportMethods(name = " Vlr Fgts " )
	public Double getVlrFgts() {
		return vlrFgts;
	}

	public void setVlrFgts(Double vlrFgts) {
		this.vlrFgts = vlrFgts;
	}

	 /**
	  * The property is vlrMaiorRemuneracao but the column is maior_remuneracao, so queries written
	  * against the table must use the column name.
	  */
	 @Column(name = "maior_remuneracao", scale = 15, precision = 4)
	 @DinamycReportMethods(name = " Vlr Maior Remuneração")
	public Double getVlrMaiorRemuneracao() {
		return vlrMaiorRemuneracao;
	}

	public void setVlrMaiorRemuneracao(Double vlrMaiorRemuneracao) {
		this.vlrMaiorRemuneracao = vlrMaiorRemuneracao;
	}

	  /**
	   * vlrRat is stored in a column named rat and appears in reports under the label rat.
	   */
	  @Column(name = "rat", scale = 15, precision = 2)
	  @DinamycReportMethods(name = "rat")
	public Double getVlrRat() {
		return vlrRat;
	}

	public void setVlrRat(Double vlrRat) {
		this.vlrRat = vlrRat;
	}

	  /**
	   * Unlike its neighbours, this getter carries no DinamycReportMethods label. Its column
	   * aposentadoria_vinte_cinco rejects null, so the argument constructors need a non-null
	   * vlrAposentadoria25.
	   */
	  @Column(name = "aposentadoria_vinte_cinco", scale = 15, precision = 2, nullable = false)
	public Double getVlrAposentadoria25() {
		return vlrAposentadoria25;
	}

	public void setVlrAposentadoria25(Double vlrAposentadoria25) {
		this.vlrAposentadoria25 = vlrAposentadoria25;
	}

	
    /**
     * TemporalType.DATE stores only the date of ultimaDataFerias, without the time of day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "ultima_data_ferias")
    @DinamycReportMethods(name = "Ultima Data Ferias")
	public Date getUltimaDataFerias() {
		return ultimaDataFerias;
	}

	public void setUltimaDataFerias(Date ultimaDataFerias) {
		this.ultimaDataFerias = ultimaDataFerias;
	}

	@Column(name = "vlr_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getVlrPis() {
		return vlrPis;
	}

	public void setVlrPis(Double vlrPis) {
		this.vlrPis = vlrPis;
	}

    /**
     * valorMensal is zeroed only by the no-arg constructor, and the other constructors never set
     * it, yet its column rejects null. Call setValorMensal before persisting an item built with
     * arguments.
     */
    @Column(name = "valor_mensal", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Mensal")
	public Double getValorMensal() {
		return valorMensal;
	}

	public void setValorMensal(Double valorMensal) {
		this.valorMensal = valorMensal;
	}

	
}
