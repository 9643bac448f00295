/*
 * JPA entity for LANCA_REGIS_ECF_PLANO_CONTA that ties one PlanoConta and a tipoSaldo code to a
 * parent LancamentosRegistrosEcf. Its lancamentosRegistrosEcf reference owns the foreign key
 * behind the parent's planoConta list. The parent's cascade therefore persists and removes these
 * rows, but the link reaches the database only when this side is set. Hibernate manages the
 * Timestamp version and the sequence id.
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
 * Lancamentos Registros Ecf Plano Conta.
 */
@Entity
@Table(name = "LANCA_REGIS_ECF_PLANO_CONTA")
@QueryClassFinder(name = "Lancamentos Registros Ecf Plano Conta")
@DinamycReportClass(name = "Lancamentos Registros Ecf Plano Conta")
public class LancamentosRegistrosEcfPlanoConta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private PlanoConta planoConta;
	/**
	 * Defaults to 0 so a new row stores a code rather than NULL; nothing in this class gives
	 * meaning to particular values.
	 */
	private Short tipoSaldo = 0;
	private LancamentosRegistrosEcf lancamentosRegistrosEcf;

	/**
	 * Null until persist, when Hibernate draws it from GEN_LANCA_REGIS_ECF_PLANO_CONTA.
	 */
	@Id
	@Column(name = "ID_LANCA_REGIS_ECF_PLANO_CONTA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCA_REGIS_ECF_PLANO_CONTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version that Hibernate sets on insert and bumps on update; an update
	 * carrying an older timestamp fails with a locking exception instead of silently overwriting
	 * newer data.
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
	 * Lazy reference to the account row; a proxy returned here needs an open session before its
	 * fields can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_LAN_REG_ECF_PLA_CON_PLA_CON")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@Column(name = "TIPO_SALDO")
	@DinamycReportMethods(name = "Tipo Saldo")
	public Short getTipoSaldo() {
		return tipoSaldo;
	}

	public void setTipoSaldo(Short tipoSaldo) {
		this.tipoSaldo = tipoSaldo;
	}

	/**
	 * Owning side of the parent's planoConta collection. ID_LANCAMENTOS_REGISTROS_ECF is written
	 * from this field, not from the parent's list, so set it whenever a row is added to that list.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentosRegistrosEcf.class)
	@JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")
	@ForeignKey(name = "FK_LAN_REG_ECF_PLA_CON_LAN_REG")
	@DinamycReportMethods(name = "Lancamentos Registros Ecf")
	public LancamentosRegistrosEcf getLancamentosRegistrosEcf() {
		return lancamentosRegistrosEcf;
	}

	public void setLancamentosRegistrosEcf(LancamentosRegistrosEcf lancamentosRegistrosEcf) {
		this.lancamentosRegistrosEcf = lancamentosRegistrosEcf;
	}

	@Override
	public String toString() {
		// Id 9 gives "Lancamentos Registros Ecf Plano Conta: 9"; a null id gives Object's default
		// text.
		return identificador == null ? super.toString() : "Lancamentos Registros Ecf Plano Conta: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancamentosRegistrosEcfPlanoConta)) {
			return false;
		}
		LancamentosRegistrosEcfPlanoConta castOther = (LancamentosRegistrosEcfPlanoConta) other;
		// A child without an id equals only itself, so a parent's list can hold several unsaved
		// children with identical field values.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the id and so changes at persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
