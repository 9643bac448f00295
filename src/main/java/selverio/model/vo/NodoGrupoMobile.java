/*
 * Maps one row of nodo_grupo_mobile, linking a NodoMobile to a GrupoUsuariosMobile with a Short
 * liberar value and a version timestamp. The mapping annotations sit on the getters, so the JPA
 * provider reads and writes state through these accessors, and setters also run when rows are
 * loaded. equals and hashCode key on the generated identifier, and toString defers to the linked
 * NodoMobile.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "nodo_grupo_mobile")
@QueryClassFinder(name = "Nodo Grupo Mobile")
@DinamycReportClass(name = "Nodo Grupo Mobile")
public class NodoGrupoMobile implements Serializable {

	private Long identificador;
	private NodoMobile nodoMobile;
	private GrupoUsuariosMobile grupoUsuariosMobile;
	/**
	 * New instances start with 0, so a link is persisted with a value unless a setter supplies
	 * another one or null.
	 */
	private Short liberar = 0;
	private Timestamp dataAtualizacao;

	/**
	 * The id is drawn from the GEN_nodo_grupo_mobile sequence on persist, so it stays null until
	 * the entity is saved.
	 */
	@Id
	@Column(name = "ID_nodo_grupo_mobile")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nodo_grupo_mobile")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_nodo_mobile")
	@DinamycReportMethods(name = "Nodo Mobile")
	@ForeignKey(name = "FK_NODO_GRUPO_MOBILE_ND_MOB")
	public NodoMobile getNodoMobile() {
		return nodoMobile;
	}

	public void setNodoMobile(NodoMobile nodoMobile) {
		this.nodoMobile = nodoMobile;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_usuarios_mobile")
	@DinamycReportMethods(name = "Grupo Usuarios Mobile")
	@ForeignKey(name = "FK_NODO_GRUPO_MOBILE_GR_MOB")
	public GrupoUsuariosMobile getGrupoUsuariosMobile() {
		return grupoUsuariosMobile;
	}

	public void setGrupoUsuariosMobile(GrupoUsuariosMobile grupoUsuariosMobile) {
		this.grupoUsuariosMobile = grupoUsuariosMobile;
	}

	@Column(name = "liberar")
	@DinamycReportMethods(name = "Liberar")
	public Short getLiberar() {
		return liberar;
	}

	public void setLiberar(Short liberar) {
		this.liberar = liberar;
	}

	@Override
	public String toString() {
		// Needs nodoMobile to be set, because the text comes entirely from NodoMobile.toString,
		// which returns that node's descricao.
		return getNodoMobile().toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof NodoGrupoMobile))
			return false;
		NodoGrupoMobile castOther = (NodoGrupoMobile) other;
		if (castOther == null)
			return false;
		// Identifiers are compared only when both sides are saved. If either id is null the check
		// falls back to identity, so an unsaved copy of a saved row is not equal to it.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes when a save assigns the id. An instance
		// put into a hash set before that save will not be found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
