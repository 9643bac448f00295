/*
 * Maps one row of SECF_PARTICIPACAO_PATRIMONIAL: a holding tied to one SpedEcf, one Pessoa and one
 * Pais, with two dates, capital percentages, amounts in local and foreign currency, and process
 * numbers each paired with a short indicator. All three associations load lazily, and Hibernate
 * reads and writes every column through the annotated getters. Nothing here validates or derives
 * one field from another; values are stored as callers set them. equals, hashCode and toString
 * depend only on the sequence-generated identificador.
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
 * JPA entity for table SECF_PARTICIPACAO_PATRIMONIAL.
 */
@Entity
@Table(name = "SECF_PARTICIPACAO_PATRIMONIAL")
@QueryClassFinder(name = "Secf Participacao Patrimonial")
@DinamycReportClass(name = "Secf Participacao Patrimonial")
public class SecfParticipacaoPatrimonial implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	private Pessoa pessoa;
	private Pais pais;
	/**
	 * tipoRelacionamento and both indicator fields default to 0; the code gives the values no
	 * meaning and checks no range.
	 */
	private Short tipoRelacionamento = 0;
	/**
	 * Both dates have no default and stay null until set.
	 */
	private Date dataEvento;
	private Date dataAquisicao;
	/**
	 * Percentages and amounts start at 0.0; nothing here keeps the percentages within 0 to 100.
	 */
	private Double percentualCapitalTotal = 0.0;
	private Double percentualCapitalVotante = 0.0;
	private Double valorTotal = 0.0;
	private Double valorTotalMoedaExterior = 0.0;
	private Double valorEquivalenciaPatrimonial = 0.0;
	private Short indicadorProcessoCartorio = 0;
	/**
	 * The process number and registry name fields have no defaults, and nothing ties them to their
	 * indicators being set.
	 */
	private String numeroProcessoCartorio;
	private String nomeCartorio;
	private Short indicadorProcessoRFB = 0;
	private String numeroProcessoRFB;

	/**
	 * Null until persist, then drawn from the sequence GEN_SECF_PARTICIPAC_PATRIMONIAL.
	 */
	@Id
	@Column(name = "ID_SECF_PARTICIPAC_PATRIMONIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_PARTICIPAC_PATRIMONIAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: a loaded row may hold a SpedEcf proxy that needs an open session to read beyond its
	 * id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SECF_PARTIC_PATRIMO_SPED_ECF")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Pessoa is also lazy, under the same open-session need as the other two associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_SECF_PARTICIP_PATRIMO_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAIS")
	@ForeignKey(name = "FK_SECF_PARTICIP_PATRIMONI_PAIS")
	@DinamycReportMethods(name = "Pais")
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	@Column(name = "TIPO_RELACIONAMENTO")
	@DinamycReportMethods(name = "Tipo Relacionamento")
	public Short getTipoRelacionamento() {
		return tipoRelacionamento;
	}

	public void setTipoRelacionamento(Short tipoRelacionamento) {
		this.tipoRelacionamento = tipoRelacionamento;
	}

	/**
	 * TemporalType.DATE stores only the calendar date of dataEvento; time of day is dropped.
	 */
	@Column(name = "DATA_EVENTO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Evento")
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	/**
	 * Same DATE mapping for dataAquisicao; nothing here orders it against dataEvento.
	 */
	@Column(name = "DATA_AQUISICAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Aquisicao")
	public Date getDataAquisicao() {
		return dataAquisicao;
	}

	public void setDataAquisicao(Date dataAquisicao) {
		this.dataAquisicao = dataAquisicao;
	}

	/**
	 * The mapping states precision 15 and scale 2, but the Java value is a Double and no rounding
	 * is done here.
	 */
	@Column(name = "PERCENTUAL_CAPITAL_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Capital Total")
	public Double getPercentualCapitalTotal() {
		return percentualCapitalTotal;
	}

	public void setPercentualCapitalTotal(Double percentualCapitalTotal) {
		this.percentualCapitalTotal = percentualCapitalTotal;
	}

	@Column(name = "PERCENTUAL_CAPITAL_VOTANTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Capital Votante")
	public Double getPercentualCapitalVotante() {
		return percentualCapitalVotante;
	}

	public void setPercentualCapitalVotante(Double percentualCapitalVotante) {
		this.percentualCapitalVotante = percentualCapitalVotante;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Held apart from valorTotal; no conversion between the two amounts happens in this class.
	 */
	@Column(name = "VALOR_TOTAL_MOEDA_EXTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Moeda Exterior")
	public Double getValorTotalMoedaExterior() {
		return valorTotalMoedaExterior;
	}

	public void setValorTotalMoedaExterior(Double valorTotalMoedaExterior) {
		this.valorTotalMoedaExterior = valorTotalMoedaExterior;
	}

	@Column(name = "VALOR_EQUIVALENCIA_PATRIM", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Equivalencia Patrimonial")
	public Double getValorEquivalenciaPatrimonial() {
		return valorEquivalenciaPatrimonial;
	}

	public void setValorEquivalenciaPatrimonial(Double valorEquivalenciaPatrimonial) {
		this.valorEquivalenciaPatrimonial = valorEquivalenciaPatrimonial;
	}

	/**
	 * The indicator is stored on its own; setting it to any value does not require
	 * numeroProcessoCartorio or nomeCartorio.
	 */
	@Column(name = "INDICADOR_PROCESSO_CARTORIO")
	@DinamycReportMethods(name = "Indicador Processo Cartorio")
	public Short getIndicadorProcessoCartorio() {
		return indicadorProcessoCartorio;
	}

	public void setIndicadorProcessoCartorio(Short indicadorProcessoCartorio) {
		this.indicadorProcessoCartorio = indicadorProcessoCartorio;
	}

	/**
	 * Mapped to 50 characters and nomeCartorio to 100; neither length is checked before reaching
	 * the database.
	 */
	@Column(name = "NUMERO_PROCESSO_CARTORIO", length = 50)
	@DinamycReportMethods(name = "Numero Processo Cartorio")
	public String getNumeroProcessoCartorio() {
		return numeroProcessoCartorio;
	}

	public void setNumeroProcessoCartorio(String numeroProcessoCartorio) {
		this.numeroProcessoCartorio = numeroProcessoCartorio;
	}

	@Column(name = "NOME_CARTORIO", length = 100)
	@DinamycReportMethods(name = "Nome Cartorio")
	public String getNomeCartorio() {
		return nomeCartorio;
	}

	public void setNomeCartorio(String nomeCartorio) {
		this.nomeCartorio = nomeCartorio;
	}

	/**
	 * Same pattern as the registry indicator: stored apart from numeroProcessoRFB, with no check
	 * between them.
	 */
	@Column(name = "INDICADOR_PROCESSO_RFB")
	@DinamycReportMethods(name = "Indicador Processo RFB")
	public Short getIndicadorProcessoRFB() {
		return indicadorProcessoRFB;
	}

	public void setIndicadorProcessoRFB(Short indicadorProcessoRFB) {
		this.indicadorProcessoRFB = indicadorProcessoRFB;
	}

	@Column(name = "NUMERO_PROCESSO_RFB", length = 50)
	@DinamycReportMethods(name = "Numero Processo RFB")
	public String getNumeroProcessoRFB() {
		return numeroProcessoRFB;
	}

	public void setNumeroProcessoRFB(String numeroProcessoRFB) {
		this.numeroProcessoRFB = numeroProcessoRFB;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfParticipacaoPatrimonial)) {
			return false;
		}
		SecfParticipacaoPatrimonial castOther = (SecfParticipacaoPatrimonial) other;
		// A null identifier on the argument returns false before any comparison.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// True only when both identifiers are non-null and Long.equals agrees, e.g. 12 and 12.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from identificador alone to match equals; the value changes once persist assigns
		// the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the id, or "null" for an unsaved row.
		return String.valueOf(getIdentificador());
	}
}
