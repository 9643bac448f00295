/*
 * Persists one partner or holder row of a company as a JPA entity, with its mapping read from the
 * getter annotations rather than from the fields. Each row links to a Pessoa, a SecfPais and a
 * SecfQualificacaoSocioTitularEmpresa, which load eagerly by the JPA default, and to its parent
 * SpedEcf, which loads lazily. It also carries two dates, two percentages and five amounts. A new
 * instance starts with every percentage and amount at 0.0 and the indicator at 0. Equality and
 * hashing follow the database identifier once one has been assigned.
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
@Table(name = "SECF_socio_titular_emp")
@QueryClassFinder(name = "Sped ECF - Socios Titular Empresa")
@DinamycReportClass(name = "Sped ECF - Socios Titular Empresa")
public class SecfSociosTitularEmpresa implements Serializable {
	
	private Long identificador;
	private Pessoa pessoa;
	private Date dataAlteracaoQuadroSocietario;
	private Date dataSaidaQuadroSocietario;
	private SecfPais pais;
	private Short indicadorQualificacaoSocio;
	private SecfQualificacaoSocioTitularEmpresa qualificacaoSocioTitular;
	/**
	 * The 0.0 defaults keep every percentage and amount non-null on a fresh instance, which
	 * matters most for valorIRRF because its column is declared nullable = false.
	 */
	private Double percentualCapitalTotal = 0.0;
	private Double percentualCapitalVotante = 0.0;
	private Double valorRemuneracaoTrabalho = 0.0;
	private Double valorLucroDividendos = 0.0;
	private Double valorJurosCapital = 0.0;
	private Double valorDemaisRendimentos = 0.0;
	private Double valorIRRF = 0.0;
	/**
	 * This parent link is the only lazy one; the other three ManyToOne links have no fetch
	 * attribute and so load eagerly.
	 */
	private SpedEcf spedEcf;
	
	/**
	 * JPA builds instances through this no-argument constructor. A row loaded by the provider
	 * therefore holds 0 only until the stored column is copied in, and a row built in code holds 0
	 * until setIndicadorQualificacaoSocio is called.
	 */
	public SecfSociosTitularEmpresa() {
		this.indicadorQualificacaoSocio = 0;
	}
	
	/**
	 * The value comes from the database sequence GEN_SECF_socio_titular_emp through the generator
	 * named "sequence". It stays null on an instance until its first persist, and equals and
	 * hashCode both depend on that null state.
	 */
	@Id
	@Column(name = "ID_SECF_socio_titular_emp", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_socio_titular_emp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ID_SECF_SOCIO_TITULAR_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date passed in is
	 * dropped when the row is saved; the exit date below is mapped the same way.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_alt_quadro_soc")
	@DinamycReportMethods(name = "Data Alteracao Quadro Societario")
	public Date getDataAlteracaoQuadroSocietario() {
		return dataAlteracaoQuadroSocietario;
	}

	public void setDataAlteracaoQuadroSocietario(Date dataAlteracaoQuadroSocietario) {
		this.dataAlteracaoQuadroSocietario = dataAlteracaoQuadroSocietario;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_saida_quadro_soc")
	@DinamycReportMethods(name = "Data Saida Quadro Societario")
	public Date getDataSaidaQuadroSocietario() {
		return dataSaidaQuadroSocietario;
	}

	public void setDataSaidaQuadroSocietario(Date dataSaidaQuadroSocietario) {
		this.dataSaidaQuadroSocietario = dataSaidaQuadroSocietario;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_SECF_PAIS")
	@DinamycReportMethods(name = "Pais")
	@ForeignKey(name = "FK_ID_SECF_SOCIO_TITULAR_PAIS")
	public SecfPais getPais() {
		return pais;
	}

	public void setPais(SecfPais pais) {
		this.pais = pais;
	}
	
	@Column(name = "indicador_qualif_socio")
	@DinamycReportMethods(name = "Indicador Qualificacao Socio")
	public Short getIndicadorQualificacaoSocio() {
		return indicadorQualificacaoSocio;
	}

	public void setIndicadorQualificacaoSocio(Short indicadorQualificacaoSocio) {
		this.indicadorQualificacaoSocio = indicadorQualificacaoSocio;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_secf_qualif_socio_titular")
	@DinamycReportMethods(name = "Qualificacao Socio Titular Empresa")
	@ForeignKey(name = "FK_ID_SECF_SOCIO_TITULAR_QUALIF")
	public SecfQualificacaoSocioTitularEmpresa getQualificacaoSocioTitular() {
		return qualificacaoSocioTitular;
	}

	public void setQualificacaoSocioTitular(
			SecfQualificacaoSocioTitularEmpresa qualificacaoSocioTitular) {
		this.qualificacaoSocioTitular = qualificacaoSocioTitular;
	}
	
	@Column(name = "percentual_capital_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Capital Total")
	public Double getPercentualCapitalTotal() {
		return percentualCapitalTotal;
	}

	public void setPercentualCapitalTotal(Double percentualCapitalTotal) {
		this.percentualCapitalTotal = percentualCapitalTotal;
	}
	
	@Column(name = "percentual_capital_votante", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Capital Votante")
	public Double getPercentualCapitalVotante() {
		return percentualCapitalVotante;
	}

	public void setPercentualCapitalVotante(Double percentualCapitalVotante) {
		this.percentualCapitalVotante = percentualCapitalVotante;
	}
	
	@Column(name = "valor_remun_trabalho", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Remuneracao Trabalho")
	public Double getValorRemuneracaoTrabalho() {
		return valorRemuneracaoTrabalho;
	}

	public void setValorRemuneracaoTrabalho(Double valorRemuneracaoTrabalho) {
		this.valorRemuneracaoTrabalho = valorRemuneracaoTrabalho;
	}
	
	@Column(name = "valor_lucro_dividendos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lucro Dividendos")
	public Double getValorLucroDividendos() {
		return valorLucroDividendos;
	}

	public void setValorLucroDividendos(Double valorLucroDividendos) {
		this.valorLucroDividendos = valorLucroDividendos;
	}
	
	@Column(name = "valor_juros_capital", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Juros Capital")
	public Double getValorJurosCapital() {
		return valorJurosCapital;
	}

	public void setValorJurosCapital(Double valorJurosCapital) {
		this.valorJurosCapital = valorJurosCapital;
	}
	
	@Column(name = "valor_demais_rendimentos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Demais Rendimentos")
	public Double getValorDemaisRendimentos() {
		return valorDemaisRendimentos;
	}

	public void setValorDemaisRendimentos(Double valorDemaisRendimentos) {
		this.valorDemaisRendimentos = valorDemaisRendimentos;
	}
	
	/**
	 * This is the only amount column declared nullable = false. Calling setValorIRRF(null) leaves
	 * a value that conflicts with that declaration when the row is flushed.
	 */
	@Column(name = "valor_irrf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor IRRF")
	public Double getValorIRRF() {
		return valorIRRF;
	}

	public void setValorIRRF(Double valorIRRF) {
		this.valorIRRF = valorIRRF;
	}
	
	/**
	 * Because of the lazy fetch, getSpedEcf may return a proxy whose fields load on first access,
	 * and that access needs an open session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_ID_SECF_SOCIO_TITULAR_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}
	
	/**
	 * Returns the linked Pessoa's text when one is set; otherwise it falls back to Object's
	 * default class-name-and-hash form.
	 */
	@Override
	public String toString() {
		return this.getPessoa() != null ? this.getPessoa().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Null and every object that is not this type or a subclass of it compare unequal.
		if (!(other instanceof SecfSociosTitularEmpresa))
			return false;
		// While either side lacks an identifier, equality falls back to reference identity. Two
		// unsaved rows are then equal only when they are the same object, and a saved row never
		// equals an unsaved one.
		if (this.getIdentificador() == null || ((SecfSociosTitularEmpresa) other).getIdentificador() == null)
			return super.equals(other);

		SecfSociosTitularEmpresa castOther = (SecfSociosTitularEmpresa) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * The hash uses only the identifier, so every instance without one shares a single hash value,
	 * and that value changes once the sequence assigns an identifier. This still agrees with
	 * equals, because equal objects either are the same object or share an identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
