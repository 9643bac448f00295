/*
 * Maps one row of SPED_PC_CONTROLE_CREDITO_PIS to a JPA entity for a credit control record. It
 * holds a lazily loaded link to its parent SpedPisCofins, a period date, an origin code, links to
 * a Pessoa and a CodigoTipoCreditoPisCofins, and thirteen monetary amounts. Because @Id sits on a
 * getter, the persistence provider reads and writes state through the getter and setter pairs, so
 * any logic added to a setter also runs when rows are loaded. equals, hashCode and toString rest
 * solely on identificador, which is null until it is set or generated on persist.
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
 * JPA entity for table SPED_PC_CONTROLE_CREDITO_PIS.
 */
@Entity
@Table(name = "SPED_PC_CONTROLE_CREDITO_PIS")
@QueryClassFinder(name = "Sped Pis Cofins Controle Credito Pis")
@DinamycReportClass(name = "Sped Pis Cofins Controle Credito Pis")
public class SpedPisCofinsControleCreditoPis implements Serializable {

	/**
	 * Primary key. It is null for an instance not yet persisted, and that null is what equals and
	 * hashCode react to.
	 */
	private Long identificador;
	private SpedPisCofins spedPisCofins;
	/**
	 * Stored with TemporalType.DATE, so only the calendar date reaches the column and any time of
	 * day on the Date is dropped.
	 */
	private Date periodoApuracaoCredito;
	/**
	 * Starts at 0 rather than null, so a new record persists 0 in ORIGEM_CREDITO unless a setter
	 * changes it. The entity gives the code values no meaning of its own.
	 */
	private Short origemCredito = 0;
	private Pessoa pessoaSuc;
	private CodigoTipoCreditoPisCofins codigoCredito;
	/**
	 * Every amount field starts at 0.0, so unset amounts persist as 0 rather than NULL, while
	 * passing null to a setter overrides that and stores NULL. No method here derives one amount
	 * from another: setting valorCreditoApurado, for example, leaves valorTotalCredApu and
	 * saldoCredFim unchanged.
	 */
	private Double valorCreditoApurado = 0.0;
	private Double valorCredExtApu = 0.0;
	private Double valorTotalCredApu = 0.0;
	private Double valorCredDescPaAnt = 0.0;
	private Double valorCredPerPaAnt = 0.0;
	private Double saldoCredDcompPaAnt = 0.0;
	private Double saldoCredDispEfd = 0.0;
	private Double valorCredDescEfd = 0.0;
	private Double valorCredPerEfd = 0.0;
	private Double valorCredDcompEfd = 0.0;
	private Double valorCredTrans = 0.0;
	private Double valorCredOut = 0.0;
	private Double saldoCredFim = 0.0;

	@Id
	@Column(name = "ID_SPED_PC_CONTROLE_CREDITO_PIS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_PC_CONTRO_CREDITO_PIS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means a loaded entity may hold an uninitialized proxy here. That proxy's fields
	 * can only be read while the persistence session that loaded it is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_PIS_COFINS")
	@ForeignKey(name = "FK_SPE_PC_CON_CRE_PIS_SPE_PIS_C")
	@DinamycReportMethods(name = "Sped Pis Cofins")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}

	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}

	@Column(name = "PERIODO_APURACAO_CREDITO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo Apuracao Credito")
	public Date getPeriodoApuracaoCredito() {
		return periodoApuracaoCredito;
	}

	public void setPeriodoApuracaoCredito(Date periodoApuracaoCredito) {
		this.periodoApuracaoCredito = periodoApuracaoCredito;
	}

	@Column(name = "ORIGEM_CREDITO")
	@DinamycReportMethods(name = "Origem Credito")
	public Short getOrigemCredito() {
		return origemCredito;
	}

	public void setOrigemCredito(Short origemCredito) {
		this.origemCredito = origemCredito;
	}

	/**
	 * Lazy link through ID_PESSOA_SUC. The join column is not marked non-null, so a record may
	 * have no Pessoa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_SUC")
	@ForeignKey(name = "FK_SPED_PC_CON_CRE_PIS_PES_SUC")
	@DinamycReportMethods(name = "Pessoa Suc")
	public Pessoa getPessoaSuc() {
		return pessoaSuc;
	}

	public void setPessoaSuc(Pessoa pessoaSuc) {
		this.pessoaSuc = pessoaSuc;
	}

	/**
	 * Same lazy loading rule as the other links, here to the credit type row referenced by
	 * ID_COD_TIPO_CRED_PIS_COFINS.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COD_TIPO_CRED_PIS_COFINS")
	@ForeignKey(name = "FK_SPED_PC_CON_CRE_PIS_COD_CRE")
	@DinamycReportMethods(name = "Codigo Credito")
	public CodigoTipoCreditoPisCofins getCodigoCredito() {
		return codigoCredito;
	}

	public void setCodigoCredito(CodigoTipoCreditoPisCofins codigoCredito) {
		this.codigoCredito = codigoCredito;
	}

	/**
	 * Precision 15 and scale 2 describe the database column only. The Double is held unrounded in
	 * memory, so any rounding to two decimals happens in the database, not in this class.
	 */
	@Column(name = "VALOR_CREDITO_APURADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito Apurado")
	public Double getValorCreditoApurado() {
		return valorCreditoApurado;
	}

	public void setValorCreditoApurado(Double valorCreditoApurado) {
		this.valorCreditoApurado = valorCreditoApurado;
	}

	@Column(name = "VALOR_CRED_EXT_APU", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Ext Apu")
	public Double getValorCredExtApu() {
		return valorCredExtApu;
	}

	public void setValorCredExtApu(Double valorCredExtApu) {
		this.valorCredExtApu = valorCredExtApu;
	}

	@Column(name = "VALOR_TOTAL_CRED_APU", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Cred Apu")
	public Double getValorTotalCredApu() {
		return valorTotalCredApu;
	}

	public void setValorTotalCredApu(Double valorTotalCredApu) {
		this.valorTotalCredApu = valorTotalCredApu;
	}

	@Column(name = "VALOR_CRED_DESC_PA_ANT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Desc Pa Ant")
	public Double getValorCredDescPaAnt() {
		return valorCredDescPaAnt;
	}

	public void setValorCredDescPaAnt(Double valorCredDescPaAnt) {
		this.valorCredDescPaAnt = valorCredDescPaAnt;
	}

	@Column(name = "VALOR_CRED_PER_PA_ANT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Per Pa Ant")
	public Double getValorCredPerPaAnt() {
		return valorCredPerPaAnt;
	}

	public void setValorCredPerPaAnt(Double valorCredPerPaAnt) {
		this.valorCredPerPaAnt = valorCredPerPaAnt;
	}

	@Column(name = "SALDO_CRED_DCOMP_PA_ANT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Cred Dcomp Pa Ant")
	public Double getSaldoCredDcompPaAnt() {
		return saldoCredDcompPaAnt;
	}

	public void setSaldoCredDcompPaAnt(Double saldoCredDcompPaAnt) {
		this.saldoCredDcompPaAnt = saldoCredDcompPaAnt;
	}

	@Column(name = "SALDO_CRED_DISP_EFD", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Cred Disp Efd")
	public Double getSaldoCredDispEfd() {
		return saldoCredDispEfd;
	}

	public void setSaldoCredDispEfd(Double saldoCredDispEfd) {
		this.saldoCredDispEfd = saldoCredDispEfd;
	}

	@Column(name = "VALOR_CRED_DESC_EFD", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Desc Efd")
	public Double getValorCredDescEfd() {
		return valorCredDescEfd;
	}

	public void setValorCredDescEfd(Double valorCredDescEfd) {
		this.valorCredDescEfd = valorCredDescEfd;
	}

	@Column(name = "VALOR_CRED_PER_EFD", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Per Efd")
	public Double getValorCredPerEfd() {
		return valorCredPerEfd;
	}

	public void setValorCredPerEfd(Double valorCredPerEfd) {
		this.valorCredPerEfd = valorCredPerEfd;
	}

	@Column(name = "VALOR_CRED_DCOMP_EFD", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Dcomp Efd")
	public Double getValorCredDcompEfd() {
		return valorCredDcompEfd;
	}

	public void setValorCredDcompEfd(Double valorCredDcompEfd) {
		this.valorCredDcompEfd = valorCredDcompEfd;
	}

	@Column(name = "VALOR_CRED_TRANS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Trans")
	public Double getValorCredTrans() {
		return valorCredTrans;
	}

	public void setValorCredTrans(Double valorCredTrans) {
		this.valorCredTrans = valorCredTrans;
	}

	@Column(name = "VALOR_CRED_OUT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Out")
	public Double getValorCredOut() {
		return valorCredOut;
	}

	public void setValorCredOut(Double valorCredOut) {
		this.valorCredOut = valorCredOut;
	}

	@Column(name = "SALDO_CRED_FIM", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Cred Fim")
	public Double getSaldoCredFim() {
		return saldoCredFim;
	}

	public void setSaldoCredFim(Double saldoCredFim) {
		this.saldoCredFim = saldoCredFim;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The reference check comes first, so an unsaved instance still equals itself before the
		// null-identifier rule below applies.
		if (this == other) {
			return true;
		}
		if (!(other instanceof SpedPisCofinsControleCreditoPis)) {
			return false;
		}
		SpedPisCofinsControleCreditoPis castOther = (SpedPisCofinsControleCreditoPis) other;
		// Returns false for any other instance lacking an id. If this one lacks an id but the
		// other has one, EqualsBuilder sees null against a value and also gives false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the default HashCodeBuilder seed 17 and multiplier 37, a null id hashes to 629 and
		// an id of 5 to 629 + 5 = 634, so the hash changes once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf renders an unsaved instance as the text null rather than throwing.
		return String.valueOf(getIdentificador());
	}
}
