/*
 * Maps a persisted row of gross income with IRRF and CSLL amounts, tied to an Empresa, a Pessoa, a
 * SecfCodigoRetencaoFonte and a SpedEcf, plus a short indicadorOrgaoPublico. JPA reads the mapping
 * from the getters and draws the identifier from the GEN_SECF_DEMONSTRATIV_IRRF_CSLL sequence. The
 * three amounts start at 0.0 and the constructor sets the indicator to 0, so a new instance holds
 * no null amount or indicator. Equality and hashing depend only on the identifier, and the getters
 * are exposed under display names for the query finder and dynamic reports.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SECF_DEMONSTRATIVO_IRRF_CSLL")
@QueryClassFinder(name = "Secf Demonstrativo IRRF CSLL")
@DinamycReportClass(name = "Secf Demonstrativo IRRF CSLL")
public class SecfDemonstrativoIrrfCsll implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Short indicadorOrgaoPublico;
	private SecfCodigoRetencaoFonte codigoRetencaoFonte;
	private Double valorRendimentoBruto = 0.0;
	private Double valorIRRF= 0.0;
	private Double valorCSLL = 0.0;
	private SpedEcf spedEcf;

	public SecfDemonstrativoIrrfCsll() {
		super();
		// Assigned here rather than at the declaration, unlike the amount defaults; the effect is
		// the same, giving 0 instead of null for each new instance.
		indicadorOrgaoPublico = 0;
	}
	
	@Id
	@Column(name = "ID_SECF_DEMONSTRATIVO_IRRF_CSLL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_DEMONSTRATIV_IRRF_CSLL")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	
	/**
	 * No fetch type is given, so the Empresa is loaded eagerly under JPA's ManyToOne default.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SECF_DEM_IRRF_CSLL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}



	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "indicador_orgao_publico")
	@DinamycReportMethods(name = "Indicador Orgao Publico")
	public Short getIndicadorOrgaoPublico() {
		return indicadorOrgaoPublico;
	}

	public void setIndicadorOrgaoPublico(Short indicadorOrgaoPublico) {
		this.indicadorOrgaoPublico = indicadorOrgaoPublico;
	}

	@ManyToOne
	@JoinColumn(name = "id_codigo_retencao_fonte")
	@DinamycReportMethods(name = "Codigo Retencao Fonte")
	@ForeignKey(name = "FK_SECF_DEM_IRRF_CSLL_COD_RET_F")
	public SecfCodigoRetencaoFonte getCodigoRetencaoFonte() {
		return codigoRetencaoFonte;
	}

	public void setCodigoRetencaoFonte(SecfCodigoRetencaoFonte codigoRetencaoFonte) {
		this.codigoRetencaoFonte = codigoRetencaoFonte;
	}

	@Column(name = "valor_rendimento_bruto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Rendimento Bruto")
	public Double getValorRendimentoBruto() {
		return valorRendimentoBruto;
	}

	public void setValorRendimentoBruto(Double valorRendimentoBruto) {
		this.valorRendimentoBruto = valorRendimentoBruto;
	}

	@Column(name = "valor_irrf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IRRF")
	public Double getValorIRRF() {
		return valorIRRF;
	}

	public void setValorIRRF(Double valorIRRF) {
		this.valorIRRF = valorIRRF;
	}

	/**
	 * Among the three amounts only valor_csll is marked nullable=false, and its 0.0 default
	 * satisfies that for a new instance.
	 */
	@Column(name = "valor_csll", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor CSLL")
	public Double getValorCSLL() {
		return valorCSLL;
	}


	public void setValorCSLL(Double valorCSLL) {
		this.valorCSLL = valorCSLL;
	}
	
	/**
	 * Lazy: a proxy is returned until accessed, and initializing it then needs an open session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_DEM_IRRF_CSLL_SPED_ECF")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		// Object.toString, whose hex suffix is the identifier-based hashCode.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfDemonstrativoIrrfCsll))
			return false;

		// If either side lacks an identifier, only the same reference counts as equal.
		if (getIdentificador() == null
				|| ((SecfDemonstrativoIrrfCsll) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfDemonstrativoIrrfCsll castOther = (SecfDemonstrativoIrrfCsll) other;
		// Decided by identifier alone, so ids 4 and 4 match even when the amounts or links differ.
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier only, as equals compares, so unsaved instances share the hash of
		// null.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	

	/**
	 * Declared after the methods, but mapped through getPessoa like the other associations.
	 */
	private Pessoa pessoa;

	/**
	 * Lazily loaded, unlike empresa and codigoRetencaoFonte, which use the eager default.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_SECF_DEMON_IRRF_CSLL_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
