/*
 * Records a deletion of collected data as an entity in EXCLUSAO_COLETA: when it was registered,
 * for which company, by which user, and which LogColeta entries it covers. Those entries are
 * linked through the join table EXCLUSAO_COLETA_LOG_COLETA rather than through a column on the
 * log. Saving or merging this record cascades to them. Equality and hashing use only the
 * sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EXCLUSAO_COLETA")
@QueryClassFinder(name = "Exclusao Coleta")
@DinamycReportClass(name = "Exclusao Coleta")
public class ExclusaoColeta implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private List<LogColeta> coletas = new ArrayList<LogColeta>();
	private Usuario usuario;

	@Id
	@Column(name = "ID_EXCLUSAO_COLETA", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXCLUSAO_COLETA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as DATE, so any time of day is dropped on save. The column is NOT NULL, so the date
	 * must be set before the record is persisted.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required: the join column is NOT NULL, so a record without a company fails on insert.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EXCLUSAO_COLETA_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * JPA ALL includes REMOVE, so deleting this record also deletes its linked log entries, not
	 * only the join rows. The Hibernate MERGE and SAVE_UPDATE cascades make saving this record
	 * also save new or changed entries in the list.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "EXCLUSAO_COLETA_LOG_COLETA", joinColumns = @JoinColumn(name = "ID_EXCLUSAO_COLETA"), inverseJoinColumns = @JoinColumn(name = "ID_LOG_COLETA"))
	@DinamycReportMethods(name = "Composicao ativos")
	@ForeignKey(name = "FK_EXCLUSAO_COLETA_LOG_COL_EX", inverseName = "FK_EXCLUSAO_COLETA_LOG_COL_LOG")
	public List<LogColeta> getColetas() {
		return coletas;
	}

	public void setColetas(List<LogColeta> coletas) {
		this.coletas = coletas;
	}

	/**
	 * Optional, unlike the company: the join column allows null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO", unique = false, nullable = true, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_EXCLUSAO_COLETA_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Override
	public boolean equals(final Object other) {
		// Two records with null identifiers are equal here, because EqualsBuilder counts two nulls
		// as equal. A null argument returns false.
		if (!(other instanceof ExclusaoColeta))
			return false;
		ExclusaoColeta castOther = (ExclusaoColeta) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing the identifier alone.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
