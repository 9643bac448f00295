/*
 * Holds the tax figures of one Titulo as a JPA row. It has five lazy lookups (Titulo, Cfop, Ncm,
 * ModeloDocFiscal and IncidenciaPisCofins), four operation amounts, and four parallel groups of
 * base, rate, amount and balance for PIS, COFINS, CSLL and Lei10833. The class only stores values:
 * nothing here derives an amount from its base and rate, or a balance from an amount. Every Double
 * field starts at 0.0, so a new instance reads as zeros rather than nulls. Equality, hash and
 * toString rest on the sequence-assigned id.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TITULO_PIS_COFINS.
 */
@Entity
@Table(name = "TITULO_PIS_COFINS")
@QueryClassFinder(name = "Titulo Pis Cofins")
@DinamycReportClass(name = "Titulo Pis Cofins")
public class TituloPisCofins implements Serializable {

	/**
	 * Null until persist, when the GEN_TITULO_PIS_COFINS sequence supplies it.
	 */
	private Long identificador;
	/**
	 * This row carries ID_TITULO, and nothing here stops several rows from pointing at the same
	 * Titulo.
	 */
	private Titulo titulo;
	/**
	 * The Cfop, Ncm, ModeloDocFiscal and IncidenciaPisCofins links keep the JPA default of
	 * optional, so each may be null in memory and in the column.
	 */
	private Cfop cfop;
	private Ncm ncm;
	private ModeloDocFiscal modeloDocFiscal;
	private IncidenciaPisCofins incidenciaPisCofins;
	/**
	 * These four amounts sit beside the tax groups below; no method of this class reads them.
	 */
	private Double valorProduto = 0.0;
	private Double valorIcms = 0.0;
	private Double valorIcmsST = 0.0;
	private Double valorIpi = 0.0;
	/**
	 * Each tax repeats four fields in the same order (base, rate, amount, balance), mapped to
	 * columns with matching suffixes, for example VALOR_BCPIS, ALIQUOTA_PIS, VALOR_PIS and
	 * SALDO_PIS.
	 */
	private Double valorBCPis = 0.0;
	/**
	 * Rates also use scale 2 in the column definition, so a rate such as 1.65 fits, while 0.925
	 * has more decimals than the column allows.
	 */
	private Double aliquotaPis = 0.0;
	private Double valorPis = 0.0;
	/**
	 * Balances start at 0.0 like the other figures, and no method here adjusts them when the
	 * matching amount changes.
	 */
	private Double saldoPis = 0.0;
	private Double valorBCCofins = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double valorCofins = 0.0;
	private Double saldoCofins = 0.0;
	private Double valorBCCsll = 0.0;
	private Double aliquotaCsll = 0.0;
	private Double valorCsll = 0.0;
	private Double saldoCsll = 0.0;
	/**
	 * The Lei10833 group follows the same four-field pattern, with columns suffixed LEI10833.
	 */
	private Double valorBCLei10833 = 0.0;
	private Double aliquotaLei10833 = 0.0;
	private Double valorLei10833 = 0.0;
	private Double saldoLei10833 = 0.0;
	/**
	 * Unlike the numeric fields it has no default and stays null until set; its column holds up to
	 * 5 characters.
	 */
	private String natRendReinf;

	@Id
	@Column(name = "ID_TITULO_PIS_COFINS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TITULO_PIS_COFINS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the getter may return an uninitialized Hibernate proxy that needs an open session
	 * when its fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_TITULO_PIS_COFINS_TITULO")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CFOP")
	@ForeignKey(name = "FK_TITULO_PIS_COFINS_CFOP")
	@DinamycReportMethods(name = "Cfop")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NCM")
	@ForeignKey(name = "FK_TITULO_PIS_COFINS_NCM")
	@DinamycReportMethods(name = "Ncm")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ForeignKey(name = "FK_TIT_PIS_COF_MOD_DOC_FISCAL")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_TIT_PIS_COF_INC_PIS_COFINS")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	/**
	 * Every numeric column uses precision 15 and scale 2, while Java keeps a double, so a value
	 * like 0.1 + 0.2 = 0.30000000000000004 is only cut to two decimals when stored.
	 */
	@Column(name = "VALOR_PRODUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Produto")
	public Double getValorProduto() {
		return valorProduto;
	}

	public void setValorProduto(Double valorProduto) {
		this.valorProduto = valorProduto;
	}

	@Column(name = "VALOR_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms")
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@Column(name = "VALOR_ICMS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms ST")
	public Double getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(Double valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	@Column(name = "VALOR_IPI", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ipi")
	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@Column(name = "VALOR_BCPIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCPis")
	public Double getValorBCPis() {
		return valorBCPis;
	}

	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@Column(name = "SALDO_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Pis")
	public Double getSaldoPis() {
		return saldoPis;
	}

	public void setSaldoPis(Double saldoPis) {
		this.saldoPis = saldoPis;
	}

	@Column(name = "VALOR_BCCOFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCofins")
	public Double getValorBCCofins() {
		return valorBCCofins;
	}

	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
	}

	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "VALOR_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@Column(name = "SALDO_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Cofins")
	public Double getSaldoCofins() {
		return saldoCofins;
	}

	public void setSaldoCofins(Double saldoCofins) {
		this.saldoCofins = saldoCofins;
	}

	@Column(name = "VALOR_BCCSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCsll")
	public Double getValorBCCsll() {
		return valorBCCsll;
	}

	public void setValorBCCsll(Double valorBCCsll) {
		this.valorBCCsll = valorBCCsll;
	}

	@Column(name = "ALIQUOTA_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Csll")
	public Double getAliquotaCsll() {
		return aliquotaCsll;
	}

	public void setAliquotaCsll(Double aliquotaCsll) {
		this.aliquotaCsll = aliquotaCsll;
	}

	@Column(name = "VALOR_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Csll")
	public Double getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(Double valorCsll) {
		this.valorCsll = valorCsll;
	}

	@Column(name = "SALDO_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Csll")
	public Double getSaldoCsll() {
		return saldoCsll;
	}

	public void setSaldoCsll(Double saldoCsll) {
		this.saldoCsll = saldoCsll;
	}

	@Column(name = "VALOR_BCLEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCLei10833")
	public Double getValorBCLei10833() {
		return valorBCLei10833;
	}

	public void setValorBCLei10833(Double valorBCLei10833) {
		this.valorBCLei10833 = valorBCLei10833;
	}

	@Column(name = "ALIQUOTA_LEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Lei10833")
	public Double getAliquotaLei10833() {
		return aliquotaLei10833;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
		this.aliquotaLei10833 = aliquotaLei10833;
	}

	@Column(name = "VALOR_LEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Lei10833")
	public Double getValorLei10833() {
		return valorLei10833;
	}

	public void setValorLei10833(Double valorLei10833) {
		this.valorLei10833 = valorLei10833;
	}

	@Column(name = "SALDO_LEI10833", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Lei10833")
	public Double getSaldoLei10833() {
		return saldoLei10833;
	}

	public void setSaldoLei10833(Double saldoLei10833) {
		this.saldoLei10833 = saldoLei10833;
	}

	/**
	 * Code of the nature of the income (EFD-Reinf table 01), from the invoice's first item.
	 */
	@Column(name = "NAT_REND_REINF", length = 5)
	@DinamycReportMethods(name = "Natureza Rendimento Reinf")
	public String getNatRendReinf() {
		return natRendReinf;
	}

	/**
	 * The setter does not check the 5-character column limit.
	 */
	public void setNatRendReinf(String natRendReinf) {
		this.natRendReinf = natRendReinf;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TituloPisCofins)) {
			return false;
		}
		TituloPisCofins castOther = (TituloPisCofins) other;
		// The argument's id is read through its getter, so a Hibernate proxy of this entity
		// compares correctly; ids 100 and 100 give true.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 100 hashes to 17*37+100 = 729; a null id gives 629, so the hash changes once the id
		// is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" before persist.
		return String.valueOf(getIdentificador());
	}
}
