/*
 * Persists an Ocorrencia in table OCORRENCIA with a description of up to 200 characters, a
 * required registration date, a required Empresa and an optimistic-lock timestamp. The identifier
 * and description carry QueryFieldsFinder entries, and every persistent getter carries a report
 * name. No equals or hashCode is defined, so instances compare by object identity.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name = "OCORRENCIA")
@QueryClassFinder(name = "Ocorrencia")
@DinamycReportClass(name = "Ocorrencia")
public class Ocorrencia implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	
	
	// Generated from sequence GEN_OCORRENCIA on first save and null before.
	@Id
	@Column(name = "ID_OCORRENCIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OCORRENCIA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder (field = "identificador",
	name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	// TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
	// when stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	// As the version field, the provider sets this timestamp on insert and checks it on each
	// update. If the row changed after it was read, the update fails with an optimistic lock
	// exception.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
	// Lazy and required, so saving needs an Empresa and reading it needs an open persistence
	// context.
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey (name = "FK_OCORRENCIA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	
	// An optional column limited to 200 characters.
	@Column(name = "DESCRICAO", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder (field = "descricao",
	name = "Descricao")})
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
