/*
 * Maps one row of GRA_FORM_PROD_MOD_FICHA_TEC as a JPA/Hibernate entity that links a
 * GradeFormulaProduto to a ModeloFichaTecnica and stores a short tipoFichaTec code. The provider
 * fills identificador from the GEN_GRA_FORM_PROD_MOD_FICHA_TEC sequence on persist. equals,
 * hashCode and toString all key off that id, so an instance behaves differently before and after
 * it is saved. Both references load lazily. The query-finder and dynamic-report annotations expose
 * the id and the getters under display names.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Grade Form Prod Mod Ficha Tec.
 */
@Entity
@Table(name = "GRA_FORM_PROD_MOD_FICHA_TEC")
@QueryClassFinder(name = "Grade Form Prod Mod Ficha Tec")
@DinamycReportClass(name = "Grade Form Prod Mod Ficha Tec")
public class GradeFormProdModFichaTec implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts at 0, so a new row stores 0 rather than null unless the setter is given another
	 * value; the setter also accepts null.
	 */
	private Short tipoFichaTec = 0;
	private ModeloFichaTecnica modeloFichaTecnica;
	private GradeFormulaProduto gradeFormulaProduto;

	/**
	 * Null until the entity is persisted, when the provider takes the next value of the named
	 * sequence; code creating new rows normally leaves it unset.
	 */
	@Id
	@Column(name = "ID_GRA_FORM_PROD_MOD_FICHA_TEC", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRA_FORM_PROD_MOD_FICHA_TEC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TIPO_FICHA_TEC")
	@DinamycReportMethods(name = "Tipo Ficha Tec")
	public Short getTipoFichaTec() {
		return tipoFichaTec;
	}

	public void setTipoFichaTec(Short tipoFichaTec) {
		this.tipoFichaTec = tipoFichaTec;
	}

	/**
	 * Lazy, so the getter may return a proxy that loads only when a member other than its id is
	 * used, which needs an open session; the ForeignKey name is used for the constraint when
	 * Hibernate generates the schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFichaTecnica.class)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@ForeignKey(name = "FK_GRA_FOR_PRO_MOD_FIC_TEC_MOD")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeFormulaProduto.class)
	@JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
	@ForeignKey(name = "FK_GRA_FOR_PRO_MOD_FIC_TEC_GRA")
	@DinamycReportMethods(name = "Grade Formula Produto")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	@Override
	public String toString() {
		// An id of 42 gives "Grade Form Prod Mod Ficha Tec: 42"; without an id it falls back to
		// Object's class-name-and-hash text.
		return identificador == null ? super.toString() : "Grade Form Prod Mod Ficha Tec: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeFormProdModFichaTec)) {
			return false;
		}
		GradeFormProdModFichaTec castOther = (GradeFormProdModFichaTec) other;
		// Reads both ids through the getters rather than the fields, so a lazy proxy passed as
		// other still reports its id, since a proxy subclass also passes the instanceof check.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// With both ids present, 5 against 5 is equal even for two separately loaded copies, and 5
		// against 6 is not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, so all unsaved instances share one hash and the hash changes once
		// the id is assigned; put instances into hash-based sets or map keys only after they are
		// saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
