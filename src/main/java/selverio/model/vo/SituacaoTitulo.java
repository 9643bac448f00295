/*
 * Maps a row of SITUACAO_TITULO to an entity with a sequence-generated id, a description, a
 * registration date, a version timestamp, and links to a company and a status group. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than the fields. Identity follows the database id. Two saved instances are
 * equal when their ids match, and unsaved ones fall back to instance identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SITUACAO_TITULO")
@DinamycReportClass(name = "Situacao Iitulo")
public class SituacaoTitulo implements Serializable {

	/**
	 * Null until the sequence assigns a value on persist. equals and hashCode both read it, so
	 * their results change at that moment.
	 */
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private GrupoSituacaoTitulo grupoSituacaoTitulo;
		
	@Id
	@Column(name = "ID_SITUACAO_TITULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_TITULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Situacao Titulo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String toString() {
		// Falls back to Object.toString when no description is set, so the result is never null.
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof SituacaoTitulo)) {
			return false;
		}
		// Both ids must be present to compare by id. If either is null, Object.equals makes an
		// unsaved status equal only to itself.
		if(getIdentificador() != null && ((SituacaoTitulo) other).getIdentificador() != null){
			SituacaoTitulo castOther = (SituacaoTitulo) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else{
			return super.equals(other);
		}
		
	}

	/**
	 * Hashes the id alone, which agrees with equals. Every unsaved instance gets the hash of a
	 * null id, and the value changes once the id is first assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * DATE keeps only the calendar day, so any time of day set on this value is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version. The provider writes a new timestamp on each update and compares it
	 * with the stored one, so an update from a stale copy fails. Setting it by hand changes the
	 * value that is compared.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao){
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * No cascade here. The referenced company is not saved along with this status, so it must
	 * already exist in the database.
	 */
	@ManyToOne
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SITUACAO_TITULO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Persisting, merging or saving this status carries the operation to its group, so a new group
	 * is inserted together with it. Deletes do not cascade. LAZY defers loading the group to first
	 * access, which needs an open session.
	 */
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_SITUACAO_TITULO")
	@DinamycReportMethods(name = "Grupo Situacao Titulo")
	@ForeignKey(name = "FK_SITUACAO_TITULO_GRUPO_SIT_TI")
	public GrupoSituacaoTitulo getGrupoSituacaoTitulo() {
		return grupoSituacaoTitulo;
	}

	public void setGrupoSituacaoTitulo(GrupoSituacaoTitulo grupoSituacaoTitulo) {
		this.grupoSituacaoTitulo = grupoSituacaoTitulo;
	}

}
