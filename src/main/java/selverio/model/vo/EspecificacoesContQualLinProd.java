/*
 * Maps a row of especific_cont_qual_linha_prod that ties a ModeloFichaTecnica to an
 * ItemTipoControleQual and owns a list of ValorEspContQualLinProd. The two links and the list load
 * lazily, and annotations on the getters make the provider use property access. Equality compares
 * identifiers once both sides have one and otherwise falls back to object identity; toString shows
 * the model's description.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "especific_cont_qual_linha_prod")
@DinamycReportClass(name = "Ficha Técnica OS Prod.")
public class EspecificacoesContQualLinProd implements Serializable {

	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private ItemTipoControleQual itemTipoControleQual;
	/**
	 * Starts empty for new instances. This is the inverse side, so each ValorEspContQualLinProd
	 * must point back through its especificacoesContQualLinProd property for the link to be
	 * written.
	 */
	private List<ValorEspContQualLinProd> valorEspContQualLinProd = new ArrayList<ValorEspContQualLinProd>();

	/**
	 * Filled from sequence GEN_espec_cont_qual_linha_prod on insert; the identifier is null until
	 * then.
	 */
	@Id
	@Column(name = "ID_espec_cont_qual_linha_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_espec_cont_qual_linha_prod")
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Modelo Ficha Técnica")
	@ForeignKey(name = "FK_ESP_CONT_QUAL_LIN_PROD_M_FIC")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

	@Override
	public String toString() {
		// Shows the ModeloFichaTecnica description, or Object's default text when no model is set.
		return this.getModeloFichaTecnica() != null ? this.getModeloFichaTecnica().getDescricao() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EspecificacoesContQualLinProd)) {
			return false;
		}
		// This check runs before the comparison, so unsaved instances equal only themselves. Two
		// saved instances match on the identifier alone.
		if (this.getIdentificador() == null || ((EspecificacoesContQualLinProd) other).getIdentificador() == null) {
			return super.equals(other);
		}
		EspecificacoesContQualLinProd castOther = (EspecificacoesContQualLinProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Saving or deleting this entity carries through to its values, and a value removed from the
	 * list is deleted as an orphan. FetchMode.SELECT loads the list with its own select the first
	 * time it is read.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "especificacoesContQualLinProd")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Valor Especificacoes Controle de Qualidade")
	public List<ValorEspContQualLinProd> getValorEspContQualLinProd() {
		return valorEspContQualLinProd;
	}

	public void setValorEspContQualLinProd(List<ValorEspContQualLinProd> valorEspContQualLinProd) {
		this.valorEspContQualLinProd = valorEspContQualLinProd;
	}

	/**
	 * No targetEntity is given, so the target type is taken from the return type
	 * ItemTipoControleQual.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_item_tipo_cont_qual")
	@DinamycReportMethods(name = "Item Controle Qualidade Linha Producao")
	@ForeignKey(name = "FK_ESP_CONT_QUAL_LIN_PROD_ITEM")
	public ItemTipoControleQual getItemTipoControleQual() {
		return itemTipoControleQual;
	}

	public void setItemTipoControleQual(ItemTipoControleQual itemTipoControleQual) {
		this.itemTipoControleQual = itemTipoControleQual;
	}
}
