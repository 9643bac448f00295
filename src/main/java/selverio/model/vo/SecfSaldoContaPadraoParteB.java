/*
 * Maps one row of SECF_SALDO_CONTA_PADRAO_PARTE_B. The row holds a link to its SpedEcf, a period
 * date, an account code and description, a tax code, and four amounts (initial balance, part A
 * postings, part B postings, final balance), each paired with its own Short indicator column.
 * Every amount and indicator starts at zero on a new instance, and nothing in the class computes
 * one amount from the others, so callers set each one. Columns are mapped on the getters, so JPA
 * goes through the accessors, and identity rests solely on the generated identificador.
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
 * JPA entity for table SECF_SALDO_CONTA_PADRAO_PARTE_B.
 */
@Entity
@Table(name = "SECF_SALDO_CONTA_PADRAO_PARTE_B")
@QueryClassFinder(name = "Secf Saldo Conta Padrao Parte B")
@DinamycReportClass(name = "Secf Saldo Conta Padrao Parte B")
public class SecfSaldoContaPadraoParteB implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	/**
	 * The column uses TemporalType.DATE, so only the calendar date is stored and any time of day
	 * held in the Date is dropped on write.
	 */
	private Date periodo;
	/**
	 * The getters cap the generated columns at 60, 200 and 10 characters for these three strings.
	 * This class does not shorten a longer value before it reaches the database.
	 */
	private String codigoConta;
	private String descricaoConta;
	private String codigoTributo;
	/**
	 * Each Double amount is followed by its Short indicator. Both default to zero and are set
	 * independently, because no code here ties an indicator to its amount. A row loaded with nulls
	 * replaces these defaults with null.
	 */
	private Double saldoInicial = 0.0;
	private Short indicadorSaldoInicial = 0;
	private Double valorLancParteA = 0.0;
	private Short indicadorValorLancParteA = 0;
	private Double valorLancParteB = 0.0;
	private Short indicadorValorLancParteB = 0;
	private Double saldoFinal = 0.0;
	private Short indicadorSaldoFinal = 0;

	/**
	 * The key comes from sequence GEN_SECF_SAL_CONTA_PAD_PARTE_B on first persist and is stored in
	 * ID_SECF_SALDO_CONTA_PAD_PARTE_B. It is null before that.
	 */
	@Id
	@Column(name = "ID_SECF_SALDO_CONTA_PAD_PARTE_B")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_SAL_CONTA_PAD_PARTE_B")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This link loads lazily. Touching the SpedEcf beyond its identifier requires an open
	 * persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SEC_SAL_CON_PAD_PAR_B_SPE_EC")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Column(name = "PERIODO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "CODIGO_CONTA", length = 60)
	@DinamycReportMethods(name = "Codigo Conta")
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	@Column(name = "DESCRICAO_CONTA", length = 200)
	@DinamycReportMethods(name = "Descricao Conta")
	public String getDescricaoConta() {
		return descricaoConta;
	}

	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

	@Column(name = "CODIGO_TRIBUTO", length = 10)
	@DinamycReportMethods(name = "Codigo Tributo")
	public String getCodigoTributo() {
		return codigoTributo;
	}

	public void setCodigoTributo(String codigoTributo) {
		this.codigoTributo = codigoTributo;
	}

	/**
	 * Each of the four amounts maps to a column with precision 15 and scale 2, meaning at most 13
	 * integer digits and 2 decimals. The in-memory Double keeps whatever value the caller set.
	 */
	@Column(name = "SALDO_INICIAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Inicial")
	public Double getSaldoInicial() {
		return saldoInicial;
	}

	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	/**
	 * No length or precision is given, so the column type follows the default mapping for Short.
	 * As with the amounts, a stored null overrides the 0 default when the row is loaded.
	 */
	@Column(name = "INDICADOR_SALDO_INICIAL")
	@DinamycReportMethods(name = "Indicador Saldo Inicial")
	public Short getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}

	public void setIndicadorSaldoInicial(Short indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}

	@Column(name = "VALOR_LANC_PARTE_A", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Lanc Parte A")
	public Double getValorLancParteA() {
		return valorLancParteA;
	}

	public void setValorLancParteA(Double valorLancParteA) {
		this.valorLancParteA = valorLancParteA;
	}

	@Column(name = "INDICADOR_VALOR_LANC_PARTE_A")
	@DinamycReportMethods(name = "Indicador Valor Lanc Parte A")
	public Short getIndicadorValorLancParteA() {
		return indicadorValorLancParteA;
	}

	public void setIndicadorValorLancParteA(Short indicadorValorLancParteA) {
		this.indicadorValorLancParteA = indicadorValorLancParteA;
	}

	@Column(name = "VALOR_LANC_PARTE_B", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Lanc Parte B")
	public Double getValorLancParteB() {
		return valorLancParteB;
	}

	public void setValorLancParteB(Double valorLancParteB) {
		this.valorLancParteB = valorLancParteB;
	}

	@Column(name = "INDICADOR_VALOR_LANC_PARTE_B")
	@DinamycReportMethods(name = "Indicador Valor Lanc Parte B")
	public Short getIndicadorValorLancParteB() {
		return indicadorValorLancParteB;
	}

	public void setIndicadorValorLancParteB(Short indicadorValorLancParteB) {
		this.indicadorValorLancParteB = indicadorValorLancParteB;
	}

	@Column(name = "SALDO_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Final")
	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	@Column(name = "INDICADOR_SALDO_FINAL")
	@DinamycReportMethods(name = "Indicador Saldo Final")
	public Short getIndicadorSaldoFinal() {
		return indicadorSaldoFinal;
	}

	public void setIndicadorSaldoFinal(Short indicadorSaldoFinal) {
		this.indicadorSaldoFinal = indicadorSaldoFinal;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfSaldoContaPadraoParteB)) {
			return false;
		}
		SecfSaldoContaPadraoParteB castOther = (SecfSaldoContaPadraoParteB) other;
		// Only the other side's identifier is tested for null here. If this instance's id is null
		// and the other's is set, EqualsBuilder still returns false. Two saved rows with the same
		// id are equal whatever their amounts or indicators hold.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing uses the identifier alone, so it stays consistent with equals. It does shift once
	 * persist fills the id: 629 while null, then an id-based value. Add instances to hash-based
	 * collections only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows the bare identifier, or the text "null" before the row is saved.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
