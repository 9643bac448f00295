/*
 * Persistent record of the monetary and tax figures of one Cte: the service and receivable
 * amounts, two parallel ICMS groups (own and OutraUf), an ICMS breakdown with presumed credit, PIS
 * and COFINS, a discount, and the Simples ICMS amount and rate. Every mapping sits on the getters,
 * so the persistence provider reads and writes each value through its getter/setter pair. No
 * method computes, rounds or validates anything, so each figure is stored exactly as it was set.
 * The instance points to its Cte and to incidence lookup rows through lazily loaded many-to-one
 * links.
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

/**
 * Inherits Object equality, so two instances loaded for the same database row compare equal only
 * when they are the same object.
 */
@Entity
@Table(name = "CTE_vlr_impostos")
@DinamycReportClass(name = " Impostos CTe")
public class CteVlrImpostos implements Serializable {

	/**
	 * Null until the instance is first persisted, when the sequence-backed generator declared on
	 * getIdentificador assigns it.
	 */
	private Long identificador;
	/**
	 * Owning side of the link to the parent Cte: the id_cte column is written from this reference,
	 * so if it is left null the row is stored with no parent.
	 */
	private Cte cte;

	/**
	 * Every Double amount starts at 0.0 rather than null, so a new instance can be read and summed
	 * without null checks; a setter called with null still stores null.
	 */
	private Double vrPrestacao = 0.0;
	private Double vrReceber = 0.0;

	/**
	 * Lookup row for the first ICMS group; it stays null until set, while the numeric fields of
	 * the group default to zero.
	 */
	private IncidenciaIcms incidenciaIcms;
	private Double baseCalcIcms = 0.0;
	private Double aliqIcms = 0.0;
	private Double vrIcms = 0.0;
	private Double percRedBaseCalcIcms = 0.0;

	/**
	 * Second ICMS group, parallel to the first, with its own incidence lookup and its own set of
	 * columns, so the two groups never overwrite each other.
	 */
	private IncidenciaIcms incidenciaIcmsOutraUf;
	private Double baseCalcIcmsOutraUf = 0.0;
	private Double aliqIcmsOutraUf = 0.0;
	private Double vrIcmsOutraUf = 0.0;
	private Double percRedBaseCalcIcmsOutraUf = 0.0;
	private Short icmsOutraUf;

	private Short tipoTributacao;

	/**
	 * The taxed, exempt and other amounts and the presumed credit are stored independently;
	 * nothing here checks them against vrIcms.
	 */
	private Double vrIcmsTributado = 0.0;
	private Double vrIcmsIsento = 0.0;
	private Double vrIcmsOutros = 0.0;
	private Double vrCredPresumido = 0.0;

	/**
	 * PIS and COFINS share the IncidenciaPisCofins type, but each field has its own join column,
	 * so the two can point to different lookup rows.
	 */
	private IncidenciaPisCofins incidenciaPis;
	private IncidenciaPisCofins incidenciaCofins;

	/**
	 * Results are not derived from base and rate here: storing a base of 1000.0 and a rate of 2.0
	 * still leaves vrPis at 0.0 until setVrPis is called.
	 */
	private Double baseCalcPis = 0.0;
	private Double baseCalcCofins = 0.0;
	private Double aliqPis = 0.0;
	private Double aliqCofins = 0.0;
	private Double vrPis = 0.0;
	private Double vrCofins = 0.0;

	private Double vrDesconto = 0.0;

	/**
	 * These two defaults matter more than the others, because their columns are declared
	 * non-nullable and a fresh instance stays writable only while they hold a value.
	 */
	private Double vrICMSSimples = 0.0;
	private Double vrAliqICMSSimples = 0.0;
	/**
	 * Sets both Short codes to 0 so that, like the Double fields, they are not null on a fresh
	 * instance.
	 */
	public CteVlrImpostos() {
		this.icmsOutraUf = (short)0;
		this.tipoTributacao = (short)0;
	}

	@Id
	@Column(name = "ID_vlr_CTE_impostos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_vlr_CTE_impostos")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: on a loaded instance this may return a proxy whose state loads on first access,
	 * which needs the session that loaded it to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@ForeignKey(name = "FK_cte_vlr_impostos")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Column(name = "vr_prestacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Prestação")
	public Double getVrPrestacao() {
		return vrPrestacao;
	}

	public void setVrPrestacao(Double vrPrestacao) {
		this.vrPrestacao = vrPrestacao;
	}

	@Column(name = "vr_receber", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Receber")
	public Double getVrReceber() {
		return vrReceber;
	}

	public void setVrReceber(Double vrReceber) {
		this.vrReceber = vrReceber;
	}

	/**
	 * The foreign key is kept in ID_INCIDENCIA_ICMS; the setter only swaps the reference, and the
	 * new key is written at the next flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaIcms.class)
	@JoinColumn(name = "ID_INCIDENCIA_ICMS")
	@DinamycReportMethods(name = "Incidência ICMS")
	@ForeignKey(name = "FK_CTE_VLR_IMPOSTOS_INC_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@Column(name = "base_calc_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. ICMS")
	public Double getBaseCalcIcms() {
		return baseCalcIcms;
	}

	public void setBaseCalcIcms(Double baseCalcIcms) {
		this.baseCalcIcms = baseCalcIcms;
	}

	@Column(name = "aliq_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Alíq. ICMS")
	public Double getAliqIcms() {
		return aliqIcms;
	}

	public void setAliqIcms(Double aliqIcms) {
		this.aliqIcms = aliqIcms;
	}

	@Column(name = "vr_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(Double vrIcms) {
		this.vrIcms = vrIcms;
	}

	@Column(name = "perc_red_base_calc_icms", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Red. Base Calc. ICMS")
	public Double getPercRedBaseCalcIcms() {
		return percRedBaseCalcIcms;
	}

	public void setPercRedBaseCalcIcms(Double percRedBaseCalcIcms) {
		this.percRedBaseCalcIcms = percRedBaseCalcIcms;
	}

	@Column(name = "vr_icms_tributado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS Trib.")
	public Double getVrIcmsTributado() {
		return vrIcmsTributado;
	}

	public void setVrIcmsTributado(Double vrIcmsTributado) {
		this.vrIcmsTributado = vrIcmsTributado;
	}

	@Column(name = "vr_icms_isento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS Isento")
	public Double getVrIcmsIsento() {
		return vrIcmsIsento;
	}

	public void setVrIcmsIsento(Double vrIcmsIsento) {
		this.vrIcmsIsento = vrIcmsIsento;
	}

	@Column(name = "vr_icms_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS Outros")
	public Double getVrIcmsOutros() {
		return vrIcmsOutros;
	}

	public void setVrIcmsOutros(Double vrIcmsOutros) {
		this.vrIcmsOutros = vrIcmsOutros;
	}

	@Column(name = "vr_cred_presumido", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cred. Presumido")
	public Double getVrCredPresumido() {
		return vrCredPresumido;
	}

	public void setVrCredPresumido(Double vrCredPresumido) {
		this.vrCredPresumido = vrCredPresumido;
	}

	@Column(name = "vr_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Desconto")
	public Double getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(Double vrDesconto) {
		this.vrDesconto = vrDesconto;
	}

	/**
	 * The constraint name only matters when the schema is generated; the link between the rows is
	 * the ID_INCIDENCIA_PIS join column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
	@JoinColumn(name = "ID_INCIDENCIA_PIS")
	@DinamycReportMethods(name = "Incidência Pis")
	@ForeignKey(name = "FK_1496068040097")
	public IncidenciaPisCofins getIncidenciaPis() {
		return incidenciaPis;
	}

	public void setIncidenciaPis(IncidenciaPisCofins incidenciaPis) {
		this.incidenciaPis = incidenciaPis;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
	@JoinColumn(name = "ID_INCIDENCIA_COFINS")
	@DinamycReportMethods(name = "Incidência Cofins")
	@ForeignKey(name = "FK_CTE_VLR_IMPOSTOS_INC_COFINS")
	public IncidenciaPisCofins getIncidenciaCofins() {
		return incidenciaCofins;
	}

	public void setIncidenciaCofins(IncidenciaPisCofins incidenciaCofins) {
		this.incidenciaCofins = incidenciaCofins;
	}

	@Column(name = "BASE_CALC_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. Pis")
	public Double getBaseCalcPis() {
		return baseCalcPis;
	}

	public void setBaseCalcPis(Double baseCalcPis) {
		this.baseCalcPis = baseCalcPis;
	}

	@Column(name = "BASE_CALC_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. Cofins")
	public Double getBaseCalcCofins() {
		return baseCalcCofins;
	}

	public void setBaseCalcCofins(Double baseCalcCofins) {
		this.baseCalcCofins = baseCalcCofins;
	}

	@Column(name = "ALIQ_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Pis")
	public Double getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(Double aliqPis) {
		this.aliqPis = aliqPis;
	}

	@Column(name = "ALIQ_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Cofins")
	public Double getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(Double aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	@Column(name = "VR_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Pis")
	public Double getVrPis() {
		return vrPis;
	}

	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}

	@Column(name = "VR_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Cofins")
	public Double getVrCofins() {
		return vrCofins;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	@DinamycReportMethods(name = "Incidencia ICMS Outra UF")
	@ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_icms_outra_uf")
	@ForeignKey(name = "FK_CTE_VLR_IMPOSTOS_INC_ICMS_OU")
	public IncidenciaIcms getIncidenciaIcmsOutraUf() {
		return incidenciaIcmsOutraUf;
	}

	public void setIncidenciaIcmsOutraUf(IncidenciaIcms incidenciaIcmsOutraUf) {
		this.incidenciaIcmsOutraUf = incidenciaIcmsOutraUf;
	}

	@DinamycReportMethods(name = "BC ICMS Outra UF")
	@Column(name = "bc_icms_outra_uf", scale = 15, precision = 2)
	public Double getBaseCalcIcmsOutraUf() {
		return baseCalcIcmsOutraUf;
	}

	public void setBaseCalcIcmsOutraUf(Double baseCalcIcmsOutraUf) {
		this.baseCalcIcmsOutraUf = baseCalcIcmsOutraUf;
	}

	@DinamycReportMethods(name = "Aliq. ICMS Outra UF")
	@Column(name = "aliquota_icms_outra_uf", scale = 15, precision = 2)
	public Double getAliqIcmsOutraUf() {
		return aliqIcmsOutraUf;
	}

	public void setAliqIcmsOutraUf(Double aliqIcmsOutraUf) {
		this.aliqIcmsOutraUf = aliqIcmsOutraUf;
	}

	@DinamycReportMethods(name = "Valor ICMS Outra UF")
	@Column(name = "valor_icms_outra_uf", scale = 15, precision = 2)
	public Double getVrIcmsOutraUf() {
		return vrIcmsOutraUf;
	}

	public void setVrIcmsOutraUf(Double vrIcmsOutraUf) {
		this.vrIcmsOutraUf = vrIcmsOutraUf;
	}

	@DinamycReportMethods(name = "Perc. Red. BC. ICMS Outra UF")
	@Column(name = "perc_red_bc_icms_outra_uf", scale = 15, precision = 2)
	public Double getPercRedBaseCalcIcmsOutraUf() {
		return percRedBaseCalcIcmsOutraUf;
	}

	public void setPercRedBaseCalcIcmsOutraUf(Double percRedBaseCalcIcmsOutraUf) {
		this.percRedBaseCalcIcmsOutraUf = percRedBaseCalcIcmsOutraUf;
	}

	/**
	 * Stored as a bare Short code in icms_outra_uf; no range is enforced here, so any short value
	 * is accepted.
	 */
	@DinamycReportMethods(name = "ICMS Outra UF")
	@Column(name = "icms_outra_uf")
	public Short getIcmsOutraUf() {
		return icmsOutraUf;
	}

	public void setIcmsOutraUf(Short icmsOutraUf) {
		this.icmsOutraUf = icmsOutraUf;
	}

	@DinamycReportMethods(name = "Tipo de Tributacao")
	@Column(name = "tipo_tributacao")
	public Short getTipoTributacao() {
		return tipoTributacao;
	}

	public void setTipoTributacao(Short tipoTributacao) {
		this.tipoTributacao = tipoTributacao;
	}

	/**
	 * Declared nullable = false, so passing null to this setter or to setVrAliqICMSSimples makes
	 * the next insert or update of the row fail.
	 */
	@DinamycReportMethods(name = "Vr. ICMS Simples")
	@Column(name = "vr_icms_simples", scale = 15, precision = 2, nullable = false)
	public Double getVrICMSSimples() {
		return vrICMSSimples;
	}

	public void setVrICMSSimples(Double vrICMSSimples) {
		this.vrICMSSimples = vrICMSSimples;
	}

	@DinamycReportMethods(name = "Vr. Aliquota ICMS Simples")
	@Column(name = "vr_aliq_icms_simples", scale = 15, precision = 2, nullable = false)
	public Double getVrAliqICMSSimples() {
		return vrAliqICMSSimples;
	}

	public void setVrAliqICMSSimples(Double vrAliqICMSSimples) {
		this.vrAliqICMSSimples = vrAliqICMSSimples;
	}
	

}
