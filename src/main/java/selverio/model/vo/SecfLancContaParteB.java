/*
 * Maps one row of table secf_lanc_conta_parte_b as a JPA entity made of plain values plus a lazy
 * many-to-one link to a SpedEcf row. Because @Id sits on a getter, the persistence provider reads
 * and writes state through the getter and setter pairs rather than the fields, so any new column
 * must be annotated on its getter. Identity rests on the generated identificador, which both
 * equals and hashCode use, while the class and getter annotations give labels to the query-finder
 * and dynamic-report annotations.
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
@Table(name = "secf_lanc_conta_parte_b")
@QueryClassFinder(name = "Secf Lancamento Conta Parte B Lalur-Lacs")
@DinamycReportClass(name = "Secf Lancamento Conta Parte B Lalur-Lacs")
public class SecfLancContaParteB implements Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence gen_secf_lanc_conta_parte_b
	 * supplies a value; equals and hashCode both depend on it.
	 */
	private Long identificador;

	private String codigoConta;

	private Short codigoTributo;

	/**
	 * Starts at 0.0 because the valor column is mapped nullable = false, so a new instance already
	 * has a value to insert.
	 */
	private Double valor = 0.0;

	private Short indicadorLancamento;

	private String codigoContraPartida;

	private Short indicadorLancamentoAnterior;

	private Date periodo;

	private SpedEcf spedEcf;

	private String historico;

	private Short tipo;

	/**
	 * Sets the Short code fields to zero so a new instance writes 0 rather than null into those
	 * columns.
	 */
	public SecfLancContaParteB() {
		super();
		codigoTributo = 0;
		indicadorLancamento = 0;
		indicadorLancamentoAnterior = 0;
		tipo = 0;
	}

	@Id
	@Column(name = "id_secf_lanc_conta_parte_b", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_lanc_conta_parte_b")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 0, precision = 0, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * With lazy fetch, a loaded instance may hold a Hibernate proxy here, whose own state is read
	 * from the database only on first access inside an open session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_LANC_CONTA_PART_B_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Object.toString prints the class name, '@' and the hex of hashCode, which is overridden
	 * below, so an instance with identificador 5 prints as ...SecfLancContaParteB@27a.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Two instances whose identifiers are both non-null are equal exactly when the identifiers
	 * match; if either is null the check falls back to reference identity, so two unsaved
	 * instances are equal only when they are the same object.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof SecfLancContaParteB))
			return false;

		if (this.getIdentificador() != null && ((SecfLancContaParteB) other).getIdentificador() != null) {
			SecfLancContaParteB castOther = (SecfLancContaParteB) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37: a null identifier gives 17 * 37 = 629 for
	 * every unsaved instance, and identificador 5 gives 629 + 5 = 634, so the hash changes once an
	 * identifier is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on periodo is not
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "historico", length = 500)
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	@Column(name = "ind_lancamento")
	@DinamycReportMethods(name = "Indicador de Lancamento")
	public Short getIndicadorLancamento() {
		return indicadorLancamento;
	}

	public void setIndicadorLancamento(Short indicadorLancamento) {
		this.indicadorLancamento = indicadorLancamento;
	}

	@Column(name = "ind_lancamento_ant")
	@DinamycReportMethods(name = "Indicador de Lancamento Anterior")
	public Short getIndicadorLancamentoAnterior() {
		return indicadorLancamentoAnterior;
	}

	public void setIndicadorLancamentoAnterior(Short indicadorLancamentoAnterior) {
		this.indicadorLancamentoAnterior = indicadorLancamentoAnterior;
	}

	@Column(name = "codigo_conta", length = 200)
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

	@Column(name = "codigo_contra_partida", length = 20)
	@DinamycReportMethods(name = "Codigo Conta Contra Partida")
	public String getCodigoContraPartida() {
		return codigoContraPartida;
	}

	public void setCodigoContraPartida(String codigoContraPartida) {
		this.codigoContraPartida = codigoContraPartida;
	}
}
