/*
 * Persists one ApuracaoPisM105 detail row under a parent ApuracaoPisM100, holding aliquotaPis,
 * valorPis and several base amounts, each defaulting to 0.0 and stored as given. It refers lazily
 * to a CodigoTipoCreditoPisCofins, an IncidenciaPisCofins and a NaturezaBCCredito. The link to
 * ApuracaoPisM100 exists only on this side. The parent maps no persistent collection of these
 * rows, so loading the parent does not load them. Equality follows the generated identificador,
 * and dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Apuracao Pis M105.
 */
@Entity
@Table(name = "APURACAO_PIS_M105")
@QueryClassFinder(name = "Apuracao Pis M105")
@DinamycReportClass(name = "Apuracao Pis M105")
public class ApuracaoPisM105 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_APURACAO_PIS_M105. Until then, equals falls back
	 * to object identity.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Double aliquotaPis = 0.0;
	private CodigoTipoCreditoPisCofins codigoTipoCreditoPisCofins;
	private Double valorBCCredito = 0.0;
	private Double valorPis = 0.0;
	private ApuracaoPisM100 apuracaoPisM100;
	private IncidenciaPisCofins incidenciaPisCofins;
	private NaturezaBCCredito naturezaBCCredito;
	private Double valorBCPis = 0.0;
	private Double valorBCCumulativa = 0.0;
	private Double valorBCNaoCumulativa = 0.0;

	@Id
	@Column(name = "ID_APURACAO_PIS_M105", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M105")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate maintains this stamp on insert and update. A stale value makes the update fail
	 * rather than silently overwrite.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	/**
	 * The column name matches ApuracaoPisM100's mapping, but the constraint name differs. The
	 * getter may return a lazy proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CodigoTipoCreditoPisCofins.class)
	@JoinColumn(name = "ID_CODIGO_TIPO_CREDI_PIS_COFINS")
	@ForeignKey(name = "FK_APU_PIS_M10_COD_TIP_CRE_2")
	@DinamycReportMethods(name = "Codigo Tipo Credito Pis Cofins")
	public CodigoTipoCreditoPisCofins getCodigoTipoCreditoPisCofins() {
		return codigoTipoCreditoPisCofins;
	}

	public void setCodigoTipoCreditoPisCofins(CodigoTipoCreditoPisCofins codigoTipoCreditoPisCofins) {
		this.codigoTipoCreditoPisCofins = codigoTipoCreditoPisCofins;
	}

	@Column(name = "VALOR_BCCREDITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCredito")
	public Double getValorBCCredito() {
		return valorBCCredito;
	}

	public void setValorBCCredito(Double valorBCCredito) {
		this.valorBCCredito = valorBCCredito;
	}

	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * The foreign key ID_APURACAO_PIS_M100 is written from this property. The parent's transient
	 * raw list is not filled from this mapping, so a caller has to fill it by other means.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoPisM100.class)
	@JoinColumn(name = "ID_APURACAO_PIS_M100")
	@ForeignKey(name = "FK_APUR_PIS_M105_APUR_PIS_M100")
	@DinamycReportMethods(name = "Apuracao Pis M100")
	public ApuracaoPisM100 getApuracaoPisM100() {
		return apuracaoPisM100;
	}

	public void setApuracaoPisM100(ApuracaoPisM100 apuracaoPisM100) {
		this.apuracaoPisM100 = apuracaoPisM100;
	}

	/**
	 * The join column leaves nullable at its default, so a row may have no incidencia. The getter
	 * may then return null, or otherwise a lazy proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_APUR_PIS_M105_INCI_PIS_COFI")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	/**
	 * Like the incidencia link, this reference is optional and lazily loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaBCCredito.class)
	@JoinColumn(name = "ID_NATUREZA_BCCREDITO")
	@ForeignKey(name = "FK_APURAC_PIS_M105_NATURE_BCCRE")
	@DinamycReportMethods(name = "Natureza BCCredito")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}

	/**
	 * valorBCPis, valorBCCumulativa and valorBCNaoCumulativa are independent columns. This class
	 * keeps no relation among them.
	 */
	@Column(name = "VALOR_BCPIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCPis")
	public Double getValorBCPis() {
		return valorBCPis;
	}

	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}

	@Column(name = "VALOR_BCCUMULATIVA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCumulativa")
	public Double getValorBCCumulativa() {
		return valorBCCumulativa;
	}

	public void setValorBCCumulativa(Double valorBCCumulativa) {
		this.valorBCCumulativa = valorBCCumulativa;
	}

	@Column(name = "VALOR_BCNAO_CUMULATIVA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCNao Cumulativa")
	public Double getValorBCNaoCumulativa() {
		return valorBCNaoCumulativa;
	}

	public void setValorBCNaoCumulativa(Double valorBCNaoCumulativa) {
		this.valorBCNaoCumulativa = valorBCNaoCumulativa;
	}

	@Override
	public String toString() {
		// An instance with id 9 prints "Apuracao Pis M105: 9". An unsaved one prints Object's
		// default text.
		return identificador == null ? super.toString() : "Apuracao Pis M105: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoPisM105)) {
			return false;
		}
		ApuracaoPisM105 castOther = (ApuracaoPisM105) other;
		// Getters let a lazy proxy supply its id. A null id on either side leaves only same-object
		// equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Yields 629 for every unsaved instance and 629 plus the id's hash after persist; for
		// example, id 9 gives 638.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
