/*
 * Maps BAIXA_TITULO_PIS_COFINS, the tax breakdown recorded for a BaixaTitulo. It holds paired
 * calculation-base and tax amounts for CSLL, COFINS, PIS and a Lei10833 item, plus an
 * income-nature code. Each row links lazily to its BaixaTitulo, to a ModeloDocFiscal and to a
 * TituloPisCofins, all through foreign keys held in this table. Every amount is stored exactly as
 * set, because nothing in this class derives one value from another. A timestamp version column
 * guards concurrent updates, and equality and hashing use the generated id alone.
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
 * Baixa Titulo Pis Cofins.
 */
@Entity
@Table(name = "BAIXA_TITULO_PIS_COFINS")
@QueryClassFinder(name = "Baixa Titulo Pis Cofins")
@DinamycReportClass(name = "Baixa Titulo Pis Cofins")
public class BaixaTituloPisCofins implements Serializable {

	/**
	 * Fixed serial version; changing it makes deserializing earlier instances fail.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private BaixaTitulo baixaTitulo;
	/**
	 * Each tax has a base field followed by its amount field; all start at 0.0 on a new instance,
	 * though a NULL column still loads as null through the setter.
	 */
	private Double valorBCCsll = 0.0;
	private Double valorCsll = 0.0;
	private Double valorBCCofins = 0.0;
	private Double valorCofins = 0.0;
	private Double valorBCPis = 0.0;
	private Double valorPis = 0.0;
	/**
	 * The Lei10833 pair is stored alongside the individual taxes and is not computed from them
	 * here.
	 */
	private Double valorBCLei10833 = 0.0;
	private Double valorLei10833 = 0.0;
	private ModeloDocFiscal modeloDocFiscal;
	private TituloPisCofins tituloPisCofins;
	private String natRendReinf;

	/**
	 * Id from GEN_BAIXA_TITULO_PIS_COFINS, assigned on first persist; before that equals falls
	 * back to identity.
	 */
	@Id
	@Column(name = "ID_BAIXA_TITULO_PIS_COFINS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_TITULO_PIS_COFINS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider checks this timestamp on update and rewrites it on each write, so a concurrent
	 * edit to the same row makes the later save fail.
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
	 * Lazy parent settlement: reading it needs an open session, because the getter may hold only a
	 * proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BaixaTitulo.class)
	@JoinColumn(name = "ID_BAIXA_TITULO")
	@ForeignKey(name = "FK_BAI_TITU_PIS_COFI_BAIXA_TITU")
	@DinamycReportMethods(name = "Baixa Titulo")
	public BaixaTitulo getBaixaTitulo() {
		return baixaTitulo;
	}

	public void setBaixaTitulo(BaixaTitulo baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}

	@Column(name = "VALOR_BCCSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCsll")
	public Double getValorBCCsll() {
		return valorBCCsll;
	}

	public void setValorBCCsll(Double valorBCCsll) {
		this.valorBCCsll = valorBCCsll;
	}

	/**
	 * Kept independently of valorBCCsll; no rate is applied in this class, so callers set both
	 * values.
	 */
	@Column(name = "VALOR_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Csll")
	public Double getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(Double valorCsll) {
		this.valorCsll = valorCsll;
	}

	@Column(name = "VALOR_BCCOFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCofins")
	public Double getValorBCCofins() {
		return valorBCCofins;
	}

	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
	}

	/**
	 * Set together with valorBCCofins by callers; this class does not check that the two agree.
	 */
	@Column(name = "VALOR_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@Column(name = "VALOR_BCPIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCPis")
	public Double getValorBCPis() {
		return valorBCPis;
	}

	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}

	/**
	 * Stored beside valorBCPis without any computed link between them.
	 */
	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@Column(name = "VALOR_BCLEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCLei10833")
	public Double getValorBCLei10833() {
		return valorBCLei10833;
	}

	public void setValorBCLei10833(Double valorBCLei10833) {
		this.valorBCLei10833 = valorBCLei10833;
	}

	@Column(name = "VALOR_LEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Lei10833")
	public Double getValorLei10833() {
		return valorLei10833;
	}

	public void setValorLei10833(Double valorLei10833) {
		this.valorLei10833 = valorLei10833;
	}

	/**
	 * Optional lazy link to a document model; the join column allows NULL.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloDocFiscal.class)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ForeignKey(name = "FK_BAI_TIT_PIS_COF_MOD_DOC_FISC")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	/**
	 * Lazy link whose ID_TITULO_PIS_COFINS key sits in this table, so it is set here and not from
	 * the other side.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TituloPisCofins.class)
	@JoinColumn(name = "ID_TITULO_PIS_COFINS")
	@ForeignKey(name = "FK_BAI_TIT_PIS_COF_TIT_PIS_COFI")
	@DinamycReportMethods(name = "Titulo Pis Cofins")
	public TituloPisCofins getTituloPisCofins() {
		return tituloPisCofins;
	}

	public void setTituloPisCofins(TituloPisCofins tituloPisCofins) {
		this.tituloPisCofins = tituloPisCofins;
	}

	/**
	 * Code of the nature of the income (EFD-Reinf table 01) of the settled title.
	 */
	@Column(name = "NAT_REND_REINF", length = 5)
	@DinamycReportMethods(name = "Natureza Rendimento Reinf")
	public String getNatRendReinf() {
		return natRendReinf;
	}

	/**
	 * The column is declared 5 characters long, so longer codes do not fit; null is allowed.
	 */
	public void setNatRendReinf(String natRendReinf) {
		this.natRendReinf = natRendReinf;
	}

	@Override
	public String toString() {
		// Id 20 prints "Baixa Titulo Pis Cofins: 20"; an unsaved row prints Object's default text.
		return identificador == null ? super.toString() : "Baixa Titulo Pis Cofins: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BaixaTituloPisCofins)) {
			return false;
		}
		BaixaTituloPisCofins castOther = (BaixaTituloPisCofins) other;
		// Unsaved on either side means identity decides, so two new breakdowns with identical
		// amounts are not equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id only: id 20 gives 17*37+20 = 649, and every unsaved instance gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
