/*
 * Persists one searchable field of a SearchClass: a path, the field's class name, a description,
 * and display and search defaults such as a width percentage, a field type option, a default
 * criterion and a default value. Each row points to its owning SearchClass through
 * id_search_class, and that pointer is what fills the owner's mapped list. Equality and hashing go
 * only by the generated identifier.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.finder.enums.BaseEnumCriteria;
import selverio.finder.enums.BaseEnumFieldOption;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "search_fields")
@DinamycReportClass(name = "Campos de Pesquisa")
public class SearchClassField implements Serializable {
	private Long identificador;
	private String descricao;
	private String pathField;
	private String fieldClass;
	private SearchClass searchClass;
	/**
	 * Defaults to 0, and visibleOpt defaults to 1, at construction. A new field persists those
	 * values unless a setter overrides them.
	 */
	private Integer percSize = 0;
	private Integer fieldTypeOpt;
	private String defaultValue;
	private Integer defaultCriteria;
	private Integer visibleOpt = 1;
	private Integer indice;

	/**
	 * Seeds the criterion with BaseEnumCriteria.EQUAL and the type option with
	 * BaseEnumFieldOption.NORMAL_FIELD_OPT. It stores their integer value fields, so the columns
	 * hold plain integers, and indice starts at 0.
	 */
	public SearchClassField() {
		defaultCriteria = BaseEnumCriteria.EQUAL.value;
		fieldTypeOpt = BaseEnumFieldOption.NORMAL_FIELD_OPT.value;
		indice =0;
	}

	@Id
	@Column(name = "ID_search_field")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_search_field")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "path_field", length = 800)
	@DinamycReportMethods(name = "Caminho campo")
	public String getPathField() {
		return pathField;
	}

	public void setPathField(String pathField) {
		this.pathField = pathField;
	}

	/**
	 * Lazy, so the owner is a proxy until first accessed, and reading it after the Hibernate
	 * session closes raises a LazyInitializationException. Setting this property, not adding to
	 * the owner's list, is what fills id_search_class.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Classe de pesquisa")
	@JoinColumn(name = "id_search_class")
	@ForeignKey(name = "FK_SEARCH_FIELDS_SEARCH_CLASS")
	public SearchClass getSearchClass() {
		return this.searchClass;
	}

	public void setSearchClass(SearchClass searchClass) {
		this.searchClass = searchClass;
	}

	/**
	 * Two instances are equal exactly when their identifiers are equal, which also holds when both
	 * are unsaved and have null ids. The other side is read through its getter so that a Hibernate
	 * proxy argument reports its id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchClassField)) {
			return false;
		}
		SearchClassField pneu = (SearchClassField) obj;
		return new EqualsBuilder().append(pneu.getIdentificador(), getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Column(name = "field_class", length = 300)
	@DinamycReportMethods(name = "Classe campo")
	public String getFieldClass() {
		return fieldClass;
	}

	public void setFieldClass(String fieldClass) {
		this.fieldClass = fieldClass;
	}


	@Column(name = "perc_size")
	@DinamycReportMethods(name = "Tamanho em percentual")
	public Integer getPercSize() {
		return percSize;
	}

	public void setPercSize(Integer percSize) {
		this.percSize = percSize;
	}

	@Column(name = "field_type_opt")
	@DinamycReportMethods(name = "Tipo de campo")
	public Integer getFieldTypeOpt() {
		return fieldTypeOpt;
	}

	public void setFieldTypeOpt(Integer fieldTypeOpt) {
		this.fieldTypeOpt = fieldTypeOpt;
	}

	@Column(name = "default_value", length = 300)
	@DinamycReportMethods(name = "Valor padrao")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Column(name = "default_criteria")
	@DinamycReportMethods(name = "Pesquisa padrao")
	public Integer getDefaultCriteria() {
		return defaultCriteria;
	}

	public void setDefaultCriteria(Integer defaultCriteria) {
		this.defaultCriteria = defaultCriteria;
	}

	@Column(name = "visible_opt")
	@DinamycReportMethods(name = "Opcao viualizacao")
	public Integer getVisibleOpt() {
		return visibleOpt;
	}

	public void setVisibleOpt(Integer visibleOpt) {
		this.visibleOpt = visibleOpt;
	}

	@Column(name = "indice")
	@DinamycReportMethods(name = "Indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}


}
