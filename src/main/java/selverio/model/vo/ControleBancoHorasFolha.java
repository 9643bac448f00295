/*
 * JPA entity for CONTROLE_BANCO_HORAS_FOLHA: one calculation period, kept as a date, and the
 * ColaboradorBancoHoras rows that belong to it. The control owns its children through Hibernate
 * cascades. Saving, updating or deleting the control does the same to each child, and a child
 * removed from the list is deleted on flush. The link column itself is written from
 * ColaboradorBancoHoras.controleBdHoras, so each child must point back to this control. Identity,
 * text form and hash follow the sequence-generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Controle Banco Horas Folha.
 */
@Entity
@Table(name = "CONTROLE_BANCO_HORAS_FOLHA")
@QueryClassFinder(name = "Controle Banco Horas Folha")
@DinamycReportClass(name = "Controle Banco Horas Folha")
public class ControleBancoHorasFolha implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Initialized empty so children can be added to a new control at once. Because of
	 * delete-orphan, change this list in place rather than handing a new list to the setter, since
	 * Hibernate rejects a replaced orphan-tracked collection on flush.
	 */
	private List<ColaboradorBancoHoras> colaboradores = new ArrayList<ColaboradorBancoHoras>();
	private Date periodoApuracao;

	@Id
	@Column(name = "ID_CONTROLE_BANCO_HORAS_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_BANCO_HORAS_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * CascadeType.ALL spreads persist, merge and delete to the children, and DELETE_ORPHAN also
	 * deletes a child that is removed from the list. mappedBy makes the child side responsible for
	 * the foreign key.
	 */
	@OneToMany(mappedBy = "controleBdHoras", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Colaboradores")
	public List<ColaboradorBancoHoras> getColaboradores() {
		return colaboradores;
	}

	public void setColaboradores(List<ColaboradorBancoHoras> colaboradores) {
		this.colaboradores = colaboradores;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day; any time of day on the Date is dropped when
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoApuracao", name = "Periodo Apuracao") })
	@DinamycReportMethods(name = "Periodo Apuracao")
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	@Override
	public String toString() {
		// For id 21 this gives "Controle Banco Horas Folha: 21"; without an id it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Controle Banco Horas Folha: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ControleBancoHorasFolha)) {
			return false;
		}
		ControleBancoHorasFolha castOther = (ControleBancoHorasFolha) other;
		// With a null id on either side, only the same reference is equal, so two new controls for
		// the same period are still different objects.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the id; the period and the children are not part of it.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
