/*
 * Persists a set of permission flags for one Nodo, held as Shorts for access, insert, edit,
 * delete, clone, multiple delete and search, and tagged with a user group id. Entries nest through
 * nodoGrupo, a self-referencing one-to-many on ID_NODO_GRUPO_PAI with full cascade and orphan
 * removal, so saving or deleting a parent entry carries through to its children. Equality follows
 * the referenced node, while the hash follows the entry's own id.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NODO_GRUPO")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Nodo Grupo")
public class NodoGrupo implements Serializable {

	private Long identificador;
	private Nodo nodo;
	private Short acessar;
	private Short inserir;
	private Short editar;
	private Short excluir;
	private Short clonar;
	private Short excluirMultiplos;
	private Short pesquisar;
	
	private List<NodoGrupo>  nodoGrupo = new ArrayList<NodoGrupo>(); 
	private Long idGrupoUsuarios;
	private Long idNodoGrupoPai;
	
	
	/**
	 * Every flag starts at 0.
	 */
	public NodoGrupo() {
		acessar = 0;
		inserir = 0;
		editar = 0;
		excluir = 0;
		clonar = 0;
		excluirMultiplos = 0;
		pesquisar = 0;
	}
	
	/**
	 * Sets only five flags to aux; clonar and excluirMultiplos have no initialiser and stay null,
	 * so new NodoGrupo((short) 1) gives acessar 1 but clonar null.
	 */
	public NodoGrupo(short aux) {
		this.acessar = aux;
		this.inserir = aux;
		this.editar = aux;
		this.excluir = aux;
		this.pesquisar = aux;
	}
	
	public NodoGrupo(Nodo current) {
		// Zeroes all seven flags before attaching the node.
		this();
		nodo = current;
	}
	
	@Id
	@Column(name = "ID_NODO_GRUPO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NODO_GRUPO")
	@DinamycReportMethods(name = "Id. Nodo Grupo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the node may be a proxy that loads only when toString or equals reaches into it.
	 */
	@ManyToOne(targetEntity = Nodo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NODO")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey (name="FK_NODO_GRUPO_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Column(name = "ACESSAR")
	@DinamycReportMethods(name = "Acessar")
	public Short getAcessar() {
		return acessar;
	}

	public void setAcessar(Short acessar) {
		this.acessar = acessar;
	}

	@Column(name = "INSERIR")
	@DinamycReportMethods(name = "Inserir")
	public Short getInserir() {
		return inserir;
	}

	public void setInserir(Short inserir) {
		this.inserir = inserir;
	}

	@Column(name = "EDITAR")
	@DinamycReportMethods(name = "Editar")
	public Short getEditar() {
		return editar;
	}

	public void setEditar(Short editar) {
		this.editar = editar;
	}

	@Column(name = "EXCLUIR")
	@DinamycReportMethods(name = "Excluir")
	public Short getExcluir() {
		return excluir;
	}

	public void setExcluir(Short excluir) {
		this.excluir = excluir;
	}


	@Column(name = "PESQUISAR")
	@DinamycReportMethods(name = "Pesquisar")
	public Short getPesquisar() {
		return pesquisar;
	}

	public void setPesquisar(Short pesquisar) {
		this.pesquisar = pesquisar;
	}
	
	@Override
	public String toString() {
		// Without a node, this falls back to Object.toString; otherwise it reuses the node's
		// label.
		if (this.getNodo() == null) {
			return super.toString();
		}
		return this.getNodo().toString();
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof NodoGrupo) {
			NodoGrupo castOther = (NodoGrupo) other;
			// When both objects are NodoGrupo and this node is set, equality is the nodes'
			// equality, so two entries for node 5 are equal whatever their own ids; a null node
			// here skips to the checks below.
			if (this.getNodo() != null) {
				return this.getNodo().equals(castOther.getNodo());
			}
		}
		// A NodoGrupo also equals the Nodo it wraps, but Nodo.equals returns false for a
		// NodoGrupo, so the answer depends on which object is asked.
		if (other instanceof Nodo && this.getNodo() != null) {
			Nodo castOther = (Nodo) other;
			return this.getNodo().equals(castOther);
		}
		// With no node on this side, Object identity applies.
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Each child entry's ID_NODO_GRUPO_PAI is set to this entry's id; removing a child from the
	 * list deletes its row.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_NODO_GRUPO_PAI")
	@DinamycReportMethods(name = "Nodo Grupo")
	@ForeignKey (name="FK_NODO_GRUPO_NODO_GRUPO")
	public List<NodoGrupo> getNodoGrupo() {
		return nodoGrupo;
	}

	public void setNodoGrupo(List<NodoGrupo> nodoGrupo) {
		this.nodoGrupo = nodoGrupo;
	}

	@Column(name = "excluir_multiplos" )
	@DinamycReportMethods(name = "Excluir multiplos")
	public Short getExcluirMultiplos() {
		return excluirMultiplos;
	}

	public void setExcluirMultiplos(Short excluirMultiple) {
		this.excluirMultiplos = excluirMultiple;
	}

	/**
	 * A plain id column with no relationship mapping and no report annotation.
	 */
	@Column(name = "id_grupo_usuarios")
	public Long getIdGrupoUsuarios() {
		return idGrupoUsuarios;
	}

	public void setIdGrupoUsuarios(Long idGrupoUsuarios) {
		this.idGrupoUsuarios = idGrupoUsuarios;
	}

	/**
	 * A read-only view of the parent column, which is written through the parent's nodoGrupo list;
	 * insertable and updatable are false, so a value set here is never saved.
	 */
	@Column(name = "ID_NODO_GRUPO_PAI", updatable = false, insertable = false)
	@DinamycReportMethods(name = "Id Nodo Grupo pai")
	public Long getIdNodoGrupoPai() {
		return idNodoGrupoPai;
	}

	public void setIdNodoGrupoPai(Long idNodoGrupoPai) {
		this.idNodoGrupoPai = idNodoGrupoPai;
	}

	@Column(name = "clonar")
	@DinamycReportMethods(name = "Clonar")
	public Short getClonar() {
		return clonar;
	}

	public void setClonar(Short clonar) {
		this.clonar = clonar;
	}
	
}
