/*
 * Maps one row of LOG_SINC_LANC_CTB_GERENCIAL, a per-company entry labelled "Log Sincronizacao
 * Lancamento Gerencial", and JPA reads the mapping from the getters. It records a posting date, an
 * update time, a count, and the company in two forms: a lazy Empresa link and a separate
 * CNPJ_EMPRESA column of at most 14 characters. Unlike LogRecLancCtbGerencial it declares no
 * version field and no equals or hashCode, so instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_SINC_LANC_CTB_GERENCIAL")
@QueryClassFinder(name = "Log Sincronizacao Lancamento Gerencial")
@DinamycReportClass(name = "Log Sincronizacao Lancamento Gerencial")
public class LogSincLancCtbGerencial implements Serializable {

	/**
	 * Null until persist takes the next value of GEN_LOG_SINC_LANC_CTB_GERENCIAL.
	 */
	private Long identificador;
	private Date dataLancamento;
	private Date dataAtualizacao;
	private Empresa empresa;
	/**
	 * Defaults to 0; the caller must set the real count, since nothing here computes it.
	 */
	private Integer nrLancamentos = 0;
	private String cnpjEmpresa;
	

	@Id
	@Column(name = "ID_LOG_SINC_LANC_CTB_GERENCIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_SINC_LANC_CTB_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Log Sinc. Lancamento Gerencial")
	public Long getIdentificador() 
	{
		return identificador;
	}

	public void setIdentificador(Long identificador) 
	{
		this.identificador = identificador;
	}

	/**
	 * Only the date part is kept, and the column is declared non-null, so it must be set before
	 * saving.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_LANCAMENTO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLancamento", name = "Data Lancamento") })
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() 
	{
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) 
	{
		this.dataLancamento = dataLancamento;
	}
	
	/**
	 * Keeps both date and time. Unlike the receipt log, this is a plain non-null column that the
	 * caller fills, not a version managed by the provider.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Date getDataAtualizacao() 
	{
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) 
	{
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy, so the Empresa row is fetched only when its fields are first read, which needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOG_SINC_LANC_CTB_GERENCIAL_")
	public Empresa getEmpresa() 
	{
		return empresa;
	}

	public void setEmpresa(Empresa empresa) 
	{
		this.empresa = empresa;
	}
	
	@Column(name = "NR_LANCAMENTOS")
	@DinamycReportMethods(name = "Nr Lancamentos")
	public Integer getNrLancamentos() 
	{
		return nrLancamentos;
	}

	public void setNrLancamentos(Integer nrLancamentos) 
	{
		this.nrLancamentos = nrLancamentos;
	}
	
	/**
	 * Filled independently of empresa; nothing here keeps the two in step.
	 */
	@Column(name = "CNPJ_EMPRESA", length = 14)
	@DinamycReportMethods(name = "Cnpj Empresa")
	public String getCnpjEmpresa() {
		return cnpjEmpresa;
	}

	public void setCnpjEmpresa(String cnpjEmpresa) {
		this.cnpjEmpresa = cnpjEmpresa;
	}
	
	
}
