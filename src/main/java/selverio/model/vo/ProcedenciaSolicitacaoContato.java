/*
 * Maps table PROC_SOL_CONTATO as a Hibernate entity: a company-scoped record with a unique
 * description, a type code, an e-mail title and a cascaded list of
 * ProcedenciaSolicitacaoContatoGrupoUsuario rows that tie it to Grupo records. The generated
 * identificador alone decides equals and hashCode, and dataAtualizacao is the optimistic-lock
 * version. Unlike ProcedenciaSolicitacao, the empresa link here is loaded eagerly.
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
@Table(name = "PROC_SOL_CONTATO")
@QueryClassFinder(name = "Procedencia Solicitacao Contato")
@DinamycReportClass(name = "Procedencia Solicitacao Contato")
public class ProcedenciaSolicitacaoContato implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Short tipoProcedencia;
	private String tituloEmail;
	
	/**
	 * Begins empty so groups can be added to a new instance; each element must also have its
	 * procedencia set to this object, because through mappedBy that child side owns the foreign
	 * key.
	 */
	private List<ProcedenciaSolicitacaoContatoGrupoUsuario> gruposUsuarios = new ArrayList<ProcedenciaSolicitacaoContatoGrupoUsuario>();

	/**
	 * tipoProcedencia starts at 0, so new rows carry 0 unless the caller sets another code.
	 */
	public ProcedenciaSolicitacaoContato() {
		tipoProcedencia = (short) 0;
	}

	/**
	 * Null until saved, when the sequence GEN_PROC_SOL_CONTATO supplies the value that equals and
	 * hashCode compare.
	 */
	@Id
	@Column(name = "ID_PROC_SOL_CONTATO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROC_SOL_CONTATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedencia Solicitacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is declared not null and unique with up to 100 characters, while the search
	 * annotation declares size and length 40.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", size = 40, length = 40) })
	@Column(name = "NOME", length = 100, nullable = false, unique = true)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * A ManyToOne without a fetch attribute is eager in JPA, so the company is loaded along with
	 * this entity, and FetchMode.SELECT makes that a second query instead of a join.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROC_SOLIC_CONT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empreasa) {
		this.empresa = empreasa;
	}

	/**
	 * Optimistic-lock version kept by Hibernate; an update from a copy holding an older timestamp
	 * fails rather than overwriting.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Returns the description, which is null until set.
	 */
	public String toString() {
		return descricao;
	}

	@Column(name = "tipo_procedencia")
	@DinamycReportMethods(name = "Tipo Procedencia")
	public Short getTipoProcedencia() {
		return tipoProcedencia;
	}

	public void setTipoProcedencia(Short tipoProcedencia) {
		this.tipoProcedencia = tipoProcedencia;
	}

	/**
	 * Compares only identificador, so two unsaved instances with null keys compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcedenciaSolicitacaoContato))
			return false;
		ProcedenciaSolicitacaoContato castOther = (ProcedenciaSolicitacaoContato) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador: a null key gives 629 with HashCodeBuilder's defaults, so the
	 * value changes once the entity is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "titulo_email",length = 100)
	@DinamycReportMethods(name = "Titulo Email")
	public String getTituloEmail() {
		return tituloEmail;
	}

	public void setTituloEmail(String tituloEmail) {
		this.tituloEmail = tituloEmail;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN: saving or deleting this entity does the same to its group
	 * rows, and a row removed from the list is deleted at flush.
	 */
	@OneToMany(mappedBy = "procedencia", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tabela Grupo de Usuarios")
	public List<ProcedenciaSolicitacaoContatoGrupoUsuario> getGruposUsuarios() {
		return gruposUsuarios;
	}

	public void setGruposUsuarios(List<ProcedenciaSolicitacaoContatoGrupoUsuario> gruposUsuarios) {
		this.gruposUsuarios = gruposUsuarios;
	}
}
