/*
 * Maps a purchase-need group to the GRUPO_NEC_COMPRA table through JPA/Hibernate property access,
 * so the mapping annotations sit on the getters and Hibernate reads and writes state through these
 * accessors. The group owns its NecessidadeCompra and EmailGrupoNecCompra children; saving,
 * updating or deleting the group cascades to them, and removing a child from either list deletes
 * that row. It also references the requesting and buying users, a company and a cost centre.
 * Identity in equals and hashCode rests on the generated identifier, which stays null until the
 * entity is first persisted.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="GRUPO_NEC_COMPRA")
@QueryClassFinder(name="Grupo Necessidade de Compra")
@DinamycReportClass(name = "Grupo Necessidade de Compra")
public class GrupoNecCompra implements Serializable{

	/**
	 * Null on a new instance; filled from the GEN_GRUPO_NEC_COMPRA sequence when Hibernate first
	 * persists the group.
	 */
	private Long identificador;
	/**
	 * Starts as an empty list so a new group can take children before saving without a null check.
	 */
	private List<NecessidadeCompra> necessidadesCompra = new ArrayList<NecessidadeCompra>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Defaults to 0, so a group saved without calling the setter stores 0 in tipo_necessidade.
	 */
	private Short tipoNecessidade = 0;
	private Usuario usuarioSolicitante;
	private Usuario usuarioComprador;
	private Empresa empresa;
	private CentroCusto centroCusto;
	private String observacao;
	private List<EmailGrupoNecCompra> emailGrupoNecCompra = new ArrayList<EmailGrupoNecCompra>();
	
	@Id
	@Column(name="ID_GRUPO_NEC_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_NEC_COMPRA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * mappedBy means NecessidadeCompra.grupoNecCompra owns the foreign key, so each child's back
	 * reference must be set or the link is not saved; the child is not enough in this list alone.
	 */
	@OneToMany(mappedBy="grupoNecCompra")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Necessidades" )
	public List<NecessidadeCompra> getNecessidadesCompra() {
		return necessidadesCompra;
	}
	
	/**
	 * On a loaded group, changing the contents of the existing list is safer than passing a new
	 * one, because Hibernate tracks that collection instance to find orphans to delete.
	 */
	public void setNecessidadesCompra(List<NecessidadeCompra> necessidadesCompra) {
		this.necessidadesCompra = necessidadesCompra;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once
	 * saved.
	 */
	@Column(name="data_cadastro")
	@DinamycReportMethods(name ="Data de Cadastro" )
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="dataCadastro", name="Data Cadastro")
	})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic-lock version: Hibernate sets this timestamp on each update and rejects a flush
	 * whose stored value no longer matches, so callers should not set it by hand.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name ="Data de atualizacao" )
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name="tipo_necessidade")
	@DinamycReportMethods(name ="Tipo de necessidade" )
	public Short getTipoNecessidade() {
		return tipoNecessidade;
	}

	
	public void setTipoNecessidade(Short tipoNecessidade) {
		this.tipoNecessidade = tipoNecessidade;
	}
	
	/**
	 * No fetch type is given, so this many-to-one uses the JPA default of eager loading, as do the
	 * other three references below.
	 */
	@ManyToOne
	@DinamycReportMethods(name ="Usuario solicitante" )
	@JoinColumn (name="id_usuario_solicitante")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="usuarioSolicitante.identificador", name="Id. Usuario Solicitante"),
			@QueryFieldFinder(field="usuarioSolicitante.pessoa.nome", name="Usuario Solicitante")
	})
	@ForeignKey(name="FK_GRUPO_NEC_COMPRA_USU_SOL")
	public Usuario getUsuarioSolicitante() {
		return usuarioSolicitante;
	}
	
	public void setUsuarioSolicitante(Usuario usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}
	
	@ManyToOne
	@DinamycReportMethods(name ="Usuario comprador" )
	@JoinColumn (name="id_usuario_comprador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="usuarioComprador.identificador", name="Id. Usuario Comprador"),
			@QueryFieldFinder(field="usuarioComprador.pessoa.nome", name="Usuario Comprador")
	})
	@ForeignKey(name="FK_GRUPO_NEC_COMPRA_USU_COMP")
	public Usuario getUsuarioComprador() {
		return usuarioComprador;
	}
	
	public void setUsuarioComprador(Usuario usuarioComprador) {
		this.usuarioComprador = usuarioComprador;
	}
	
	@ManyToOne
	@DinamycReportMethods(name ="Empresa" )
	@JoinColumn (name="id_empresa")
	@ForeignKey(name="FK_GRUPO_NEC_COMPRA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne
	@DinamycReportMethods(name ="Centro custo" )
	@JoinColumn (name="id_centro_custo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="centroCusto.identificador", name="Id. Centro Custo"),
			@QueryFieldFinder(field="centroCusto.nome", name="Centro Custo")
	})
	@ForeignKey(name="FK_GRUPO_NEC_COMPRA_CENT_CUST")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}
	
	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	/**
	 * The column holds at most 500 characters; longer text is rejected or cut off by the database
	 * when saved.
	 */
	@Column(name="Observacao", length=500)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="observacao", name="Observacao")
	})
	public String getObservacao() {
		return observacao;
	}
	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Unlike the needs list, this one also sets the JPA cascade and loads with a separate SELECT
	 * the first time the lazy list is read.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy="grupoNecCompra", cascade=javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY )
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Email Grupo Necessidade Compra" )
	public List<EmailGrupoNecCompra> getEmailGrupoNecCompra() {
		return emailGrupoNecCompra;
	}
	
	public void setEmailGrupoNecCompra(
			List<EmailGrupoNecCompra> emailGrupoNecCompra) {
		this.emailGrupoNecCompra = emailGrupoNecCompra;
	}
	
	/**
	 * With identificador 12 this gives "Grupo Necessidade de compra numero: 12"; before the first
	 * save it falls back to Object's class-and-hash text.
	 */
	@Override
	public String toString() {
		return (identificador != null) ? ("Grupo Necessidade de compra numero: " + identificador) : super.toString();
	}

	/**
	 * Two groups match by identifier only when both have one; otherwise Object.equals applies, so
	 * an unsaved group equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoNecCompra))
			return false;
		
		GrupoNecCompra castOther = (GrupoNecCompra) other;
		if(this.getIdentificador() != null && castOther.getIdentificador() != null){
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * The hash depends only on the identifier: with HashCodeBuilder's defaults a null id gives
	 * 17*37 = 629 and id 5 gives 629+5 = 634. It therefore changes when the first save assigns the
	 * id, so a group added to a hash set before saving must be re-added after.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

}
