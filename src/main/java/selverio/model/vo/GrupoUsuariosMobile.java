/*
 * Maps a group of mobile users in table grupo_usuarios_mobile, with a description, a registration
 * date and a version timestamp. The group owns two one-to-many collections, Usuario and
 * NodoGrupoMobile, and both are mapped by each child's grupoUsuariosMobile property. The child
 * side therefore writes the foreign key, so a child must have that property set; adding it only to
 * these lists is not enough. The two collections cascade differently: users are only saved or
 * merged with the group, while nodes follow the group's whole lifecycle, including orphan removal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "grupo_usuarios_mobile")
@QueryClassFinder(name = "Grupo Usuarios Mobile")
@DinamycReportClass(name = "Grupo Usuarios Mobile")
public class GrupoUsuariosMobile  implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private String descricao;
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty so callers can add items without a null check. The setters replace
	 * the list reference outright.
	 */
	private List<Usuario> usuarios = new ArrayList<Usuario>();
	private List<NodoGrupoMobile> nodoGrupoMobile = new ArrayList<NodoGrupoMobile>();
	
	@Id
    @Column(name = "ID_grupo_usuarios_mobile")
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_grupo_usuarios_mobile")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Stored as DATE, so any time-of-day part is dropped.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	@Column(name = "descricao", length = 150)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	/**
	 * The version field for optimistic locking. The provider updates it when it writes changes,
	 * and an update carrying a stale timestamp fails.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	/**
	 * Cascades merge, persist and save-update but not delete, so deleting the group leaves its
	 * users in place.
	 */
	@OneToMany(mappedBy = "grupoUsuariosMobile")
	@Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Usuarios")
	public List<Usuario> getUsuarios() {
		return usuarios;
	}
	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}
	
	/**
	 * ALL plus DELETE_ORPHAN: deleting the group deletes its nodes, and removing a node from this
	 * list deletes that node. Hibernate tracks orphans through the collection instance it loaded,
	 * so callers should change that list rather than swap it through the setter.
	 */
	@OneToMany(mappedBy = "grupoUsuariosMobile")
	@Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Recursos")
	public List<NodoGrupoMobile> getNodoGrupoMobile() {
		return nodoGrupoMobile;
	}
	public void setNodoGrupoMobile(List<NodoGrupoMobile> nodoGrupoMobile) {
		this.nodoGrupoMobile = nodoGrupoMobile;
	}
	/**
	 * Returns the description, which is null until one is set.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}
	
	/**
	 * Compares ids only when both are non-null. Otherwise it falls back to Object identity, so two
	 * unsaved groups are never equal unless they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoUsuariosMobile))
			return false;
		else {
			GrupoUsuariosMobile castOther = (GrupoUsuariosMobile) other;
			if(castOther == null)
				return false;
			if((this.getIdentificador() != null) && (castOther.getIdentificador() != null)){
				return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
			}
			else 				
				return super.equals(other);
		}

	}
	
	/**
	 * Uses only the id, so unsaved groups share one hash and a group's hash changes when it is
	 * saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
