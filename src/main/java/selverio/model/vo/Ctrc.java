/*
 * Persistent CTRC record bound to one Cte, acting as the parent of two child collections:
 * complement entries and transported-cargo entries. Saves and deletes cascade from here to both
 * collections. Each child row is linked back through its own ctrc reference, and that reference,
 * not these lists, writes the foreign key.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Ctrc")
@DinamycReportClass(name = "CTRC")
public class Ctrc implements Serializable {

	/**
	 * Null until persisted, when the GEN_CTRC sequence assigns it.
	 */
	private Long identificador;
	private Cte cte;
	/**
	 * Both lists start empty so callers can add to them without a null check; when an instance is
	 * loaded, the provider fills them with its own collections.
	 */
	private List<CtrcComplConhecimento> complConhecimento = new ArrayList<CtrcComplConhecimento>();
	private List<CtrcCargaTransportada> cargaTransportada = new ArrayList<CtrcCargaTransportada>();

	@Id
	@Column(name = "ID_CTRC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTRC")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * ID_CTE is non-nullable, so the Cte must be set before a Ctrc is saved.
	 */
	@OneToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CTE", nullable = false)
	@DinamycReportMethods(name = "CTe")
	@ForeignKey(name = "FK_ctrc_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	/**
	 * Because of mappedBy, adding a child to this list does not write its link; the child's own
	 * ctrc reference must also point here. A child removed from the list is deleted at flush
	 * because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "ctrc", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Complementos CTe")
	public List<CtrcComplConhecimento> getComplConhecimento() {
		return complConhecimento;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection it loaded, and handing a persistent
	 * instance a new list can make the flush fail; changing the contents of the returned list
	 * avoids that.
	 */
	public void setComplConhecimento(List<CtrcComplConhecimento> complConhecimento) {
		this.complConhecimento = complConhecimento;
	}

	@OneToMany(mappedBy = "ctrc", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Cargas Transp. CTRC")
	public List<CtrcCargaTransportada> getCargaTransportada() {
		return cargaTransportada;
	}

	public void setCargaTransportada(List<CtrcCargaTransportada> cargaTransportada) {
		this.cargaTransportada = cargaTransportada;
	}

}
