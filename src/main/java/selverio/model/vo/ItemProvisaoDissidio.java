/*
 * Maps ItemProvisaoDissidio to table item_provisao_dissidio_coletivo through JPA property access,
 * because the mapping annotations sit on the getters. Each row links a Colaborador and a
 * ProvisaoDissidioColetivo, both loaded lazily. It stores the fgts, inssEmpresa, terceiros, rat,
 * baseCalculo and totalProvisao amounts and a dataCompetencia date. Nothing is computed here:
 * callers fill the item through the setters, and the persistence provider reads it back through
 * the getters. Equality and hashing rest on the generated identificador alone.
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
@Table(name="item_provisao_dissidio_coletivo")
@QueryClassFinder(name = "Item Provisao Dissidio Coletivo")
@DinamycReportClass(name = "Item Provisao Dissidio Coletivo")
public class ItemProvisaoDissidio implements Serializable {
	
	private Long identificador;
	private Colaborador colaborador;
	private Double fgts;
	private Double inssEmpresa;
	private Double terceiros;
	private Double rat;
	/**
	 * baseCalculo gets 0.0 from its initializer, while the other amounts are zeroed in the
	 * constructor, so every new instance starts with all six amounts at 0.0.
	 */
	private Double baseCalculo=0.0;
	private ProvisaoDissidioColetivo provisaoDissidio;
	private Double totalProvisao;
	private Date dataCompetencia;

	/**
	 * Zeroing these amounts lets a fresh instance be persisted without a null in the
	 * nullable=false columns fgts, terceiros and total_provisao; identificador, both associations
	 * and dataCompetencia stay null.
	 */
	public ItemProvisaoDissidio(){
		rat=0.0;
		terceiros=0.0;
		inssEmpresa=0.0;
		fgts=0.0;
		totalProvisao=0.0;
	}
	
	/**
	 * The id is null on a new instance until the provider assigns it at persist time, using the
	 * generator named "sequence" that is backed by GEN_ITEM_PROVISAO_DISSIDIO.
	 */
	@Id
	@Column(name="ID_ITEM_PROVISAO_DISSIDIO", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_PROVISAO_DISSIDIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch, a loaded item may hold a proxy here that reads the Colaborador row on first
	 * access, and that access needs the persistence session to still be open.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name="id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name="FK_ITEM_PROVISAO_DISSIDIO_COLET")
	public Colaborador getColaborador() {
		return this.colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	

    @Column(name = "fgts", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "FGTS")
	public Double getFgts() {
		return fgts;
	}



	public void setFgts(Double fgts) {
		this.fgts = fgts;
	}


    @Column(name = "inss_empresa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Inss Empresa")
	public Double getInssEmpresa() {
		return inssEmpresa;
	}



	public void setInssEmpresa(Double inssEmpresa) {
		this.inssEmpresa = inssEmpresa;
	}


    @Column(name = "terceiros", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Terceiros")
	public Double getTerceiros() {
		return terceiros;
	}



	public void setTerceiros(Double terceiros) {
		this.terceiros = terceiros;
	}


    @Column(name = "rat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Rat")
	public Double getRat() {
		return rat;
	}



	public void setRat(Double rat) {
		this.rat = rat;
	}


    @Column(name = "base_calculo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base de Calculo")
	public Double getBaseCalculo() {
		return baseCalculo;
	}



	public void setBaseCalculo(Double baseCalculo) {
		this.baseCalculo = baseCalculo;
	}


	@ManyToOne(fetch=FetchType.LAZY, targetEntity = ProvisaoDissidioColetivo.class)
	@JoinColumn(name="id_provisao_dissidio")
	@DinamycReportMethods(name = "Provisao Dissidio Coletivo")
	@ForeignKey(name="FK_ITEM_PROVISAO_DISSIDIO")
	public ProvisaoDissidioColetivo getProvisaoDissidio() {
		return provisaoDissidio;
	}



	public void setProvisaoDissidio(ProvisaoDissidioColetivo provisaoDissidio) {
		this.provisaoDissidio = provisaoDissidio;
	}
	
	/**
	 * Two items are equal when their identificador values match. The id is read through the
	 * getter, so this also works on a lazy proxy. Two unsaved items, both with a null id, also
	 * compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemProvisaoDissidio))
			return false;
		ItemProvisaoDissidio castOther = (ItemProvisaoDissidio) other;
		if(castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador, matching equals. The hash changes once the id is assigned, so an
	 * item put into a hash-based set before it is persisted may not be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	 @Column(name = "total_provisao", scale = 15, precision = 2, nullable = false)
	 @DinamycReportMethods(name = "total_provisao")
	public Double getTotalProvisao() {
		return totalProvisao;
	}

	public void setTotalProvisao(Double totalProvisao) {
		this.totalProvisao = totalProvisao;
	}
	 
	 /**
	  * TemporalType.DATE stores only the calendar date and drops the time of day.
	  */
	 @Column(name = "data_competencia")
	 @DinamycReportMethods(name = "Data de Competencia")
	 @Temporal(TemporalType.DATE)
	public Date getDataCompetencia() {
		return dataCompetencia;
	}

	public void setDataCompetencia(Date dataCompetencia) {
		this.dataCompetencia = dataCompetencia;
	}
	

}
