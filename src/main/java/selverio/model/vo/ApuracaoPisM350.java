/*
 * Maps one row of APURACAO_PIS_M350, which holds payroll-based contribution figures: total
 * payroll, calculation base, base exclusion, PIS rate and the resulting contribution. Each row
 * links lazily to its parent ApuracaoPis. The mapping annotations are on getters, so the provider
 * accesses state only through these accessors. A timestamp version column guards concurrent
 * updates, and equality and hashing depend on the generated identificador only.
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
 * Apuracao Pis M350.
 */
@Entity
@Table(name = "APURACAO_PIS_M350")
@QueryClassFinder(name = "Apuracao Pis M350")
@DinamycReportClass(name = "Apuracao Pis M350")
public class ApuracaoPisM350 implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserialization of instances written before.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Every figure starts at 0.0 on a new instance; a NULL column on a loaded row still arrives as
	 * null through the setter.
	 */
	private Double valorTotalFolha = 0.0;
	private Double valorBaseCalculo = 0.0;
	private Double valorExclusaoBaseCalculo = 0.0;
	/**
	 * Stored as given: this class never multiplies it by valorBaseCalculo, so
	 * valorContribuicaoSocialFolha must be set separately and is not kept in step automatically.
	 */
	private Double aliquotaPis = 0.0;
	private Double valorContribuicaoSocialFolha = 0.0;
	private ApuracaoPis apuracaoPis;

	/**
	 * Assigned from GEN_APURACAO_PIS_M350 on first persist; until then the instance counts as
	 * unsaved in equals and toString.
	 */
	@Id
	@Column(name = "ID_APURACAO_PIS_M350", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M350")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider checks and rewrites this timestamp on each versioned update, so saving a stale
	 * copy of a row fails instead of silently overwriting newer data.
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

	@Column(name = "VALOR_TOTAL_FOLHA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Folha")
	public Double getValorTotalFolha() {
		return valorTotalFolha;
	}

	public void setValorTotalFolha(Double valorTotalFolha) {
		this.valorTotalFolha = valorTotalFolha;
	}

	@Column(name = "VALOR_BASE_CALCULO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo")
	public Double getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(Double valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	@Column(name = "VALOR_EXCLUSAO_BASE_CALCULO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Exclusao Base Calculo")
	public Double getValorExclusaoBaseCalculo() {
		return valorExclusaoBaseCalculo;
	}

	public void setValorExclusaoBaseCalculo(Double valorExclusaoBaseCalculo) {
		this.valorExclusaoBaseCalculo = valorExclusaoBaseCalculo;
	}

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "VALOR_CONTRIBUICAO_SOCIAL_FOLHA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Contribuicao Social Folha")
	public Double getValorContribuicaoSocialFolha() {
		return valorContribuicaoSocialFolha;
	}

	public void setValorContribuicaoSocialFolha(Double valorContribuicaoSocialFolha) {
		this.valorContribuicaoSocialFolha = valorContribuicaoSocialFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoPis.class)
	@JoinColumn(name = "ID_APURACAO_PIS")
	@ForeignKey(name = "FK_APURAC_PIS_M350_APURACAO_PIS")
	@DinamycReportMethods(name = "Apuracao Pis")
	public ApuracaoPis getApuracaoPis() {
		return apuracaoPis;
	}

	public void setApuracaoPis(ApuracaoPis apuracaoPis) {
		this.apuracaoPis = apuracaoPis;
	}

	@Override
	public String toString() {
		// An id of 12 prints "Apuracao Pis M350: 12"; with no id the default Object text is
		// returned.
		return identificador == null ? super.toString() : "Apuracao Pis M350: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Accepts proxy subclasses of this entity, and compares through the getters so a lazy
		// proxy still exposes its id.
		if (!(other instanceof ApuracaoPisM350)) {
			return false;
		}
		ApuracaoPisM350 castOther = (ApuracaoPisM350) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals because only the id is hashed: id 12 gives 17*37+12 = 641, and a
		// null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
