/*
 * Holds one persisted record of complementary payroll figures in FOLHA_COMPLEMENTAR_PERIODO: a
 * flat set of Double amounts (INSS, IRRF and FGTS bases and values, their Dec and Anterior
 * variants, the totals and vlrLiquido) plus three child collections. The children,
 * FolhaComplementarPeriodoItem, Rubricas1200 and Rubricas1210, each own the link back through a
 * folhaComplementarPeriodo property, and saving or deleting this record cascades to them. Equality
 * and hashing rest on the sequence-generated identificador, and dataAtualizacao serves as the
 * optimistic-lock version. Callers fill every field; this class computes and checks none of them.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Folha Complementar Periodo.
 */
@Entity
@Table(name = "FOLHA_COMPLEMENTAR_PERIODO")
@QueryClassFinder(name = "Folha Complementar Periodo")
@DinamycReportClass(name = "Folha Complementar Periodo")
public class FolhaComplementarPeriodo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list rather than null, so items can be added to a new record before it is
	 * ever saved; the same holds for the other two child lists.
	 */
	private List<FolhaComplementarPeriodoItem> folhaComplementarPeriodoItem = new ArrayList<FolhaComplementarPeriodoItem>();
	/**
	 * Every amount starts at 0.0 rather than null, so a new record persists zeros and can be
	 * summed without a null check; the setters can still put null in.
	 */
	private Double vrIrrf = 0.0;
	private Double vrIrrfDec = 0.0;
	private List<Rubricas1200> rubricas1200 = new ArrayList<Rubricas1200>();
	private Double vrInss = 0.0;
	private Double vrInssDec = 0.0;
	private Double baseInss = 0.0;
	private Double baseInssDec = 0.0;
	private Double baseFgts = 0.0;
	private Double vrFgts = 0.0;
	private Double baseIrrf = 0.0;
	private Double baseIrrfAnterior = 0.0;
	private Double nrDepIrrf = 0.0;
	private Double baseIrrfDec = 0.0;
	private Double baseIrrfDecAnterior = 0.0;
	private Double aliquotaIrrf = 0.0;
	private Double vrIrrfAnterior = 0.0;
	private Double aliquotaIrrfDec = 0.0;
	private Double vrIrrfDecAnterior = 0.0;
	private Double baseInssAnterior = 0.0;
	private Double baseInssDecAnterior = 0.0;
	private Double vrInssAnterior = 0.0;
	private Double vrInssdecAnterior = 0.0;
	private Double totalProventos = 0.0;
	private Double totalDescontos = 0.0;
	private Double vlrLiquido = 0.0;
	private List<Rubricas1210> rubricas1210 = new ArrayList<Rubricas1210>();

	@Id
	@Column(name = "ID_FOLHA_COMPLEMENTAR_PERIODO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FOLHA_COMPLEMENTAR_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * The persistence provider maintains this value; setting it by hand changes what the next
	 * update compares against.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * mappedBy makes FolhaComplementarPeriodoItem.folhaComplementarPeriodo the owning side, so an
	 * item added here is linked in the database only if that back-reference is set too. Cascade
	 * ALL carries save, update and delete to the items, and DELETE_ORPHAN deletes an item once it
	 * is removed from this list. The list loads lazily, so it must be read while the session that
	 * loaded this record is still open.
	 */
	@OneToMany(mappedBy = "folhaComplementarPeriodo", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Folha Complementar Periodo Item")
	public List<FolhaComplementarPeriodoItem> getFolhaComplementarPeriodoItem() {
		return folhaComplementarPeriodoItem;
	}

	/**
	 * With delete-orphan, Hibernate tracks the list instance it loaded; on a managed record,
	 * change that list's contents instead of passing in a new list.
	 */
	public void setFolhaComplementarPeriodoItem(List<FolhaComplementarPeriodoItem> folhaComplementarPeriodoItem) {
		this.folhaComplementarPeriodoItem = folhaComplementarPeriodoItem;
	}

	/**
	 * All amount columns declare precision 15 and scale 2, but the values are Java Double and so
	 * hold binary floating-point approximations; 0.1 plus 0.2 comes out as 0.30000000000000004
	 * until something rounds it.
	 */
	@Column(name = "VR_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Irrf")
	public Double getVrIrrf() {
		return vrIrrf;
	}

	public void setVrIrrf(Double vrIrrf) {
		this.vrIrrf = vrIrrf;
	}

	@Column(name = "VR_IRRF_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Irrf Dec")
	public Double getVrIrrfDec() {
		return vrIrrfDec;
	}

	public void setVrIrrfDec(Double vrIrrfDec) {
		this.vrIrrfDec = vrIrrfDec;
	}

	/**
	 * Same contract as the item list: each Rubricas1200 must point back through its
	 * folhaComplementarPeriodo property, removals from the list delete orphans, and access is
	 * lazy.
	 */
	@OneToMany(mappedBy = "folhaComplementarPeriodo", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Rubricas1200")
	public List<Rubricas1200> getRubricas1200() {
		return rubricas1200;
	}

	public void setRubricas1200(List<Rubricas1200> rubricas1200) {
		this.rubricas1200 = rubricas1200;
	}

	@Column(name = "VR_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Inss")
	public Double getVrInss() {
		return vrInss;
	}

	public void setVrInss(Double vrInss) {
		this.vrInss = vrInss;
	}

	@Column(name = "VR_INSS_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Inss Dec")
	public Double getVrInssDec() {
		return vrInssDec;
	}

	public void setVrInssDec(Double vrInssDec) {
		this.vrInssDec = vrInssDec;
	}

	@Column(name = "BASE_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Inss")
	public Double getBaseInss() {
		return baseInss;
	}

	public void setBaseInss(Double baseInss) {
		this.baseInss = baseInss;
	}

	@Column(name = "BASE_INSS_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Inss Dec")
	public Double getBaseInssDec() {
		return baseInssDec;
	}

	public void setBaseInssDec(Double baseInssDec) {
		this.baseInssDec = baseInssDec;
	}

	@Column(name = "BASE_FGTS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Fgts")
	public Double getBaseFgts() {
		return baseFgts;
	}

	public void setBaseFgts(Double baseFgts) {
		this.baseFgts = baseFgts;
	}

	@Column(name = "VR_FGTS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Fgts")
	public Double getVrFgts() {
		return vrFgts;
	}

	public void setVrFgts(Double vrFgts) {
		this.vrFgts = vrFgts;
	}

	@Column(name = "BASE_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf")
	public Double getBaseIrrf() {
		return baseIrrf;
	}

	public void setBaseIrrf(Double baseIrrf) {
		this.baseIrrf = baseIrrf;
	}

	@Column(name = "BASE_IRRF_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf Anterior")
	public Double getBaseIrrfAnterior() {
		return baseIrrfAnterior;
	}

	public void setBaseIrrfAnterior(Double baseIrrfAnterior) {
		this.baseIrrfAnterior = baseIrrfAnterior;
	}

	@Column(name = "NR_DEP_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Nr Dep Irrf")
	public Double getNrDepIrrf() {
		return nrDepIrrf;
	}

	public void setNrDepIrrf(Double nrDepIrrf) {
		this.nrDepIrrf = nrDepIrrf;
	}

	@Column(name = "BASE_IRRF_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf Dec")
	public Double getBaseIrrfDec() {
		return baseIrrfDec;
	}

	public void setBaseIrrfDec(Double baseIrrfDec) {
		this.baseIrrfDec = baseIrrfDec;
	}

	@Column(name = "BASE_IRRF_DEC_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Irrf Dec Anterior")
	public Double getBaseIrrfDecAnterior() {
		return baseIrrfDecAnterior;
	}

	public void setBaseIrrfDecAnterior(Double baseIrrfDecAnterior) {
		this.baseIrrfDecAnterior = baseIrrfDecAnterior;
	}

	@Column(name = "ALIQUOTA_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Irrf")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	@Column(name = "VR_IRRF_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Irrf Anterior")
	public Double getVrIrrfAnterior() {
		return vrIrrfAnterior;
	}

	public void setVrIrrfAnterior(Double vrIrrfAnterior) {
		this.vrIrrfAnterior = vrIrrfAnterior;
	}

	@Column(name = "ALIQUOTA_IRRF_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Irrf Dec")
	public Double getAliquotaIrrfDec() {
		return aliquotaIrrfDec;
	}

	public void setAliquotaIrrfDec(Double aliquotaIrrfDec) {
		this.aliquotaIrrfDec = aliquotaIrrfDec;
	}

	@Column(name = "VR_IRRF_DEC_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Irrf Dec Anterior")
	public Double getVrIrrfDecAnterior() {
		return vrIrrfDecAnterior;
	}

	public void setVrIrrfDecAnterior(Double vrIrrfDecAnterior) {
		this.vrIrrfDecAnterior = vrIrrfDecAnterior;
	}

	@Column(name = "BASE_INSS_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Inss Anterior")
	public Double getBaseInssAnterior() {
		return baseInssAnterior;
	}

	public void setBaseInssAnterior(Double baseInssAnterior) {
		this.baseInssAnterior = baseInssAnterior;
	}

	@Column(name = "BASE_INSS_DEC_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Inss Dec Anterior")
	public Double getBaseInssDecAnterior() {
		return baseInssDecAnterior;
	}

	public void setBaseInssDecAnterior(Double baseInssDecAnterior) {
		this.baseInssDecAnterior = baseInssDecAnterior;
	}

	@Column(name = "VR_INSS_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Inss Anterior")
	public Double getVrInssAnterior() {
		return vrInssAnterior;
	}

	public void setVrInssAnterior(Double vrInssAnterior) {
		this.vrInssAnterior = vrInssAnterior;
	}

	@Column(name = "VR_INSSDEC_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Inssdec Anterior")
	public Double getVrInssdecAnterior() {
		return vrInssdecAnterior;
	}

	public void setVrInssdecAnterior(Double vrInssdecAnterior) {
		this.vrInssdecAnterior = vrInssdecAnterior;
	}

	@Column(name = "TOTAL_PROVENTOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Total Proventos")
	public Double getTotalProventos() {
		return totalProventos;
	}

	public void setTotalProventos(Double totalProventos) {
		this.totalProventos = totalProventos;
	}

	@Column(name = "TOTAL_DESCONTOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Total Descontos")
	public Double getTotalDescontos() {
		return totalDescontos;
	}

	public void setTotalDescontos(Double totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	@Column(name = "VLR_LIQUIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vlr Liquido")
	public Double getVlrLiquido() {
		return vlrLiquido;
	}

	public void setVlrLiquido(Double vlrLiquido) {
		this.vlrLiquido = vlrLiquido;
	}

	/**
	 * Rubricas1210 follows the same mappedBy, cascade, orphan-removal and lazy-load rules as the
	 * other two child lists.
	 */
	@OneToMany(mappedBy = "folhaComplementarPeriodo", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Rubricas1210")
	public List<Rubricas1210> getRubricas1210() {
		return rubricas1210;
	}

	public void setRubricas1210(List<Rubricas1210> rubricas1210) {
		this.rubricas1210 = rubricas1210;
	}

	@Override
	public String toString() {
		// An unsaved record prints as class name plus hex hash; once saved, identificador 42 gives
		// Folha Complementar Periodo: 42.
		return identificador == null ? super.toString() : "Folha Complementar Periodo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null and accepts subclasses, which lets a Hibernate lazy proxy
		// of this entity compare equal to the loaded instance.
		if (!(other instanceof FolhaComplementarPeriodo)) {
			return false;
		}
		FolhaComplementarPeriodo castOther = (FolhaComplementarPeriodo) other;
		// Ids are read through getters on both sides because a lazy proxy keeps its state behind
		// its accessors, not in its own fields.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// With both ids set, 7 and 7 are equal even for two separate objects loaded in different
		// sessions, while 7 and 8 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identificador, matching equals for saved records; before persist every
		// instance hashes alike, and the hash changes once the id is assigned, so an instance put
		// in a HashSet before saving is not found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
