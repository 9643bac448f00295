/*
 * A JPA/Hibernate entity for PLANO_CONTA_EVENTO that binds a required, lazily loaded Evento to an
 * eagerly loaded PlanoConta, CentroCusto and HistoricoPadrao. Its id comes from the
 * GEN_PLANO_CONTA_EVENTO sequence, and equality and hashing use that id. toString shows the linked
 * account's description, which eager loading makes available without a separate fetch.
 */
package selverio.model.vo;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="PLANO_CONTA_EVENTO")
@DinamycReportClass(name="Plano Conta Evento")
public class PlanoContaEvento implements Serializable {

	private Long identificador;
	private PlanoConta planoConta;
	private CentroCusto centroCusto;
	private HistoricoPadrao historicoPadrao;
	private Evento evento;

	/**
	 * nullable=false makes ID_EVENTO a NOT NULL column, so persisting without an Evento fails at
	 * the database. Because the link is lazy, the Evento may be a proxy.
	 */
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO", nullable = false)
	@DinamycReportMethods(name="Evento")
	@ForeignKey(name="FK_PLANO_CONTA_EVENTO_EVT")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	@Id
	@Column(name = "ID_PLANO_CONTA_EVENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA_EVENTO")
	@DinamycReportMethods(name="Id. Plano Conta Evento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Eager: the account is loaded with each row, which keeps toString usable after the session
	 * closes.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name="Plano Conta")	
	@ForeignKey(name="FK_PLANO_CONTA_EVENTO_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	
	/**
	 * Writes the same planoConta field as setPlanoConta, and so the same ID_PLANO_CONTA column.
	 * There is no separate gerencial field or mapping.
	 */
	public void setPlanoContaGerencial(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name="Centro Custo")
	@ForeignKey(name="FK_PLANO_CONTA_EVENTO_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_HISTORICO_PADRAO")
	@DinamycReportMethods(name="Historico Padrao")
	@ForeignKey(name="FK_PLANO_CONTA_EVENTO_HP")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	/**
	 * Returns the account's description and raises a NullPointerException when no PlanoConta is
	 * set.
	 */
	public String toString() {
		return planoConta.getDescricao();
	}

	/**
	 * An argument without an id is equal only to the same instance.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof PlanoContaEvento))
			return false;
		PlanoContaEvento castOther = (PlanoContaEvento) other;
		// The argument's id is checked first, so an argument with a null id is never equal to
		// another instance.
		if (castOther.getIdentificador() == null)
			return false;
		// Reached only when the argument has an id, so if this instance's id is still null the
		// result is false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier only. Unsaved rows share one hash, which is harmless because
	 * equals keeps them apart.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	@Transient
	public Long getChavePrimaria(){
		return getIdentificador();
	}

}
