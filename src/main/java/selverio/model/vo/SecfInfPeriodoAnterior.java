/*
 * Maps one row of SECF_INF_PERIODO_ANTERIOR to a bean linked to one SpedEcf, holding a date, two
 * amounts and two short codes. The mapping annotations sit on the getters, so Hibernate reads and
 * writes the state through these getter and setter pairs. Identity for equals, hashCode and
 * toString comes from the sequence-generated identificador alone.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SECF_INF_PERIODO_ANTERIOR.
 */
@Entity
@Table(name = "SECF_INF_PERIODO_ANTERIOR")
@QueryClassFinder(name = "Secf Inf. Periodo Anterior")
@DinamycReportClass(name = "Secf Inf. Periodo Anterior")
public class SecfInfPeriodoAnterior implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	private Date dataLucroLiquido;
	/**
	 * Amounts start at zero, so a new row persists 0 rather than NULL unless a caller sets null.
	 */
	private Double valorLucroLiquido = 0.0;
	private Double valorReceitaBrutaAnterior = 0.0;
	/**
	 * Both short codes default to 0; nothing here gives the values a meaning or checks their
	 * range.
	 */
	private Short termoIntimacaoRfbEntregaECF = 0;
	private Short transmEcfPrazoPrevIntimacao = 0;

	/**
	 * Stays null until persist, when Hibernate takes the next value from the database sequence
	 * GEN_SECF_INF_PERIODO_ANTERIOR.
	 */
	@Id
	@Column(name = "ID_SECF_INF_PERIODO_ANTERIOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_INF_PERIODO_ANTERIOR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, so on a loaded row this may return a Hibernate proxy that needs an open
	 * session to read anything beyond its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SECF_INF_PERIO_ANT_SPED_ECF")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day set here is not stored.
	 */
	@Column(name = "DATA_LUCRO_LIQUIDO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Lucro Liquido")
	public Date getDataLucroLiquido() {
		return dataLucroLiquido;
	}

	public void setDataLucroLiquido(Date dataLucroLiquido) {
		this.dataLucroLiquido = dataLucroLiquido;
	}

	/**
	 * The mapping declares precision 15 and scale 2, but the Java side holds a Double and does no
	 * rounding of its own.
	 */
	@Column(name = "VALOR_LUCRO_LIQUIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Lucro Liquido")
	public Double getValorLucroLiquido() {
		return valorLucroLiquido;
	}

	public void setValorLucroLiquido(Double valorLucroLiquido) {
		this.valorLucroLiquido = valorLucroLiquido;
	}

	@Column(name = "VALOR_RECEITA_BRUTA_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Receita Bruta Anterior")
	public Double getValorReceitaBrutaAnterior() {
		return valorReceitaBrutaAnterior;
	}

	public void setValorReceitaBrutaAnterior(Double valorReceitaBrutaAnterior) {
		this.valorReceitaBrutaAnterior = valorReceitaBrutaAnterior;
	}

	@Column(name = "TERMO_INTIM_RFB_ENTREGA_ECF")
	@DinamycReportMethods(name = "Termo Intimacao Rfb Entrega ECF")
	public Short getTermoIntimacaoRfbEntregaECF() {
		return termoIntimacaoRfbEntregaECF;
	}

	public void setTermoIntimacaoRfbEntregaECF(Short termoIntimacaoRfbEntregaECF) {
		this.termoIntimacaoRfbEntregaECF = termoIntimacaoRfbEntregaECF;
	}

	@Column(name = "TRANSM_ECF_PRAZO_PREV_INTIM")
	@DinamycReportMethods(name = "Transm Ecf Prazo Prev Intimacao")
	public Short getTransmEcfPrazoPrevIntimacao() {
		return transmEcfPrazoPrevIntimacao;
	}

	public void setTransmEcfPrazoPrevIntimacao(Short transmEcfPrazoPrevIntimacao) {
		this.transmEcfPrazoPrevIntimacao = transmEcfPrazoPrevIntimacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts subclasses such as Hibernate proxies, which is why
		// the comparison below reads identifiers through getters rather than fields.
		if (!(other instanceof SecfInfPeriodoAnterior)) {
			return false;
		}
		SecfInfPeriodoAnterior castOther = (SecfInfPeriodoAnterior) other;
		// The argument's identifier is checked first; when it is null the result is false without
		// looking at this instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// EqualsBuilder gives true only when both identifiers are non-null and Long.equals agrees,
		// e.g. 7 and 7; a null on this side against 7 gives false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash comes from identificador alone to match equals, so its value changes when persist
		// assigns the identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints an unset identifier as "null" and a saved row with id 42 as "42".
		return String.valueOf(getIdentificador());
	}
}
