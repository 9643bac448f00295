/*
 * Maps a row of NODO_USUARIO that links a Usuario to a Nodo and holds a Long access count. Both
 * links load lazily, so navigating them or calling toString may hit the database and needs an open
 * session. Both constructors start the count at 0, and identity follows the generated id in equals
 * and hashCode.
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
@Table(name = "NODO_USUARIO")
@QueryClassFinder(name = "Nodo Usuario")
@DinamycReportClass(name = "Nodo Usuario")
public class NodoUsuario implements Serializable {

	private Long identificador;
	private Usuario usuario;
	private Nodo nodo;
	private Long accessCount;

	public NodoUsuario() {
		// Starts the count at 0 so it is never null on insert, even when the provider builds the
		// instance through this constructor.
		accessCount = 0L;
	}

	/**
	 * Builds a link that is ready to persist. The id stays null until the GEN_NODO_USUARIO
	 * sequence assigns one on save.
	 */
	public NodoUsuario(Usuario usuario, Nodo nodo) {
		this.usuario = usuario;
		this.nodo = nodo;
		accessCount = 0L;
	}

	/**
	 * The identifier column is declared not null and unique, on top of being the primary key.
	 */
	@Id
	@Column(name = "ID_NODO_USUARIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NODO_USUARIO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * Lazy loading means this getter may return an uninitialised proxy, which is loaded when first
	 * used inside a session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_NODO_USUARIO_USUARIO")
	public Usuario getUsuario() {
		return this.usuario;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_NODO")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_NODO_USUARIO_NODO")
	public Nodo getNodo() {
		return this.nodo;
	}

	@Column(name = "ACCESS_COUNT")
	@DinamycReportMethods(name = "Acess Count")
	public Long getAccessCount() {
		return this.accessCount;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	public void setAccessCount(Long acessCount) {
		this.accessCount = acessCount;
	}

	/**
	 * Compares identifiers, falling back to identity while the identifier is null. Two unsaved
	 * instances are equal only when they are the same object.
	 */
	@Override
	public boolean equals(final Object other) {
		if (getIdentificador() == null)
			return this == other;
		if (!(other instanceof NodoUsuario))
			return false;
		NodoUsuario castOther = (NodoUsuario) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash the null id alike, which stays consistent with identity
		// equality. The hash changes once a save assigns the id, so keep unsaved links out of
		// hash-based collections across that save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Needs a linked Nodo. Because that link is lazy, rendering it may load the Nodo and needs
		// an open session.
		return this.getNodo().toString();
	}

}
