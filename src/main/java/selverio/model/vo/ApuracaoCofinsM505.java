/*
 * Maps one row of APURACAO_COFINS_M505 to a JPA entity. Each row holds a COFINS rate, several
 * calculation-base amounts and a COFINS value, plus lazy many-to-one links to a credit-type code,
 * an incidence, a credit-base nature and a parent ApuracaoCofinsM500. The mapping annotations sit
 * on the getters, so the persistence provider reads and writes every column through these getter
 * and setter pairs. Nothing here derives valorCofins from the rate and bases, and each setter
 * stores what it receives, so keeping the figures consistent is the caller's job. Equality and
 * hashing rest on the generated identificador alone.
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
 * Apuracao Cofins M505.
 */
@Entity
@Table(name = "APURACAO_COFINS_M505")
@QueryClassFinder(name = "Apuracao Cofins M505")
@DinamycReportClass(name = "Apuracao Cofins M505")
public class ApuracaoCofinsM505 implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable after a recompile as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Amount fields start at 0.0, so a fresh instance holds no nulls in them, but a setter called
	 * with null, or a NULL column read back through the setter, still puts null here.
	 */
	private Double aliquotaCofins = 0.0;
	private CodigoTipoCreditoPisCofins codigoTipoCreditoPisCofins;
	private Double valorBCCredito = 0.0;
	private Double valorCofins = 0.0;
	private ApuracaoCofinsM500 apuracaoCofinsM500;
	private IncidenciaPisCofins incidenciaPisCofins;
	private NaturezaBCCredito naturezaBCCredito;
	private Double valorBCCofins = 0.0;
	private Double valorBCCumulativa = 0.0;
	private Double valorBCNaoCumulativa = 0.0;

	/**
	 * The id is drawn from the database sequence GEN_APURACAO_COFINS_M505 through the generator
	 * named sequence when the entity is persisted. It stays null until then, and toString and
	 * equals branch on that.
	 */
	@Id
	@Column(name = "ID_APURACAO_COFINS_M505", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M505")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock column: the provider sets this timestamp on each update. An update made from
	 * a copy whose value no longer matches the row fails instead of overwriting newer data.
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

	/**
	 * Precision 15 and scale 2 give a column of up to 13 integer digits and 2 decimals, so a rate
	 * of 7.65 fits but 0.0765 cannot be kept exactly.
	 */
	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	/**
	 * Lazy association: the getter may return an uninitialised proxy, and reading its fields needs
	 * the session that loaded it to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CodigoTipoCreditoPisCofins.class)
	@JoinColumn(name = "ID_CODIGO_TIPO_CREDI_PIS_COFINS")
	@ForeignKey(name = "FK_APU_COF_M50_COD_TIP_CRE_2")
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

	@Column(name = "VALOR_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * This side owns the ID_APURACAO_COFINS_M500 foreign key, and many M505 rows may point at the
	 * same ApuracaoCofinsM500.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCofinsM500.class)
	@JoinColumn(name = "ID_APURACAO_COFINS_M500")
	@ForeignKey(name = "FK_APU_COFI_M505_APUR_COFI_M500")
	@DinamycReportMethods(name = "Apuracao Cofins M500")
	public ApuracaoCofinsM500 getApuracaoCofinsM500() {
		return apuracaoCofinsM500;
	}

	public void setApuracaoCofinsM500(ApuracaoCofinsM500 apuracaoCofinsM500) {
		this.apuracaoCofinsM500 = apuracaoCofinsM500;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_APUR_COFI_M505_INCI_PIS_COFI")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaBCCredito.class)
	@JoinColumn(name = "ID_NATUREZA_BCCREDITO")
	@ForeignKey(name = "FK_APUR_COFI_M505_NATURE_BCCRE")
	@DinamycReportMethods(name = "Natureza BCCredito")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}

	@Column(name = "VALOR_BCCOFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCofins")
	public Double getValorBCCofins() {
		return valorBCCofins;
	}

	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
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

	/**
	 * An unsaved instance prints in Object's class-and-hash form, while one with id 42 prints as
	 * Apuracao Cofins M505: 42.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Apuracao Cofins M505: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM505)) {
			return false;
		}
		ApuracaoCofinsM505 castOther = (ApuracaoCofinsM505) other;
		// Reads ids through getters rather than fields, so a lazy proxy still compares by its id.
		// A proxy passes the instanceof check above because it is a subclass.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 629 for every
		// unsaved instance, in line with the identity-based equals. The hash changes once the id
		// is assigned, so an instance placed in a hash set before saving is not found there
		// afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
