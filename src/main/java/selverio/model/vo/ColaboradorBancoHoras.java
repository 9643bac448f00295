/*
 * Maps one row of COLABORADOR_BANCO_HORAS, which holds a previous balance, a current balance and
 * paid, positive and negative hour totals as Double values. Each row links to a Colaborador and to
 * a ControleBancoHorasFolha through foreign-key columns. The class does no arithmetic: nothing
 * here ties saldoBanco to the other totals, so any relation between them must be kept by the code
 * that sets them. A Timestamp version column guards concurrent updates. Equality and hashing
 * depend only on the sequence-generated id.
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
 * Colaborador Banco Horas.
 */
@Entity
@Table(name = "COLABORADOR_BANCO_HORAS")
@QueryClassFinder(name = "Colaborador Banco Horas")
@DinamycReportClass(name = "Colaborador Banco Horas")
public class ColaboradorBancoHoras implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	/**
	 * The balances and hour totals start at 0.0 on a new instance. Values loaded from NULL columns
	 * arrive as null through the setters, so arithmetic on them must guard against unboxing a
	 * null.
	 */
	private Double saldoAnterior = 0.0;
	private Double saldoBanco = 0.0;
	private Double horasPagas = 0.0;
	private Double horasPositivas = 0.0;
	private Double horasNegativas = 0.0;
	private ControleBancoHorasFolha controleBdHoras;

	/**
	 * The id is null until persist draws it from GEN_COLABORADOR_BANCO_HORAS, and equals, hashCode
	 * and toString branch on that.
	 */
	@Id
	@Column(name = "ID_COLABORADOR_BANCO_HORAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_BANCO_HORAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider treats this Timestamp as the optimistic-lock version. It sets the value on
	 * insert, refreshes it on each update and checks it when writing, so an update from an object
	 * loaded before another transaction committed fails instead of overwriting. Leave this value
	 * to the provider rather than setting it by hand.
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
	 * With LAZY fetching, the Colaborador is loaded only when its properties are first used, which
	 * needs an open persistence session. The ForeignKey annotation names the constraint for schema
	 * generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_COLABOR_BANCO_HORAS_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Precision 15 and scale 2 describe the database column only. The Double itself is not rounded
	 * in Java, so a value such as 7.3333 is passed to the column unrounded.
	 */
	@Column(name = "SALDO_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Anterior")
	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	@Column(name = "SALDO_BANCO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Banco")
	public Double getSaldoBanco() {
		return saldoBanco;
	}

	public void setSaldoBanco(Double saldoBanco) {
		this.saldoBanco = saldoBanco;
	}

	@Column(name = "HORAS_PAGAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Horas Pagas")
	public Double getHorasPagas() {
		return horasPagas;
	}

	public void setHorasPagas(Double horasPagas) {
		this.horasPagas = horasPagas;
	}

	@Column(name = "HORAS_POSITIVAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Horas Positivas")
	public Double getHorasPositivas() {
		return horasPositivas;
	}

	public void setHorasPositivas(Double horasPositivas) {
		this.horasPositivas = horasPositivas;
	}

	@Column(name = "HORAS_NEGATIVAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Horas Negativas")
	public Double getHorasNegativas() {
		return horasNegativas;
	}

	public void setHorasNegativas(Double horasNegativas) {
		this.horasNegativas = horasNegativas;
	}

	/**
	 * This link is lazy in the same way as colaborador, and its join column is
	 * ID_CONTROLE_BD_HORAS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ControleBancoHorasFolha.class)
	@JoinColumn(name = "ID_CONTROLE_BD_HORAS")
	@ForeignKey(name = "FK_COL_BAN_HORAS_CONT_BD_HORAS")
	@DinamycReportMethods(name = "Controle Bd Horas")
	public ControleBancoHorasFolha getControleBdHoras() {
		return controleBdHoras;
	}

	public void setControleBdHoras(ControleBancoHorasFolha controleBdHoras) {
		this.controleBdHoras = controleBdHoras;
	}

	@Override
	public String toString() {
		// The text shows only the id, for example "Colaborador Banco Horas: 12". It never touches
		// the lazy links, so calling it does not trigger loading.
		return identificador == null ? super.toString() : "Colaborador Banco Horas: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ColaboradorBancoHoras)) {
			return false;
		}
		ColaboradorBancoHoras castOther = (ColaboradorBancoHoras) other;
		// If either id is null, only the same object is equal. Two new rows with identical
		// balances are not.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash ignores balances and links, so it stays stable across field updates. It does
		// change when the id is first assigned, so add instances to hash-based collections only
		// after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
