/*
 * Maps PLANO_CONTA_GERENCIAL_EVENTO, a JPA entity that ties one required Evento to a
 * PlanoContaGerencial, a CentroCusto and a HistoricoPadrao through foreign keys. The Evento is
 * fetched lazily, while the other three links load eagerly with the row. Equality and hashing rest
 * on the sequence-generated identificador, and toString reads through to the linked account's
 * description.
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
@Table(name = "PLANO_CONTA_GERENCIAL_EVENTO")
@DinamycReportClass(name = "Plano Conta Gerencial Evento")
public class PlanoContaGerencialEvento implements Serializable {

	private Long identificador;
	private PlanoContaGerencial planoContaGerencial;
	private CentroCusto centroCusto;
	private HistoricoPadrao historicoPadrao;
	private Evento evento;
	
	/**
	 * The join column is not nullable, so an Evento must be set before insert; being lazy, the
	 * value may be a proxy that needs an open session.
	 */
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO", nullable = false)
	@DinamycReportMethods(name = "Id. Plano Conta Gerencial Evento")
	@ForeignKey(name = "FK_PLANO_CONTA_GERENCIAL_EVENTO")
	public Evento getEvento() {
		return evento;
	}
	
	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	/**
	 * Generated from GEN_PLANO_CONTA_GER_EVENTO on persist; before that it is null.
	 */
	@Id
	@Column(name="ID_PLANO_CONTA_GER_EVENTO", nullable = false)
	@GeneratedValue(generator="sequence", strategy= GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_PLANO_CONTA_GER_EVENTO")
	@DinamycReportMethods(name = "Id. Plano Conta Gerencial Evento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_PLANO_CONTA_GER_EVENTO_PCG")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}
	
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_PLANO_CONTA_GER_EVENTO_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_HISTORICO_PADRAO")
	@DinamycReportMethods(name = "Historico Padrao")
	@ForeignKey(name = "FK_PLANO_CONTA_GER_EVENTO_HP")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}
	
	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	/**
	 * Requires planoContaGerencial to be set: with a null link this throws NullPointerException,
	 * and a null description yields null.
	 */
	@Override
	public String toString() {
		return planoContaGerencial.getDescricao();
	}

	/**
	 * The same instance is equal at once; otherwise an other whose identificador is null is never
	 * equal, so two distinct unsaved instances differ, while saved ones match when their
	 * identificadores are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof PlanoContaGerencialEvento))
			return false;
		PlanoContaGerencialEvento castOther = (PlanoContaGerencialEvento) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from identificador alone, so an instance's hash changes once the key is assigned; an
	 * unsaved instance placed in a hash-based set before persisting is then filed under its old
	 * hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Marked transient so it maps to no column; it returns the same value as getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

}
