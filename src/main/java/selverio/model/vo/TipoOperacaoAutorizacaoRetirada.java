/*
 * Maps TIPO_OPERACAO_AR as a small JPA entity read and written through its getters and setters. A
 * row holds a generated identifier, a unique required description, a DATE-only registration date
 * and a timestamp version for optimistic locking. Equality and hashing use the identifier alone,
 * and toString returns the description.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Inserting or updating to a DESCRICAO already used by another row fails at the database, through
 * this constraint and unique=true on the column.
 */
@Entity
@Table(name = "TIPO_OPERACAO_AR",uniqueConstraints=
@UniqueConstraint(name="UNQ1_TIPO_OPERACAO_AR", columnNames={"DESCRICAO"}))
@DinamycReportClass(name="Tipo Operacao AR" )
public class TipoOperacaoAutorizacaoRetirada implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TIPO_OPERACAO_AR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_OPERACAO_AR")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Tipo Operacao AR")
	public Long getIdentificador() {
		return identificador;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	@Column(name ="descricao", length=60, nullable=false, unique=true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao",
			name = "Descricao", length = 60, size = 30) })
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
	// Only the date part is stored; the time of day is dropped on write.
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	// The timestamp is set on insert and advanced on each update. An update from an instance
	// holding an older value is rejected rather than overwriting.
	@Version
	@Column(name="DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods(name ="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
	// Returns null when no description has been set.
	public String toString(){
		return this.descricao;
	}
	
	// Identifiers decide equality, so two unsaved instances with null ids compare equal; a null
	// argument returns false.
	public boolean equals(Object other) {
		if ( !(other instanceof TipoOperacaoAutorizacaoRetirada) ) return false;
		TipoOperacaoAutorizacaoRetirada castOther = (TipoOperacaoAutorizacaoRetirada) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// Built from the identifier only, for example 17*37+5 = 634 for id 5 and 629 for a null id.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
}
