/*
 * JPA entity for table safra_PROPRIEDADE_RURAL that links one Safra to an optional
 * PropriedadeRural and owns the CulturaSafraPropRural rows for that pairing. The culture list is
 * the inverse side of each child's safraPropriedadeRural reference. Saves, deletes and removals on
 * that list cascade to the children. Equality and hash follow the generated id in the same way as
 * Safra.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "safra_PROPRIEDADE_RURAL")
@QueryClassFinder(name = "Safra Propriedade Rural")
@DinamycReportClass(name = "Safra Propriedade Rural")
public class SafraPropriedadeRural implements Serializable {

	private Long identificador;
	/**
	 * Required, since ID_SAFRA is not null, and loaded lazily; the PropriedadeRural link below is
	 * nullable and may be absent.
	 */
	private Safra safra;
	private PropriedadeRural propriedadeRural;
	/**
	 * Starts empty so getCulturas on a new instance returns a list that can be filled before the
	 * first save.
	 */
	private List<CulturaSafraPropRural> culturas = new ArrayList<CulturaSafraPropRural>();

	@Id
	@Column(name = "ID_safra_PROPRIEDADE_RURAL", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_safra_PROPRIEDADE_RURAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Safra Propriedade Rural")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Safra.class)
	@JoinColumn(name = "ID_SAFRA", nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Safra")
	@ForeignKey(name = "FK_SAFRA_PROP_RURAL_SAFRA")
	public Safra getSafra() {
		return safra;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PropriedadeRural.class)
	@JoinColumn(name = "ID_PROPRIEDADE_RURAL", unique = false, nullable = true, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Propriedade Rural")
	@ForeignKey(name = "FK_SAFRA_PROP_RURAL_PROP_RURAL")
	public PropriedadeRural getPropriedadeRural() {
		return propriedadeRural;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setSafra(Safra safra) {
		this.safra = safra;
	}

	public void setPropriedadeRural(PropriedadeRural propriedadeRural) {
		this.propriedadeRural = propriedadeRural;
	}
	
	/**
	 * mappedBy makes each child's safraPropriedadeRural field own the foreign key. A culture added
	 * here without that back-reference is stored without the link, or rejected if its column is
	 * not null. Cascade ALL with DELETE_ORPHAN saves and deletes children together with this row,
	 * and deletes any child removed from the list.
	 */
	@OneToMany(mappedBy = "safraPropriedadeRural", cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Culturas")
	public List<CulturaSafraPropRural> getCulturas() {
		return culturas;
	}

	/**
	 * For an instance already loaded, change the list returned by getCulturas instead of passing a
	 * new one, since Hibernate tracks orphan deletion on the collection it loaded.
	 */
	public void setCulturas(List<CulturaSafraPropRural> culturas) {
		this.culturas = culturas;
	}
	
	/**
	 * An argument with a null id is never equal, so an unsaved instance does not even equal
	 * itself; saved instances match exactly when their ids are equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof SafraPropriedadeRural))
			return false;
		SafraPropriedadeRural o = (SafraPropriedadeRural) obj;
		if ((o.getIdentificador() == null))
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), o.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
