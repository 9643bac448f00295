/*
 * Persists a description record owned by a company, along with a creation date and a version
 * timestamp. Columns are mapped through the getters, and the query-finder annotations mark
 * identificador and descricao for lookup. Equality and hashing use only the generated identifier.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MARCA")
@QueryClassFinder(name = "Cor")
@DinamycReportClass(name = "Marca")
public class Marca implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	/**
	 * Generated from the GEN_MARCA sequence and null until the first persist.
	 */
	@Id
	@Column(name = "ID_MARCA", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MARCA")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Marca")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column (name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Nothing in this class fills this field, so a caller must set it before saving or the NOT
	 * NULL column makes the save fail. Only the date part is stored.
	 */
	@Column (name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * When the schema is generated from these mappings, the column is unique across the whole
	 * table rather than per company. Values are capped at 40 characters.
	 */
	@Column(name = "DESCRICAO", length = 40, nullable = false, unique = true)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao", length = 40, size = 30))
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name = "FK_MARCA_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Goes through getDescricao, so the text form is the description, or null before one is set.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * Only identificador is compared. Two unsaved instances both have null ids, and EqualsBuilder
	 * treats that as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Marca)) {
			return false;
		}
		Marca castOther = (Marca) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same field as equals; the hash value changes once the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
}
