/*
 * Maps one row of table BAIXA_TITULO_SPED_COFINS as a JPA entity. The mapping is read from the
 * annotated getters, because @Id sits on a getter, so each getter and setter pair must stay
 * together. A row links lazily to a BaixaTitulo, a SpedPisCofins and an
 * IndicadorNaturezaRetencaoFonte, and stores codRec, indNatRec, indDec and cnpj beside them.
 * Identity is the generated identificador: equals, hashCode and toString all use it, and they fall
 * back to Object behaviour while it is null.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * COFINS withheld at source on one settlement (BaixaTitulo), reported in register F600 of the
 * SPED PIS/COFINS file that points at it.
 */
@Entity
@Table(name = "BAIXA_TITULO_SPED_COFINS")
@QueryClassFinder(name = "Baixa Titulo Sped Cofins")
@DinamycReportClass(name = "Baixa Titulo Sped Cofins")
public class BaixaTituloSpedCofins implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the row is inserted, when Hibernate fills it from sequence
	 * GEN_BAIXA_TITULO_SPED_COFINS.
	 */
	private Long identificador;
	private BaixaTitulo baixaTitulo;
	private SpedPisCofins spedPisCofins;
	private IndicadorNaturezaRetencaoFonte indicadorNaturezaRetencaoFonte;
	/**
	 * The column is declared with length 6, so a stored value must fit in 6 characters.
	 */
	private String codRec;
	/**
	 * Both short indicators start at 0, so a new instance that never sets them persists 0 rather
	 * than NULL; a setter can still store null.
	 */
	private Short indNatRec = 0;
	private Short indDec = 0;
	/**
	 * Length 14 fits the 14 digits of a CNPJ but not its 18-character punctuated form.
	 */
	private String cnpj;

	@Id
	@Column(name = "ID_BAIXA_TITULO_SPED_COFINS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_TITULO_SPED_COFINS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: a loaded row may hold a Hibernate proxy here, initialised on first access, which
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BaixaTitulo.class)
	@JoinColumn(name = "ID_BAIXA_TITULO")
	@ForeignKey(name = "FK_BAI_TITU_SPED_COFI_BAI_TITU")
	@DinamycReportMethods(name = "Baixa Titulo")
	public BaixaTitulo getBaixaTitulo() {
		return baixaTitulo;
	}

	public void setBaixaTitulo(BaixaTitulo baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SpedPisCofins.class)
	@JoinColumn(name = "ID_SPED_PIS_COFINS")
	@ForeignKey(name = "FK_BAI_TIT_SPE_COF_SPE_PIS_COFI")
	@DinamycReportMethods(name = "Sped Pis Cofins")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}

	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorNaturezaRetencaoFonte.class)
	@JoinColumn(name = "ID_IND_NAT_RETENCAO_FONTE")
	@ForeignKey(name = "FK_BAI_TIT_SPE_COF_IND_NAT_RET")
	@DinamycReportMethods(name = "Indicador Natureza Retencao Fonte")
	public IndicadorNaturezaRetencaoFonte getIndicadorNaturezaRetencaoFonte() {
		return indicadorNaturezaRetencaoFonte;
	}

	public void setIndicadorNaturezaRetencaoFonte(IndicadorNaturezaRetencaoFonte indicadorNaturezaRetencaoFonte) {
		this.indicadorNaturezaRetencaoFonte = indicadorNaturezaRetencaoFonte;
	}

	@Column(name = "COD_REC", length = 6)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codRec", name = "Cod Rec") })
	@DinamycReportMethods(name = "Cod Rec")
	public String getCodRec() {
		return codRec;
	}

	public void setCodRec(String codRec) {
		this.codRec = codRec;
	}

	@Column(name = "IND_NAT_REC")
	@DinamycReportMethods(name = "Ind Nat Rec")
	public Short getIndNatRec() {
		return indNatRec;
	}

	public void setIndNatRec(Short indNatRec) {
		this.indNatRec = indNatRec;
	}

	@Column(name = "IND_DEC")
	@DinamycReportMethods(name = "Ind Dec")
	public Short getIndDec() {
		return indDec;
	}

	public void setIndDec(Short indDec) {
		this.indDec = indDec;
	}

	@Column(name = "CNPJ", length = 14)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cnpj", name = "Cnpj") })
	@DinamycReportMethods(name = "Cnpj")
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@Override
	public String toString() {
		// With id 7 this returns "Baixa Titulo Sped Cofins: 7"; with no id it returns Object's
		// class-name@hash text.
		return identificador == null ? super.toString() : "Baixa Titulo Sped Cofins: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof test rejects null and other types but accepts Hibernate proxy subclasses
		// of this entity.
		if (!(other instanceof BaixaTituloSpedCofins)) {
			return false;
		}
		// Ids are read through the getters rather than the fields, so a lazy proxy on the other
		// side yields its real id.
		BaixaTituloSpedCofins castOther = (BaixaTituloSpedCofins) other;
		// An unsaved side has no key to compare, so Object identity decides, and a new instance
		// equals only itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// When both ids are set, the result depends on the Long values alone: ids 5 and 5 are
		// equal, 5 and 6 are not, whatever the other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from identificador alone, which keeps it consistent with equals; its
		// value changes once the id is assigned on insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
