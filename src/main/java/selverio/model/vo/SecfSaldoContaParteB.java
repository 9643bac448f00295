/*
 * Maps one balance-control row of a SpedEcf to table secf_saldo_conta_parte_b, using
 * JPA/Hibernate. Each row holds an opening balance, two posted amounts and a closing balance, each
 * beside a Short indicator, plus a tax code, an account code and a date period. The annotations
 * sit on the getters, which gives property access. The no-arg constructor and the field
 * initializers start every numeric field at zero, while codigoConta, periodo and the SpedEcf link
 * start null. Equality and hashing follow the generated id once both sides have one, and object
 * identity before that.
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
@Table(name = "secf_saldo_conta_parte_b")
@QueryClassFinder(name = "Secf Controle Saldo Conta Parte B Lalur-Lacs")
@DinamycReportClass(name = "Secf Controle Saldo Conta Parte B Lalur-Lacs")
public class SecfSaldoContaParteB implements Serializable {

    /**
     * Null until the provider assigns a value from sequence gen_secf_saldo_conta_parte_b on
     * persist.
     */
    private Long identificador;
    private String codigoConta;
    private Short codigoTributo;
    /**
     * saldoInicial and saldoFinal get 0.0 inline, and the other numeric fields are zeroed in the
     * constructor. Together that is four amounts and five Shorts starting at zero.
     */
    private Double saldoInicial = 0.0;
    /**
     * Each amount has a Short indicator in its own column; nothing in this class links or checks
     * the pair.
     */
    private Short indicadorSaldoInicial;
    private Double valorLancParteA;
    private Short indicadorValorLancParteA;
    private Double valorLancParteB;
    private Short indicadorValorLancParteB;
    private Double saldoFinal = 0.0;
    private Short indicadorSaldoFinal;
    private SpedEcf spedEcf;
    /**
     * Mapped as TemporalType.DATE, so only the date part is stored, and any time of day set here
     * is gone after a reload.
     */
    private Date periodo;

    /**
     * Zeroing here keeps new instances free of null Doubles and Shorts. When Hibernate loads a
     * row, the column values overwrite these zeros.
     */
    public SecfSaldoContaParteB() {
	valorLancParteA = 0d;
	valorLancParteB = 0d;
	codigoTributo = (short) 0;
	indicadorSaldoInicial = (short) 0;
	indicadorValorLancParteA = (short) 0;
	indicadorValorLancParteB = (short) 0;
	indicadorSaldoFinal = (short) 0;
    }

    @Id
    @Column(name = "id_secf_saldo_conta_parte_b", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_secf_saldo_conta_parte_b")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * LAZY fetch means the returned SpedEcf may be an uninitialized proxy, and reading it needs an
     * open session.
     */
    @ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_sped_ecf")
    @DinamycReportMethods(name = "Sped ECF")
    @ForeignKey(name = "FK_SECF_SALDO_CON_PARTE_B_SPED")
    public SpedEcf getSpedEcf() {
	return spedEcf;
    }

    public void setSpedEcf(SpedEcf spedEcf) {
	this.spedEcf = spedEcf;
    }

    @Override
    public String toString() {
	// Falls back to Object's form, class name plus hex hash, and that hash comes from the id-based
	// hashCode.
	return super.toString();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof SecfSaldoContaParteB)) {
	    return false;
	}
	// If either id is null the result is plain identity, so two unsaved rows with identical data
	// are still unequal.
	if (this.getIdentificador() == null || ((SecfSaldoContaParteB) other).getIdentificador() == null) {
	    return super.equals(other);
	}
	SecfSaldoContaParteB castOther = (SecfSaldoContaParteB) other;
	// When both ids are set, only the ids decide equality: two rows with id 12 are equal whatever
	// their balances.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {
	// Uses only the id. Every unsaved instance shares one hash, and the hash changes once the id
	// is assigned, so don't keep a new instance in a hash set across persist.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "periodo")
    @DinamycReportMethods(name = "Periodo")
    public Date getPeriodo() {
	return periodo;
    }

    public void setPeriodo(Date periodo) {
	this.periodo = periodo;
    }

    /**
     * The column allows 10 characters, and the setter itself enforces no length.
     */
    @Column(name = "codigo_conta", length = 10)
    @DinamycReportMethods(name = "Codigo da Conta")
    public String getCodigoConta() {
	return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
	this.codigoConta = codigoConta;
    }

    @Column(name = "codigo_tributo")
    @DinamycReportMethods(name = "Codigo Tributo")
    public Short getCodigoTributo() {
	return codigoTributo;
    }

    public void setCodigoTributo(Short codigoTributo) {
	this.codigoTributo = codigoTributo;
    }

    @Column(name = "ind_saldo_inicial")
    @DinamycReportMethods(name = "Indicador Saldo Inicial")
    public Short getIndicadorSaldoInicial() {
	return indicadorSaldoInicial;
    }

    public void setIndicadorSaldoInicial(Short indicadorSaldoInicial) {
	this.indicadorSaldoInicial = indicadorSaldoInicial;
    }

    @Column(name = "valor_lanc_parte_a", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Lancamento Parte A")
    public Double getValorLancParteA() {
	return valorLancParteA;
    }

    public void setValorLancParteA(Double valorLancParteA) {
	this.valorLancParteA = valorLancParteA;
    }

    @Column(name = "ind_valor_lanc_parte_a")
    @DinamycReportMethods(name = "Indicador Valor Lancamento Parte A")
    public Short getIndicadorValorLancParteA() {
	return indicadorValorLancParteA;
    }

    public void setIndicadorValorLancParteA(Short indicadorValorLancParteA) {
	this.indicadorValorLancParteA = indicadorValorLancParteA;
    }

    @Column(name = "valor_lanc_parte_b", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Lancamento Parte B")
    public Double getValorLancParteB() {
	return valorLancParteB;
    }

    public void setValorLancParteB(Double valorLancParteB) {
	this.valorLancParteB = valorLancParteB;
    }

    @Column(name = "ind_valor_lanc_parte_b")
    @DinamycReportMethods(name = "Indicador Valor Lancamento Parte B")
    public Short getIndicadorValorLancParteB() {
	return indicadorValorLancParteB;
    }

    public void setIndicadorValorLancParteB(Short indicadorValorLancParteB) {
	this.indicadorValorLancParteB = indicadorValorLancParteB;
    }

    /**
     * The column is mapped nullable=false and the field starts at 0.0, so callers should not set
     * null here.
     */
    @Column(name = "saldo_final", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Indicador Saldo Final")
    public Double getSaldoFinal() {
	return saldoFinal;
    }

    public void setSaldoFinal(Double saldoFinal) {
	this.saldoFinal = saldoFinal;
    }

    @Column(name = "ind_saldo_final")
    @DinamycReportMethods(name = "Indicador Saldo Final")
    public Short getIndicadorSaldoFinal() {
	return indicadorSaldoFinal;
    }

    public void setIndicadorSaldoFinal(Short indicadorSaldoFinal) {
	this.indicadorSaldoFinal = indicadorSaldoFinal;
    }

    /**
     * Like saldoFinal, this column is mapped nullable=false, and the inline 0.0 covers new
     * instances.
     */
    @Column(name = "saldo_inicial", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Saldo Inicial")
    public Double getSaldoInicial() {
	return saldoInicial;
    }

    public void setSaldoInicial(Double saldoInicial) {
	this.saldoInicial = saldoInicial;
    }

}
