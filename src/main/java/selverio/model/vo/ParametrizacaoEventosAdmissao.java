/*
 * Maps a named admission-event parametrization to table parametrizacao_eventos_admissao and holds
 * its ItemParametrizacaoEventosAdmissao entries. The items are linked through their parametrizacao
 * property and follow the parent on save, merge, refresh and delete, and orphans are removed.
 * Equality and hashing use only the identifier, and toString returns the description for display.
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

@Entity
@Table(name = "parametrizacao_eventos_admissao")
@QueryClassFinder(name = "Parametrização Eventos Admissão")
@DinamycReportClass(name = "Parametrização Eventos Admissão")
public class ParametrizacaoEventosAdmissao implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Initialized at declaration so a new instance starts with an empty list. When loading, the
	 * provider replaces it through setItens because access goes through the getters.
	 */
	private List<ItemParametrizacaoEventosAdmissao> itens = new ArrayList<ItemParametrizacaoEventosAdmissao>();

	/**
	 * Filled from the GEN_PARAMETRIZAO_ADMISSAO sequence on persist, so it is null before the
	 * first save.
	 */
	@Id
	@Column(name = "ID_PARAMETRIZAO_ADMISSAO", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZAO_ADMISSAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares only identifiers, so two unsaved instances with null identifiers count as equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ParametrizacaoEventosAdmissao)) {
			return false;
		}
		ParametrizacaoEventosAdmissao castOther = (ParametrizacaoEventosAdmissao) obj;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The cascades are declared in both JPA and Hibernate form, and ALL already covers the rest.
	 * DELETE_ORPHAN deletes an item removed from this list. Each item must set its parametrizacao
	 * back-reference because that side holds the foreign key. FetchMode.SELECT loads the list with
	 * a separate query on first access.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="parametrizacao", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
	org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,  org.hibernate.annotations.CascadeType.ALL
	})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Eventos")
	public List<ItemParametrizacaoEventosAdmissao> getItens() {
		return itens;
	}

	public void setItens(List<ItemParametrizacaoEventosAdmissao> itens) {
		this.itens = itens;
	}
	
	/**
	 * Returns descricao unchanged, so the result is null when no description is set.
	 */
	@Override
	public String toString() {		
		return descricao;
	}
	
	
}
