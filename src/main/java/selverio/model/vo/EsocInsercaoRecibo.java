/*
 * Maps each row of ESOC_INSERCAO_RECIBO to a parent entity that holds only a generated key and a
 * collection of ItemEsocInsercaoRecibo children. The children own the relationship through their
 * esocInsercaoRecibo property, and every persistence operation on the parent cascades to them,
 * including deleting children removed from the list. Equality, hashing and the text form depend on
 * identificador alone.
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

/**
 * Esoc Insercao Recibo.
 */
@Entity
@Table(name = "ESOC_INSERCAO_RECIBO")
@QueryClassFinder(name = "Esoc Insercao Recibo")
@DinamycReportClass(name = "Esoc Insercao Recibo")
public class EsocInsercaoRecibo implements Serializable {

	/**
	 * Kept at 1 for serialized-form compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty list, so a new parent can have children added without a null check.
	 */
	private List<ItemEsocInsercaoRecibo> itens = new ArrayList<ItemEsocInsercaoRecibo>();

	/**
	 * Null until persist, when the "sequence" generator draws from GEN_ESOC_INSERCAO_RECIBO.
	 */
	@Id
	@Column(name = "ID_ESOC_INSERCAO_RECIBO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_INSERCAO_RECIBO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Because of mappedBy, the foreign key is written from each item's esocInsercaoRecibo
	 * property, so adding an item here without setting that property on the item leaves its link
	 * column unset. DELETE_ORPHAN deletes items removed from this list, and children load lazily
	 * on first access.
	 */
	@OneToMany(mappedBy = "esocInsercaoRecibo", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens")
	public List<ItemEsocInsercaoRecibo> getItens() {
		return itens;
	}

	/**
	 * On a managed parent, Hibernate rejects a delete-orphan collection whose reference has been
	 * replaced, so changing the contents of the existing list is the form that works with the
	 * cascade above.
	 */
	public void setItens(List<ItemEsocInsercaoRecibo> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		// Example: id 12 prints as "Esoc Insercao Recibo: 12"; an unsaved parent prints as
		// selverio.model.vo.EsocInsercaoRecibo@275, since its overridden hash 629 is 0x275.
		return identificador == null ? super.toString() : "Esoc Insercao Recibo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocInsercaoRecibo)) {
			return false;
		}
		EsocInsercaoRecibo castOther = (EsocInsercaoRecibo) other;
		// With a null id on either side, the comparison becomes Object identity, so the children
		// never take part in equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved parent hashes to 629 (17 times 37), and id 5 gives 634, so the hash changes
		// once persist assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
