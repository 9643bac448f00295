/*
 * Maps TIPO_COOPERADO as a JPA entity with a sequence-generated id, a description the table
 * constrains to be unique, a registration date and a @Version timestamp for optimistic locking.
 * Property access follows from @Id on the getter. Equality and hashing depend on identificador
 * alone.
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
 * UNQ1_TIPO_COOPERADO makes a schema built from this mapping reject a second row with the same
 * DESCRICAO, so inserting a repeated description fails at flush.
 */
@Entity
@Table(name = "TIPO_COOPERADO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_TIPO_COOPERADO", columnNames = { "DESCRICAO" }))
@DinamycReportClass(name = "Tipo Cooperado")
public class TipoCooperado implements Serializable{

	private Long identificador;
	private String descricao;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name = "ID_TIPO_COOPERADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_COOPERADO")
	@QueryFieldsFinder(
			fields	= {@QueryFieldFinder(
					field	= "identificador",
					name	= "Identificador"
			)}
			)
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name="descricao")
	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(
			fields    = {@QueryFieldFinder(
					field = "descricao",
					name  = "Descricao")}
			)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// TemporalType.DATE stores only the day, dropping any time part.
	@Column(name="data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// The provider sets this on each write and compares it on update, so saving a copy loaded
	// before another update fails instead of overwriting.
	@Version
	@Column(name="data_Atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoCooperado))
			return false;
		
		TipoCooperado castOther = (TipoCooperado) other;
		
		if (castOther == null)
			return false;

		// EqualsBuilder counts two nulls as equal, so two unsaved instances are equal to each
		// other, and id 2 against id 2 is equal regardless of description.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public String toString() {
		// Returns descricao unchanged, possibly null.
		return descricao;
	}
	
	public int hashCode() {
		// Built only from identificador, matching what equals compares.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
