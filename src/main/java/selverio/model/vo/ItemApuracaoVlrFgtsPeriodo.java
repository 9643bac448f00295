/*
 * Maps ITEM_APURAC_VLR_FGTS_PERIO to a JPA entity that groups ItemApVlrFgtsColaborador rows under
 * one date period. The children own the link through their itemApuracao property. This side maps
 * the same relation through mappedBy, cascades every operation to the children, and deletes any
 * child removed from the list. Equality and hashing use only the generated identificador, and
 * unlike its children the class has no version column.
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
 * Item Apuracao Vlr Fgts Periodo.
 */
@Entity
@Table(name = "ITEM_APURAC_VLR_FGTS_PERIO")
@QueryClassFinder(name = "Item Apuracao Vlr Fgts Periodo")
@DinamycReportClass(name = "Item Apuracao Vlr Fgts Periodo")
public class ItemApuracaoVlrFgtsPeriodo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Mapped as DATE, so only the day is stored and any time of day held in the Date is lost on
	 * reload.
	 */
	private Date periodo;
	/**
	 * Starts empty rather than null, so a new period can take children before the setter is ever
	 * called.
	 */
	private List<ItemApVlrFgtsColaborador> itensColaboradores = new ArrayList<ItemApVlrFgtsColaborador>();

	@Id
	@Column(name = "ID_ITEM_APURAC_VLR_FGTS_PERIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_APURAC_VLR_FGTS_PERIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Cascade ALL saves, merges and deletes the children together with the period, and
	 * DELETE_ORPHAN deletes a child row when the child is removed from this list. This list does
	 * not own the relation, so each child added must also have its itemApuracao set to this
	 * period.
	 */
	@OneToMany(mappedBy = "itemApuracao", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Colaboradores")
	public List<ItemApVlrFgtsColaborador> getItensColaboradores() {
		return itensColaboradores;
	}

	/**
	 * Hibernate tracks the loaded list for orphan removal. Giving a managed period a new List
	 * instance here leaves the old one unreferenced, which Hibernate rejects at flush.
	 */
	public void setItensColaboradores(List<ItemApVlrFgtsColaborador> itensColaboradores) {
		this.itensColaboradores = itensColaboradores;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Apuracao Vlr Fgts Periodo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemApuracaoVlrFgtsPeriodo)) {
			return false;
		}
		ItemApuracaoVlrFgtsPeriodo castOther = (ItemApuracaoVlrFgtsPeriodo) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
