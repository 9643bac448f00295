/*
 * JPA entity for LANCAMENTOS_REGISTROS_ECF that groups LancamentosRegistrosEcfPlanoConta rows
 * under one SecfTabelaDinamica item. The child list is the inverse side of each child's
 * lancamentosRegistrosEcf reference. The parent saves, updates and deletes its children through
 * cascade, while the foreign key itself is written from each child. Identity rests on the
 * sequence-generated id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Lancamentos Registros Ecf.
 */
@Entity
@Table(name = "LANCAMENTOS_REGISTROS_ECF")
@QueryClassFinder(name = "Lancamentos Registros Ecf")
@DinamycReportClass(name = "Lancamentos Registros Ecf")
public class LancamentosRegistrosEcf implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty ArrayList so a new parent can take children before its first save;
	 * Hibernate substitutes its own collection when it persists or loads the entity.
	 */
	private List<LancamentosRegistrosEcfPlanoConta> planoConta = new ArrayList<LancamentosRegistrosEcfPlanoConta>();
	private SecfTabelaDinamica itemTabelaDinamica;

	@Id
	@Column(name = "ID_LANCAMENTOS_REGISTROS_ECF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTOS_REGISTROS_ECF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * mappedBy makes this the non-owning side, so adding a child to this list writes no foreign
	 * key by itself and each child's setLancamentosRegistrosEcf must point back here.
	 * CascadeType.ALL carries saves and deletes to the children, and DELETE_ORPHAN deletes a child
	 * row once it leaves the list.
	 */
	@OneToMany(mappedBy = "lancamentosRegistrosEcf", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Plano Conta")
	public List<LancamentosRegistrosEcfPlanoConta> getPlanoConta() {
		return planoConta;
	}

	/**
	 * Hibernate tracks orphans through the collection instance it manages, so change the returned
	 * list in place; replacing the reference on a managed entity can make the flush fail.
	 */
	public void setPlanoConta(List<LancamentosRegistrosEcfPlanoConta> planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * Lazy many-to-one on ID_ITEM_TABELA_DINAMICA, so several registros can share one
	 * SecfTabelaDinamica.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SecfTabelaDinamica.class)
	@JoinColumn(name = "ID_ITEM_TABELA_DINAMICA")
	@ForeignKey(name = "FK_LAN_REGIS_ECF_ITEM_TABE_DINA")
	@DinamycReportMethods(name = "Item Tabela Dinamica")
	public SecfTabelaDinamica getItemTabelaDinamica() {
		return itemTabelaDinamica;
	}

	public void setItemTabelaDinamica(SecfTabelaDinamica itemTabelaDinamica) {
		this.itemTabelaDinamica = itemTabelaDinamica;
	}

	@Override
	public String toString() {
		// Id 5 gives "Lancamentos Registros Ecf: 5"; unsaved instances use Object's text.
		return identificador == null ? super.toString() : "Lancamentos Registros Ecf: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancamentosRegistrosEcf)) {
			return false;
		}
		LancamentosRegistrosEcf castOther = (LancamentosRegistrosEcf) other;
		// With no id on either side, equality falls back to reference identity, which keeps
		// unsaved parents distinct.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved parents all hash alike, and a parent's hash changes at persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
