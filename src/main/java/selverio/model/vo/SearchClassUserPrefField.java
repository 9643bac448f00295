/*
 * Persists one field entry of a user's search preference: it ties a SearchClassUserPref to a
 * SearchClassField and keeps the values the user entered (valorInformado and valorInformado1). It
 * also holds the integers restricao, opcao, indice and columnSize. Rows reach the parent's fields
 * list through id_search_user_pref and are saved, deleted and orphan-removed with it. Equals and
 * hashCode key only on the generated identifier.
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
@Table(name = "search_class_u_pref_field")
@DinamycReportClass(name = "Classe de Pesquisa Pref usuario - Campos")
public class SearchClassUserPrefField implements Serializable {
	private Long identificador;
	private SearchClassUserPref searchClassUserPref;
	private SearchClassField searchClassField;
	private String valorInformado;
	private String valorInformado1;
	/**
	 * The four integer settings start at 0, so an entry saved without setting them stores zeros
	 * instead of nulls.
	 */
	private Integer restricao =0;
	private Integer opcao =0;
	private Integer indice =0;
	private Integer columnSize = 0;
	

	@Id
	@Column(name = "ID_search_class_u_pref_field")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_search_class_u_pref_field")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Equal exactly when the identifiers match, including two unsaved entries whose ids are both
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchClassUserPrefField)) {
			return false;
		}
		SearchClassUserPrefField pneu = (SearchClassUserPrefField) obj;
		return new EqualsBuilder().append(pneu.getIdentificador(), getIdentificador()).isEquals();
	}

	/**
	 * Reads the id through the getter, matching equals, and the result changes once a generated id
	 * is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Setting this is what writes id_search_user_pref and puts the row in the parent's fields list
	 * on the next load. Adding the entry to the list alone leaves the column empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_search_user_pref")
	@DinamycReportMethods(name = "Classe de Pesquisa Pref User")
	@ForeignKey(name = "FK_SEARCH_CLASS_U_PREF_FIELD_S")
	public SearchClassUserPref getSearchClassUserPref() {
		return searchClassUserPref;
	}

	public void setSearchClassUserPref(SearchClassUserPref searchClassUserPref) {
		this.searchClassUserPref = searchClassUserPref;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_search_class_field")
	@DinamycReportMethods(name = "Campo de Pesquisa")
	@ForeignKey(name = "FK_SEARCH_CLASS_U_PREF_FIELD_F")
	public SearchClassField getSearchClassField() {
		return this.searchClassField;
	}

	public void setSearchClassField(SearchClassField searchClassField) {
		this.searchClassField = searchClassField;
	}
	@Column(name = "valor_informado", length = 500)
	@DinamycReportMethods(name = "Valor informado")
	public String getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(String valorInformado) {
		this.valorInformado = valorInformado;
	}
	
	/**
	 * A second free-text value of up to 500 characters, kept in valor_informado_1 next to
	 * valorInformado.
	 */
	@Column(name = "valor_informado_1", length = 500)
	@DinamycReportMethods(name = "Valor informado")
	public String getValorInformado1() {
		return valorInformado1;
	}

	public void setValorInformado1(String valorInformado1) {
		this.valorInformado1 = valorInformado1;
	}

	@Column(name = "restricao")
	@DinamycReportMethods(name = "Restricao")
	public Integer getRestricao() {
		return restricao;
	}

	public void setRestricao(Integer restricao) {
		this.restricao = restricao;
	}
	@Column(name = "opcao")
	@DinamycReportMethods(name = "Opcao")
	public Integer getOpcao() {
		return opcao;
	}

	public void setOpcao(Integer opcao) {
		this.opcao = opcao;
	}
	
	@Column(name = "indice")
	@DinamycReportMethods(name = "Indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
	
	/**
	 * Shows the linked field's description, or the fixed text N/D when no field is linked.
	 */
	@Override
	public String toString() {
		if(this.getSearchClassField() != null) {
			return this.getSearchClassField().toString();
		}
		return "N/D";
	}


	/**
	 * A width kept for each entry, defaulting to 0 like the other integers.
	 */
	@Column(name = "column_size")
	@DinamycReportMethods(name = "Tamanho Coluna Pesquisa")
	public Integer getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(Integer columnSize) {
		this.columnSize = columnSize;
	}


}
