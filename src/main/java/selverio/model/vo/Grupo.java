/*
 * Maps a Grupo and its relations to the grupo table for JPA and Hibernate. All mapping sits on the
 * getters, so Hibernate reads and writes state through the getter and setter pairs. Users and
 * GrupoClassModulo rows hold the foreign key back to the group. The NodoGrupo is referenced from
 * the group's own row, and TipoDoc rows are joined through GRUPO_USUARIO_TIPO_DOC. A version
 * timestamp guards against concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo")
@QueryClassFinder(name = "Grupo")
@DinamycReportClass(name = "Grupo")
public class Grupo implements Serializable {

	private Long idGrupo;
	private String descricao;
	
	@Id
	@Column(name="ID_GRUPO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_GRUPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "idGrupo", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdGrupo() {
		return idGrupo;
	}

	/**
	 * The column is unique, non-null and at most 100 characters only in the mapping and schema;
	 * setDescricao itself accepts null or longer text.
	 */
	@Column(name = "DESCRICAO", unique = true, nullable = false, length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdGrupo(Long idGrupo) {
		this.idGrupo = idGrupo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * New instances start at 0, but a loaded row may set this to null, since the column allows
	 * null.
	 */
	private Short alterarLimFinCliente = 0;

	private Timestamp dataAtualizacao;
	
	private NodoGrupo nodoPrincipal;

	private List<Usuario> usuarios = new ArrayList<Usuario>();

	private List<TipoDoc> tiposDoc = new ArrayList<TipoDoc>();
	
	private List<GrupoClassModulo> grupoClassModulo = new ArrayList<GrupoClassModulo>();

	public String toString() {
		return descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.idGrupo)
				.append(this.descricao).hashCode();
	}

	/**
	 * Both id and description must match, with null matching null. Two unsaved groups both named
	 * Vendas are equal, while equal ids with different descriptions are not. Because hashCode also
	 * uses the id, a group's hash changes once Hibernate assigns its id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Grupo))
			return false;
		Grupo compareTo = (Grupo) obj;
		return new EqualsBuilder().append(idGrupo, compareTo.idGrupo)
				.append(descricao, compareTo.descricao).isEquals();
	}

	/**
	 * The node is loaded lazily through this table's id_nodo_grupo_child column. With
	 * DELETE_ORPHAN, replacing the node or setting it to null deletes the old node when the group
	 * is flushed.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name="id_nodo_grupo_child")
	@DinamycReportMethods(name = "Nodo Principal")	
	@ForeignKey (name="FK_GRUPO_NODO_GRUPO")	
	public NodoGrupo getNodoPrincipal() {
		return nodoPrincipal;
	}

	public void setNodoPrincipal(NodoGrupo nodoPrincipal) {
		this.nodoPrincipal = nodoPrincipal;
	}

	@Column(name = "alterar_lim_fin_cliente")
	@DinamycReportMethods(name = "Alterar Lim. Fin. Cliente")
	public Short getAlterarLimFinCliente() {
		return alterarLimFinCliente;
	}

	public void setAlterarLimFinCliente(Short alterarLimFinCliente) {
		this.alterarLimFinCliente = alterarLimFinCliente;
	}

	/**
	 * The Usuario side owns the link, so adding a user here stores nothing unless that user's
	 * grupo is set. Delete is not among the cascades, so deleting a group does not delete its
	 * users.
	 */
	@OneToMany(mappedBy = "grupo")
	@Cascade( { 
		org.hibernate.annotations.CascadeType.MERGE, 
		org.hibernate.annotations.CascadeType.PERSIST, 
		org.hibernate.annotations.CascadeType.REFRESH, 
		org.hibernate.annotations.CascadeType.DETACH,
		org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name="Usuarios")
	public List<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

	/**
	 * Cascade ALL includes delete, so deleting the group also deletes these TipoDoc entities, not
	 * only their join-table rows.
	 */
	@JoinTable(name = "GRUPO_USUARIO_TIPO_DOC", joinColumns = @JoinColumn(name = "ID_GRUPO"), inverseJoinColumns = @JoinColumn(name = "ID_TIPO_DOC_FINANCEIRO"))
	@OneToMany(targetEntity = TipoDoc.class, cascade = CascadeType.ALL, fetch = FetchType.LAZY)	
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Tipos de Documento")
	@ForeignKey(name="FK_GRUPO_USU_TIPO_DOC_gr",inverseName="FK_GRUPO_USU_TIPO_DOC_tp_doc")
	public List<TipoDoc> getTiposDoc() {
		return tiposDoc;
	}

	public void setTiposDoc(List<TipoDoc> tiposDoc) {
		this.tiposDoc = tiposDoc;
	}

	
	/**
	 * Hibernate sets this on each insert and update and checks it on update. Saving a stale copy
	 * therefore fails with an optimistic-lock error instead of overwriting newer data.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This list is loaded eagerly by a separate select, not a join. An entry removed from it is
	 * deleted on flush. On a managed group, keep the same list instance, because Hibernate rejects
	 * a delete-orphan collection that is swapped out through the setter.
	 */
	@Fetch(FetchMode.SELECT)	
	@OneToMany(fetch=FetchType.EAGER, mappedBy="grupo")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Grupo Classificacao Modulo")
	public List<GrupoClassModulo> getGrupoClassModulo() {
		return grupoClassModulo;
	}

	public void setGrupoClassModulo(List<GrupoClassModulo> grupoClassModulo) {
		this.grupoClassModulo = grupoClassModulo;
	}

}
