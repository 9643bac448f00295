/*
 * Maps a link in table FICHA_TEC_GRUPO_PROD between a ModeloFichaTecnica and a GrupoProdutos, and
 * owns the ValorFichaTecGrupoProdutos rows for that pairing. Both references and the value list
 * load lazily, so they should be read while the persistence session is open. Equality uses the
 * generated identificador once both sides have one and falls back to object identity before that.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FICHA_TEC_GRUPO_PROD")
@DinamycReportClass(name="Ficha Técnica Grupo Produtos")
public class FichaTecGrupoProdutos implements Serializable {

	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private GrupoProdutos grupoProdutos;
	private List<ValorFichaTecGrupoProdutos> valoresFichaTecGrupoProdutos = new ArrayList<ValorFichaTecGrupoProdutos>();
	
	/**
	 * Null until persisted, then taken from sequence GEN_FICHA_TEC_GRUPO_PROD; equals and hashCode
	 * both change behaviour at that moment.
	 */
	@Id
	@Column(name = "ID_FICHA_TEC_GRUPO_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FICHA_TEC_GRUPO_PROD")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	
	@ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Modelo Ficha Técnica")
	@ForeignKey(name = "FK_FIC_TEC_GRUPO_PROD_MOD_FIC_T")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}
	
	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}
	
	/**
	 * Shows the model's description, which touches the lazy proxy and so needs an open session if
	 * the model is not loaded yet; without a model it falls back to Object.toString.
	 */
	public String toString() {
		return getModeloFichaTecnica() != null ? getModeloFichaTecnica().getDescricao() : super.toString();
	}
	
	/**
	 * When either side has no identificador, only the same object is equal; otherwise
	 * identificadores are compared, so two copies with id 42 loaded in separate sessions are
	 * equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FichaTecGrupoProdutos)) {
			return false;
		}
		if(this.getIdentificador() == null || ((FichaTecGrupoProdutos) other).getIdentificador() == null)
			return super.equals(other);
		FichaTecGrupoProdutos castOther = (FichaTecGrupoProdutos) other;
		
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador: 629 while null, 17*37+42 = 671 for id 42, so an instance put in a
	 * hash set before saving is not found there after.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_GRUPO_PRODUTOS")
	@DinamycReportMethods(name = "Grupo de Produtos.")
	@ForeignKey(name = "FK_FIC_TEC_GRUPO_PROD_GR_PROD")
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}
	
	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}
	
	/**
	 * Values own the foreign key via fichaTecGrupoProdutos and are fetched by a separate select on
	 * first access; removing one from the list deletes its row, and deleting this record deletes
	 * them.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL }, mappedBy = "fichaTecGrupoProdutos")
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Valor Ficha Tec. Grupo Produtos")
	public List<ValorFichaTecGrupoProdutos> getValoresFichaTecGrupoProdutos() {
		return valoresFichaTecGrupoProdutos;
	}

	public void setValoresFichaTecGrupoProdutos(
			List<ValorFichaTecGrupoProdutos> valoresFichaTecGrupoProdutos) {
		this.valoresFichaTecGrupoProdutos = valoresFichaTecGrupoProdutos;
	}
	
}
