/*
 * Maps a row of SITUACAO_COTACAO_COMPRA: a description plus a many-to-many collection of Grupo
 * rows stored in join table SIT_COT_COMPRA_GRUPO. There is no mappedBy, so this side owns the
 * association, and the contents of grupos are what JPA writes to the join table on flush. Identity
 * and hashing depend only on identificador, and toString gives the description.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SITUACAO_COTACAO_COMPRA.
 */
@Entity
@Table(name = "SITUACAO_COTACAO_COMPRA")
@QueryClassFinder(name = "Situacao Cotacao Compra")
@DinamycReportClass(name = "Situacao Cotacao Compra")
public class SituacaoCotacaoCompra implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * The list starts empty so that new instances can add groups straight away. A loaded entity
	 * instead receives the provider's lazy collection through setGrupos.
	 */
	private List<Grupo> grupos = new ArrayList<Grupo>();

	@Id
	@Column(name = "ID_SITUACAO_COTACAO_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_COTACAO_COMPRA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The description is the only searchable text field and is also the display text returned by
	 * toString.
	 */
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * User groups that may use this situation.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SIT_COT_COMPRA_GRUPO", joinColumns = { @JoinColumn(name = "ID_SITUACAO_COTACAO_COMPRA") }, inverseJoinColumns = { @JoinColumn(name = "ID_GRUPO") })
	@ForeignKey(name = "FK_SIT_COT_COMPRA_GRUPO_SIT", inverseName = "FK_SIT_COT_COMPRA_GRUPO_GRUPO")
	@DinamycReportMethods(name = "Grupos")
	public List<Grupo> getGrupos() {
		// Returns the live list, not a copy. Adding or removing Grupo entries here changes the
		// join-table rows on the next flush. Because the collection loads lazily, reading it
		// outside an open session fails.
		return grupos;
	}

	/**
	 * Passing a new list replaces the whole association, and on flush the join-table rows follow
	 * that list's contents. Passing null leaves getGrupos returning null.
	 */
	public void setGrupos(List<Grupo> grupos) {
		this.grupos = grupos;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SituacaoCotacaoCompra)) {
			return false;
		}
		SituacaoCotacaoCompra castOther = (SituacaoCotacaoCompra) other;
		// Only the identifier is compared, so two saved situations with the same id are equal even
		// if their group lists differ.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing uses the identifier alone and never touches grupos, so it does not force the lazy
	 * collection to load.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows the description, which is null until one is set.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
}
