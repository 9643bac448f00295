/*
 * Maps a RAMO_ATIVIDADE row. It holds a name that is unique across the whole table, a link to an
 * Empresa, a registration date, and a timestamp that Hibernate uses as the optimistic-lock
 * version. The mapping annotations sit on the getters, so JPA uses property access through the
 * setters. Equality and hash code rest on identificador alone, and toString returns the name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "RAMO_ATIVIDADE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_RAMO_ATIVIDADE_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Ramo de Atividade")
@DinamycReportClass(name = "Ramo Atividade")
public class RamoAtividade implements Serializable {

	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Long identificador;
	
	private Timestamp dataAtualizacao;

	public RamoAtividade() {
		super();
	}

	// Fills only id and name. data_cadastro is declared non-null, so an instance built this way
	// needs setDataCadastro before it can be inserted.
	public RamoAtividade(Long id, String n) {
		this.identificador = id;
		this.nome = n;
	}

	@Id
	@Column(name = "ID_RAMO_ATIVIDADE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RAMO_ATIVIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Ramo Atividade")
	public Long getIdentificador() {
		return identificador;
	}
	
	// No fetch type is given, so the JPA default for many-to-one loads the Empresa eagerly
	// together with this row.
	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_RAMO_ATIVIDADE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Uniqueness covers the whole table, not each Empresa, because the constraint lists NOME
	// alone. Two companies therefore cannot register the same name.
	@Column(name = "nome", nullable = false, unique = true, length = 40)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição", length = 40, size = 40) })
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	public void setIdentificador(Long idRamo) {
		this.identificador = idRamo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public String toString() {
		return nome;
	}
	
	@Override
	public boolean equals(Object other) {
		// Equal when the ids match. For example, new RamoAtividade(5L, "A") equals new
		// RamoAtividade(5L, "B"), and two unsaved instances with null ids are also equal.
		if (!(other instanceof RamoAtividade))
			return false;
		RamoAtividade castOther = (RamoAtividade) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	// Hibernate sets this timestamp on insert and on each update, and checks it in the update's
	// WHERE clause. Saving a copy loaded before another change fails with a stale-object error
	// instead of overwriting that change.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
