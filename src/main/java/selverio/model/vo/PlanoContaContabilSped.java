/*
 * A JPA/Hibernate entity for plano_conta_contabil_sped that links one PlanoConta to one
 * PlanoContaSped. Its planoConta property is the mappedBy target of PlanoConta's cascaded list, so
 * this row holds that foreign key. Both links are lazy, and equality falls back to identity until
 * both sides have ids.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@QueryClassFinder(name = "Plano de Conta Contabil Sped")
@Table(name = "plano_conta_contabil_sped")
@Entity
@DinamycReportClass(name = "Plano Conta Contabil Sped")
public class PlanoContaContabilSped implements Serializable{
	
	private Long identificador;
	private PlanoConta planoConta;
	private PlanoContaSped planoContaSped;
	
	@Id
	@Column(name = "ID_PLANO_CONTA_CONTABIL_SPED")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA_CONTABIL_SPED")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Plano Conta")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * This is the owning side of the PlanoConta list. Only the value set here is written to
	 * id_plano_conta, so adding a row to the parent's list without calling this leaves the link
	 * empty.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_PLANO_CONTA_CTB_SPED_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
	
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * Lazy: the PlanoContaSped may be a proxy that needs an open session to initialise.
	 */
	@ManyToOne(targetEntity = PlanoContaSped.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_sped")
	@DinamycReportMethods(name = "Plano Conta Sped")
	@ForeignKey(name = "FK_PLANO_CONTA_CTB_SPED_PC_SPED")
	public PlanoContaSped getPlanoContaSped() {
		return planoContaSped;
	}
	
	public void setPlanoContaSped(PlanoContaSped planoContaSped) {
		this.planoContaSped = planoContaSped;
	}
	
	/**
	 * Object.toString prints the class name plus the hex of hashCode(), and that is the
	 * identifier-based hash below. Two unsaved rows therefore print the same suffix.
	 */
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Ids are compared only when both are non-null. If either is null, Object.equals applies, so
	 * an unsaved row equals only itself, while two saved rows with the same id are equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PlanoContaContabilSped))
			return false;

		if ((this.getIdentificador() != null) && ((PlanoContaContabilSped)other).getIdentificador() != null) {
			PlanoContaContabilSped castOther = (PlanoContaContabilSped) other;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
	
	/**
	 * Uses the identifier even when it is null, so all unsaved rows share one hash value. This
	 * stays consistent with equals, because equal rows either share an id or are the same object.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
