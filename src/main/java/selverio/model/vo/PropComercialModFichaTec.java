/*
 * Maps a row of prop_com_mod_ficha_tec that ties a ModeloFichaTecnica to a PropostaComercial and
 * owns the PropComercialModFichaTecItem rows under that pairing. The two many-to-one links load
 * eagerly by JPA default, while the item list is lazy and cascades every operation, deleting items
 * removed from it. Equality goes by identifier once one is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prop_com_mod_ficha_tec")
@QueryClassFinder(name = "Proprosta Comercial Ficha Tecnica")
@DinamycReportClass(name = "Proprosta Comercial Ficha Tecnica")
public class PropComercialModFichaTec implements Serializable {

	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private PropostaComercial propComercial;
	/**
	 * Starts empty so items can be added at once; on a managed instance change it in place, since
	 * delete-orphan tracking works on the list Hibernate supplies.
	 */
	private List<PropComercialModFichaTecItem> itensModFichaTecnica = new ArrayList<PropComercialModFichaTecItem>();

	@Id
	@Column(name = "id_prop_com_mod_ficha_tec")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prop_com_mod_ficha_tec")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PROP_COM_MOD_FICHA_TEC_MOD")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

	/**
	 * Each item's propComercialModFichaTec property owns the foreign key and must point back here
	 * for the item to be linked when it is saved through this cascade.
	 */
	@OneToMany(mappedBy = "propComercialModFichaTec")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Indicantes")
	public List<PropComercialModFichaTecItem> getItensModFichaTecnica() {
		return itensModFichaTecnica;
	}

	public void setItensModFichaTecnica(List<PropComercialModFichaTecItem> itensModFichaTecnica) {
		this.itensModFichaTecnica = itensModFichaTecnica;
	}

	/**
	 * Compares identifiers when both exist and falls back to Object.equals otherwise, so an
	 * unsaved instance equals only itself; hashCode hashes the same identifier, giving one shared
	 * value for all unsaved ones.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PropComercialModFichaTec))
			return false;
		PropComercialModFichaTec castOther = (PropComercialModFichaTec) other;
		return (this.getIdentificador() != null && castOther.getIdentificador() != null) ? new EqualsBuilder().append(
				getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Eager by default, so loading this row also loads its proposal, whose key is stored in
	 * id_prop_comercial.
	 */
	@ManyToOne
	@JoinColumn(name = "id_prop_comercial")
	@DinamycReportMethods(name = "Proposta Comercial")
	@ForeignKey(name = "FK_PROP_COM_MOD_FICHA_TEC_PROP")
	public PropostaComercial getPropComercial() {
		return propComercial;
	}

	public void setPropComercial(PropostaComercial propComercial) {
		this.propComercial = propComercial;
	}
}
