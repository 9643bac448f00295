/*
 * Persists one user's saved preferences for a SearchClass: the user, the search class, a stored
 * tempoPesquisa value and two owned child lists. One list holds the per-field entries
 * (SearchClassUserPrefField) and the other the per-column entries (SearchClassUserPrefCol). Both
 * lists are mapped by the children's searchClassUserPref property and cascade every operation, so
 * saving or deleting the preference also saves or deletes its children, and a child dropped from a
 * list is deleted. Equality and hashing use only the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.LinkedList;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "search_class_user_pref")
@DinamycReportClass(name = "Classe de Pesquisa Pref usuario")
public class SearchClassUserPref implements Serializable {
	private Long identificador;
	private Usuario usuario;
	private SearchClass searchClass;
	/**
	 * Both lists start empty so a new preference can collect children before it is saved. Each
	 * child still needs setSearchClassUserPref pointing here, because the child's side writes
	 * id_search_user_pref.
	 */
	private List<SearchClassUserPrefField> fields = new LinkedList<SearchClassUserPrefField>();
	private Long tempoPesquisa;
	private List<SearchClassUserPrefCol> fieldsPref = new LinkedList<SearchClassUserPrefCol>();

	@Id
	@Column(name = "ID_SEARCH_USER_PREF_CLASS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_search_class_user_pref")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: the user and the search class both load on first access and need an open
	 * session at that point.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_SEARCH_CLASS_USER_PREF_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_search_class")
	@DinamycReportMethods(name = "Classe de Pesquisa")
	@ForeignKey(name = "FK_SEARCH_CLASS_USER_PREF_SEAR")
	public SearchClass getSearchClass() {
		return searchClass;
	}

	public void setSearchClass(SearchClass searchClass) {
		this.searchClass = searchClass;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchClassUserPref)) {
			return false;
		}
		SearchClassUserPref pneu = (SearchClassUserPref) obj;
		return new EqualsBuilder().append(pneu.getIdentificador(), getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	@OneToMany(mappedBy = "searchClassUserPref")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Campos")
	public List<SearchClassUserPrefField> getFields() {
		return this.fields;
	}

	public void setFields(List<SearchClassUserPrefField> fields) {
		this.fields = fields;
	}

	@Column(name = "tempo_pesquisa")
	@DinamycReportMethods(name = "Tempo pesquisa")
	public Long getTempoPesquisa() {
		return tempoPesquisa;
	}

	public void setTempoPesquisa(Long tempoPesquisa) {
		this.tempoPesquisa = tempoPesquisa;
	}

	/**
	 * Falls back to Object.toString when either relation is unset. Otherwise it joins the search
	 * class's description and the user's text with a hyphen, so a description of Vendas and a user
	 * text of admin give Vendas-admin. It touches both lazy relations, so it may query the
	 * database.
	 */
	@Override
	public String toString() {
		if (this.getSearchClass() == null || this.getUsuario() == null)
			return super.toString();
		return this.getSearchClass().toString() + "-" + this.getUsuario().toString();
	}

	@OneToMany(mappedBy = "searchClassUserPref")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Campos")
	public List<SearchClassUserPrefCol> getFieldsPref() {
		return this.fieldsPref;
	}

	public void setFieldsPref(List<SearchClassUserPrefCol> fieldsPref) {
		this.fieldsPref = fieldsPref;
	}

}
