/*
 * Maps APURACAO_REINF, a period header that owns a list of ItemReinf4020 rows. Saving or deleting
 * the header cascades to its items, and an item dropped from the list is deleted. The items hold
 * the link back through their apuracaoReinf property, so both sides must be set for an item to be
 * stored under this header. There is no version column, so concurrent edits are not detected, and
 * equality depends only on the generated id.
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
 * Apuracao Reinf.
 */
@Entity
@Table(name = "APURACAO_REINF")
@QueryClassFinder(name = "Apuracao Reinf")
@DinamycReportClass(name = "Apuracao Reinf")
public class ApuracaoReinf implements Serializable {

	/**
	 * Fixed serial version for stream compatibility of serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty list so callers can add items to a new header without a null check.
	 */
	private List<ItemReinf4020> itensReinf4020 = new ArrayList<ItemReinf4020>();
	private Date periodo;

	@Id
	@Column(name = "ID_APURACAO_REINF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_REINF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The item side owns the foreign key, so adding to this list alone does not link an item.
	 * Cascade ALL plus DELETE_ORPHAN propagates save and delete, and removes items taken out of
	 * the list.
	 */
	@OneToMany(mappedBy = "apuracaoReinf", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Reinf4020")
	public List<ItemReinf4020> getItensReinf4020() {
		return itensReinf4020;
	}

	/**
	 * On a loaded instance, replacing the list instead of changing its contents can make Hibernate
	 * reject the flush, because delete-orphan tracks the original collection.
	 */
	public void setItensReinf4020(List<ItemReinf4020> itensReinf4020) {
		this.itensReinf4020 = itensReinf4020;
	}

	/**
	 * Stored as DATE, so any time of day is dropped on save.
	 */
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

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Apuracao Reinf: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoReinf)) {
			return false;
		}
		ApuracaoReinf castOther = (ApuracaoReinf) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed: id 3 gives 17*37+3 = 632, and any unsaved header gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
