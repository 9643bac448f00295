/*
 * Persists a column preference inside a user's search preference: it links a SearchClassUserPref
 * to one SearchClassField and stores a column width. The parent's fieldsPref list is filled from
 * rows whose id_search_user_pref points at that parent, and removing a row from that list deletes
 * it. Identity for equals and hashCode is the generated identifier alone.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "search_class_user_pref_col")
@DinamycReportClass(name = "Preferencias Campo Pesquisa")
public class SearchClassUserPrefCol implements Serializable {
	private Long identificador;
	private SearchClassUserPref searchClassUserPref;
	/**
	 * Starts at 0, so a column saved without an explicit size stores 0 rather than null.
	 */
	private Integer columnSize = 0;
	private SearchClassField searchClassField;
	

	@Id
	@Column(name = "ID_search_class_u_pref_field")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_search_class_user_pref_col")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This side owns the link to the parent preference, and setting it is what writes
	 * id_search_user_pref. Both associations load lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_search_user_pref")
	@DinamycReportMethods(name = "Classe de Pesquisa Pref User")
	@ForeignKey(name = "FK_search_cl_us_pref_col_PREF")
	public SearchClassUserPref getSearchClassUserPref() {
		return searchClassUserPref;
	}

	public void setSearchClassUserPref(SearchClassUserPref searchClassUserPref) {
		this.searchClassUserPref = searchClassUserPref;
	}

	@Column(name = "column_size")
	@DinamycReportMethods(name = "Tamanho Coluna")
	public Integer getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(Integer columnSize) {
		this.columnSize = columnSize;
	}

	/**
	 * Points at the field definition this column shows; the link is stored in
	 * id_search_class_field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_search_class_field")
	@DinamycReportMethods(name = "Campo de Pesquisa")
	@ForeignKey(name = "FK_search_cl_us_pref_col_PESQ")
	public SearchClassField getSearchClassField() {
		return searchClassField;
	}

	public void setSearchClassField(SearchClassField searchClassField) {
		this.searchClassField = searchClassField;
	}

	

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchClassUserPrefCol)) {
			return false;
		}
		SearchClassUserPrefCol pneu = (SearchClassUserPrefCol) obj;
		return new EqualsBuilder().append(pneu.getIdentificador(), getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	/**
	 * Returns the linked field's description, so it resolves the lazy field and relies on that
	 * association having been set.
	 */
	@Override
	public String toString() {
		return this.getSearchClassField().toString();
	}
	
	

}
