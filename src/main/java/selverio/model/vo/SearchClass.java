/*
 * Persists a searchable entity definition: a stored class path and a description, plus an ordered
 * list of SearchClassField rows that belong to it. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through these getters and setters. The child list is saved and
 * deleted with its owner, and children dropped from it are deleted too. Identity for equals and
 * hashCode comes only from the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "search_class")
@DinamycReportClass(name = "Classe de Pesquisa")
public class SearchClass implements Serializable {
	private Long identificador;
	private String voClass;
	private String descricao;

	/**
	 * Starts as an empty list so callers can add fields before the first save. The foreign key is
	 * written from each child's searchClass property, so a field added here must also be set to
	 * point back to this object.
	 */
	private List<SearchClassField> searchFields = new LinkedList<SearchClassField>();

	@Id
	@Column(name = "ID_search_class")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_search_class")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "vo_class", length = 800)
	@DinamycReportMethods(name = "Caminho classe")
	public String getVoClass() {
		return voClass;
	}

	public void setVoClass(String voClass) {
		this.voClass = voClass;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * With orphan deletion, a field removed from this list is deleted from search_fields on flush.
	 * The list order is persisted in the indice column.
	 */
	@OneToMany(mappedBy = "searchClass")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Campos")
	@IndexColumn(name = "indice")
	public List<SearchClassField> getSearchFields() {
		return this.searchFields;
	}

	public void setSearchFields(List<SearchClassField> searchFields) {
		this.searchFields = searchFields;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchClass)) {
			return false;
		}
		SearchClass pneu = (SearchClass) obj;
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


}
