/*
 * Maps a node entry in NODO_modulo that points to a Nodo and owns an ordered list of child
 * NodoModulo rows, forming a tree. Children are saved, updated and deleted together with their
 * parent through cascading, and their list position is written to the INDICE column. Equality and
 * hashing follow the linked Nodo's identifier rather than this row's own id, and an instance can
 * also compare equal to a bare Nodo. toString joins the Nodo text with descricaoAuxiliar.
 */
package selverio.model.vo;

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
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "NODO_modulo")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Nodo Modulo")
public class NodoModulo implements Serializable {

	private Long identificador;
	private Nodo nodo;
	private Integer indice;
	private List<NodoModulo> nodoModulo;
	private String descricaoAuxiliar;
	private String observacao;

	/**
	 * Gives new instances an empty child list and index 0, so children can be added right away.
	 */
	public NodoModulo() {
		nodoModulo = new ArrayList<NodoModulo>();
		indice = 0;
	}

	/**
	 * Sets nothing: the child list, indice and every other field stay null, so code using this
	 * constructor must supply a list before adding children.
	 */
	public NodoModulo(short aux) {

	}

	@Id
	@Column(name = "ID_NODO_modulo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NODO_modulo")
	@DinamycReportMethods(name = "Id. Nodo Modulo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Nodo.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_NODO")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_NODO_MODULO_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(final Nodo nodo) {
		this.nodo = nodo;
	}

	@Override
	public String toString() {
		String st = "";
		// Example: Nodo text "A" and descricaoAuxiliar "B" give "A B". With no Nodo the result is
		// " B" with a leading space, and with neither the result is empty.
		if (getNodo() != null)
			st = getNodo().toString();

		if (getDescricaoAuxiliar() != null)
			st = st + " " + getDescricaoAuxiliar();

		return st;
	}

	@Override
	public boolean equals(final Object other) {
		if (other instanceof NodoModulo) {
			NodoModulo castOther = (NodoModulo) other;
			// When both sides have a Nodo, only the Nodo identifiers are compared. Two modules on
			// the same Nodo are then equal even if their own ids or children differ. If either
			// side lacks a Nodo, control falls through to the checks below.
			if (getNodo() != null && castOther.getNodo() != null) {
				return new EqualsBuilder().append(getNodo().getIdentificador(), castOther.getNodo().getIdentificador()).isEquals();
			}
		}
		// Lets a module match a Nodo directly by delegating to Nodo.equals. Whether the Nodo side
		// matches back depends on Nodo.equals.
		if (getNodo() != null && (other instanceof Nodo)) {
			Nodo castOther = (Nodo) other;
			return getNodo().equals(castOther);
		}
		return super.equals(other);
	}

	/**
	 * Hashes the identifier of the linked Nodo, matching equals; without a Nodo it falls back to
	 * identity.
	 */
	@Override
	public int hashCode() {
		if (getNodo() != null) {
			return new HashCodeBuilder().append(getNodo().getIdentificador()).toHashCode();
		}
		return super.hashCode();
	}

	@DinamycReportMethods(name = "Indice")
	@Column(name = "INDICE")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	@OneToMany(targetEntity = NodoModulo.class, fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_nodo_mod_child")
	@IndexColumn(name = "INDICE")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Nodo Modulo")
	@ForeignKey(name = "FK_NODO_MODULO_NODO_MODULO")
	public List<NodoModulo> getNodoModulo() {
		return nodoModulo;
	}

	public void setNodoModulo(List<NodoModulo> nodoGrupo) {
		this.nodoModulo = nodoGrupo;
	}

	@Column(name = "descricao_auxiliar", length = 300)
	@DinamycReportMethods(name = "Descricao Auxiliar")
	public String getDescricaoAuxiliar() {
		return descricaoAuxiliar;
	}

	public void setDescricaoAuxiliar(String descricaoAuxiliar) {
		this.descricaoAuxiliar = descricaoAuxiliar;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
