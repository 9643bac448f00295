/*
 * Maps one row of LOG_REC_LANC_CTB_GERENCIAL, a log entry labelled "Log Recebimento Lancamento
 * Gerencial", and JPA reads the mapping from the getter annotations, so state is accessed through
 * getters and setters. The entry owns its LancamentoCtbGerencial items through the join table
 * LOG_REC_LANC_CTB_GERENCIAL_LANC, and persist, merge and delete on the log cascade to them.
 * Equality follows the generated identifier once both sides have one. Before that, only the same
 * instance is equal. DATA_ATUALIZACAO serves as the optimistic-lock version.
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
@Table(name = "LOG_REC_LANC_CTB_GERENCIAL")
@QueryClassFinder(name = "Log Recebimento Lancamento Gerencial")
@DinamycReportClass(name = "Log Recebimento Lancamento Gerencial")
public class LogRecLancCtbGerencial implements Serializable {

	private Long identificador;
	/**
	 * Starts as an empty list, so items can be added to a new log without a null check.
	 */
	private List<LancamentoCtbGerencial> lancamentos = new ArrayList<>();
	private Empresa empresa;
	private String cnpjEmpresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0 and is stored apart from lancamentos; nothing here updates it when the list
	 * changes, so the caller must set it.
	 */
	private Integer nrLancamentos = 0;

	@Id
	@Column(name = "ID_LOG_REC_LANC_CTB_GERENCIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_REC_LANC_CTB_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Log Recebimento Lancamento Gerencial")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Saving or deleting the log does the same to its items, and orphanRemoval also deletes an
	 * item taken out of the list. Because the link sits in a join table, items hold no column
	 * pointing back to the log. The list is loaded by a separate SELECT when first read.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, orphanRemoval = true, fetch = FetchType.LAZY)
	@JoinTable(name = "LOG_REC_LANC_CTB_GERENCIAL_LANC", 
	joinColumns = @JoinColumn(name = "ID_LOG_REC_LANC_CTB_GERENCIAL"), 
	inverseJoinColumns = @JoinColumn(name = "ID_LANC_CTB_GERENCIAL"))
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL})
	@DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
	@Fetch(FetchMode.SELECT)	
	@ForeignKey(name = "FK_LOG_REC_L_CTB_GER_LANC_log", inverseName = "FK_LOG_REC_L_CTB_GER_LANC_lanc")
	public List<LancamentoCtbGerencial> getLancamentos() {
		return lancamentos;
	}

	/**
	 * On a loaded entity, change the list returned by getLancamentos in place, because Hibernate
	 * tracks the collection instance it loaded.
	 */
	public void setLancamentos(List<LancamentoCtbGerencial> lancamentos) {
		this.lancamentos = lancamentos;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOG_REC_LANC_CTB_GER_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "CNPJ_EMPRESA", length = 14)
	@DinamycReportMethods(name = "Cnpj Empresa")
	public String getCnpjEmpresa() {
		return cnpjEmpresa;
	}

	public void setCnpjEmpresa(String cnpjEmpresa) {
		this.cnpjEmpresa = cnpjEmpresa;
	}
	
	/**
	 * TemporalType.DATE keeps only the date, so any time of day on the Date is dropped.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Override
	public String toString() {
		// Gives Object's form of the class name, '@' and the hex of hashCode; since hashCode
		// follows the identifier, two instances with identifier 5 print the same text.
		return super.toString();
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LogRecLancCtbGerencial))
			return false;
		// If either side is unsaved, this falls back to reference equality, so two new instances
		// never match even with identical fields.
		if (this.getIdentificador() == null || ((LogRecLancCtbGerencial) other).getIdentificador() == null)
			return super.equals(other);
		LogRecLancCtbGerencial castOther = (LogRecLancCtbGerencial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so every instance with a null identifier gets the same hash,
		// and the value changes once an identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The provider sets this on insert and renews it on each update. An update whose stored value
	 * no longer matches fails with an optimistic-lock error instead of overwriting.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "nr_lancamentos")
	@DinamycReportMethods(name = "Nr Lancamentos")
	public Integer getNrLancamentos() {
		return nrLancamentos;
	}

	public void setNrLancamentos(Integer nrLancamentos) {
		this.nrLancamentos = nrLancamentos;
	}
}
