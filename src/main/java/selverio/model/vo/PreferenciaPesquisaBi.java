/*
 * Maps one row of preferencia_pesquisa_bi: a search key of up to 100 characters stored for a
 * Usuario, a BusinessIntelligence and a Nodo, each joined lazily by its own foreign key. Instances
 * are built either empty or with the four-argument constructor; either way the key is left for the
 * GEN_PREFERENCIA_PESQUISA_BI sequence to assign on insert. Equality and hashing rely on that
 * generated key alone, and the report and query annotations expose the columns by display name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "preferencia_pesquisa_bi")
@QueryClassFinder(name = "Preferencia Pesquisa BI")
@DinamycReportClass(name = "Prefencia Pesquisa BI")
public class PreferenciaPesquisaBi implements Serializable {

	private Long identificador;
	private Usuario usuario;
	private BusinessIntelligence bi;
	private String chavePesquisa;
	private Nodo nodo;

	public PreferenciaPesquisaBi() {
	}

	/**
	 * Sets every mapped value except identificador, so the new object has no key and stays unsaved
	 * until it is persisted.
	 */
	public PreferenciaPesquisaBi(Usuario usuario, BusinessIntelligence bi, String chavePesquisa, Nodo nodo) {
		this.usuario = usuario;
		this.bi = bi;
		this.chavePesquisa = chavePesquisa;
		this.nodo = nodo;
	}

	@Id
	@Column(name = "ID_PREFERENCIA_PESQUISA_BI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREFERENCIA_PESQUISA_BI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The lazy join means getUsuario may return a proxy, which needs an open session the first
	 * time its data is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_PREFERENCIA_PESQUISA_BI_USUA")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligence.class)
	@JoinColumn(name = "id_bi")
	@DinamycReportMethods(name = "BI")
	@ForeignKey(name = "FK_PREFERENCIA_PESQUISA_BI_BI")
	public BusinessIntelligence getBi() {
		return bi;
	}

	public void setBi(BusinessIntelligence bi) {
		this.bi = bi;
	}

	/**
	 * The length of 100 bounds the column, so a longer key cannot be stored as is.
	 */
	@Column(name = "chave_pesquisa", length = 100)
	@DinamycReportMethods(name = "Chave Pesquisa")
	public String getChavePesquisa() {
		return chavePesquisa;
	}

	public void setChavePesquisa(String chavePesquisa) {
		this.chavePesquisa = chavePesquisa;
	}

	/**
	 * The keys are compared even when null, so two unsaved instances with null keys compare equal,
	 * while keys 3 and 3 match and 3 and 4 do not.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PreferenciaPesquisaBi))
			return false;
		PreferenciaPesquisaBi castOther = (PreferenciaPesquisaBi) other;

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	/**
	 * Uses the same single key as equals, so objects that are equal always share a hash, including
	 * unsaved ones with a null key.
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazily joined through id_nodo, like the other references, so it is loaded only when first
	 * read inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Nodo.class)
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_PREFERENCIA_PESQUISA_B1")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

}
