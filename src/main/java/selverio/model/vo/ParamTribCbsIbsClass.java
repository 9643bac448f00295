/*
 * Holds one tax parametrization row of PARAM_TRIB_CBS_IBS_CLASS: a validity range, optional links
 * to Empresa, NaturezaOperacao and Ncm plus a free-text NBS code, the chosen IncidenciaCbsIbs and
 * ClassificacaoTributariaCbsIbs, and nine numeric rate and percentage columns. State is mapped
 * through the annotated getters, with every association loaded lazily. dataAtualizacao is the
 * @Version property, so concurrent edits are detected by optimistic locking. Equality uses the
 * identifier when both sides have one and falls back to reference identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * Tax reform (CBS, IBS and IS) parametrization: the CST, the tax classification and the rates
 * that apply, from a start date, to the documents of a company (all companies when empty), of a
 * nature of operation, NCM or NBS (any when empty).
 */
@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_CLASS")
@QueryClassFinder(name = "Parametrizacao Tributaria CBS/IBS")
@DinamycReportClass(name = "Parametrizacao Tributaria CBS/IBS")
public class ParamTribCbsIbsClass implements Serializable {

	/**
	 * Fixing the serial version keeps serialized instances readable across builds as long as the
	 * fields stay compatible, instead of depending on a value computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Filled and advanced by the provider as the optimistic-lock version: each update writes a new
	 * timestamp, and an update from a copy holding an older value is rejected instead of
	 * overwriting newer data.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * The two bounds are independent fields; nothing in this class checks that dataInicial
	 * precedes dataFinal or that either is set.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private NaturezaOperacao naturezaOperacao;
	private Ncm ncm;
	/**
	 * Kept as plain text instead of an association, so any string is accepted here; only the
	 * column definition limits it to 9 characters.
	 */
	private String nbs;
	private IncidenciaCbsIbs incidenciaTributaria;
	private ClassificacaoTributariaCbsIbs classificacaoTributaria;
	/**
	 * Each rate starts at 0.0 so a new instance writes zero instead of NULL for any rate the user
	 * never fills; a setter called with null still stores NULL.
	 */
	private Double aliquotaCBS = 0.0;
	private Double percRedAliquotaCBS = 0.0;
	private Double aliquotaIBSUF = 0.0;
	private Double percRedAliquotaIBSUF = 0.0;
	private Double aliquotaIBSMun = 0.0;
	private Double percRedAliquotaIBSMun = 0.0;
	private Double percDiferimento = 0.0;
	private Double aliquotaCredPresumidoCBS = 0.0;
	private Double aliquotaIS = 0.0;

	@Id
	@Column(name = "ID_PARAM_TRIB_CBS_IBS_CLASS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_TRIB_CBS_IBS_CLASS")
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
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a value carrying a time of 14:30 reads
	 * back with its time at midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_NAT_OP")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Ncm.class)
	@JoinColumn(name = "ID_NCM")
	@ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_NCM")
	@DinamycReportMethods(name = "NCM")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	/**
	 * The length only shapes the generated column; the setter neither trims nor checks the value,
	 * so a longer string reaches the database unchanged.
	 */
	@Column(name = "NBS", length = 9)
	@DinamycReportMethods(name = "NBS")
	public String getNbs() {
		return nbs;
	}

	public void setNbs(String nbs) {
		this.nbs = nbs;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
	@ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_INCID")
	@DinamycReportMethods(name = "Incidencia Tributaria")
	public IncidenciaCbsIbs getIncidenciaTributaria() {
		return incidenciaTributaria;
	}

	public void setIncidenciaTributaria(IncidenciaCbsIbs incidenciaTributaria) {
		this.incidenciaTributaria = incidenciaTributaria;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoTributariaCbsIbs.class)
	@JoinColumn(name = "ID_CLASSIFIC_TRIBUTAR")
	@ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_CLASSIF")
	@DinamycReportMethods(name = "Classificacao Tributaria")
	public ClassificacaoTributariaCbsIbs getClassificacaoTributaria() {
		return classificacaoTributaria;
	}

	public void setClassificacaoTributaria(ClassificacaoTributariaCbsIbs classificacaoTributaria) {
		this.classificacaoTributaria = classificacaoTributaria;
	}

	/**
	 * Precision 15 with scale 4 describes a column with up to 11 digits before the decimal point
	 * and 4 after it. The property is a Double, so a value such as 0.1 is held as the nearest
	 * binary fraction until the column stores it. The same column shape applies to every rate
	 * below.
	 */
	@Column(name = "ALIQUOTA_CBS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota CBS")
	public Double getAliquotaCBS() {
		return aliquotaCBS;
	}

	public void setAliquotaCBS(Double aliquotaCBS) {
		this.aliquotaCBS = aliquotaCBS;
	}

	@Column(name = "PERC_RED_ALIQUOTA_CBS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Perc. Reducao Aliquota CBS")
	public Double getPercRedAliquotaCBS() {
		return percRedAliquotaCBS;
	}

	public void setPercRedAliquotaCBS(Double percRedAliquotaCBS) {
		this.percRedAliquotaCBS = percRedAliquotaCBS;
	}

	@Column(name = "ALIQUOTA_IBSUF", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IBS UF")
	public Double getAliquotaIBSUF() {
		return aliquotaIBSUF;
	}

	public void setAliquotaIBSUF(Double aliquotaIBSUF) {
		this.aliquotaIBSUF = aliquotaIBSUF;
	}

	@Column(name = "PERC_RED_ALIQUOTA_IBSUF", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Perc. Reducao Aliquota IBS UF")
	public Double getPercRedAliquotaIBSUF() {
		return percRedAliquotaIBSUF;
	}

	public void setPercRedAliquotaIBSUF(Double percRedAliquotaIBSUF) {
		this.percRedAliquotaIBSUF = percRedAliquotaIBSUF;
	}

	@Column(name = "ALIQUOTA_IBSMUN", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IBS Mun.")
	public Double getAliquotaIBSMun() {
		return aliquotaIBSMun;
	}

	public void setAliquotaIBSMun(Double aliquotaIBSMun) {
		this.aliquotaIBSMun = aliquotaIBSMun;
	}

	@Column(name = "PERC_RED_ALIQUOTA_IBSMUN", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Perc. Reducao Aliquota IBS Mun.")
	public Double getPercRedAliquotaIBSMun() {
		return percRedAliquotaIBSMun;
	}

	public void setPercRedAliquotaIBSMun(Double percRedAliquotaIBSMun) {
		this.percRedAliquotaIBSMun = percRedAliquotaIBSMun;
	}

	@Column(name = "PERC_DIFERIMENTO", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Perc. Diferimento")
	public Double getPercDiferimento() {
		return percDiferimento;
	}

	public void setPercDiferimento(Double percDiferimento) {
		this.percDiferimento = percDiferimento;
	}

	@Column(name = "ALIQUOTA_CRED_PRESUMIDO_CBS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota Cred. Presumido CBS")
	public Double getAliquotaCredPresumidoCBS() {
		return aliquotaCredPresumidoCBS;
	}

	public void setAliquotaCredPresumidoCBS(Double aliquotaCredPresumidoCBS) {
		this.aliquotaCredPresumidoCBS = aliquotaCredPresumidoCBS;
	}

	@Column(name = "ALIQUOTA_IS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IS")
	public Double getAliquotaIS() {
		return aliquotaIS;
	}

	public void setAliquotaIS(Double aliquotaIS) {
		this.aliquotaIS = aliquotaIS;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString, the class name plus the hex of
		// hashCode(), which here is the overridden identifier-based hash. A saved one with
		// identifier 42 prints "Parametrizacao Tributaria CBS/IBS: 42".
		return identificador == null ? super.toString() : "Parametrizacao Tributaria CBS/IBS: " + identificador;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false without reaching the
		// casts below.
		if (!(other instanceof ParamTribCbsIbsClass)) {
			return false;
		}
		ParamTribCbsIbsClass castOther = (ParamTribCbsIbsClass) other;
		// When either identifier is missing, super.equals is Object's reference comparison: an
		// unsaved instance equals only itself, and a saved instance never equals an unsaved copy.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Both identifiers are present here, so instances holding 7L and 7L compare equal even
		// when they are distinct objects loaded in different sessions.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Agrees with equals in both branches: instances equal by identifier share the
		// identifier's hash, and instances equal by reference are the same object.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
