/*
 * Maps operador_cupom_fiscal to a JPA entity that links a Pessoa and an Empresa to a login and
 * senha pair, with a registration date and a timestamp version column. The mapping annotations sit
 * on the getters, so the provider moves state through the accessor pairs. No equals or hashCode is
 * declared, so instances compare by object identity, and two loads of the same row in different
 * sessions are not equal.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="operador_cupom_fiscal")
@QueryClassFinder(name = "Operador Cupom Fiscal")
@DinamycReportClass(name="Operador Cupom Fiscal")
public class OperadorCupomFiscal implements Serializable {
	
	private Long identificador;
	private Pessoa pessoa;
	private String login;
	private String senha;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	
	/**
	 * The key comes from the GEN_operador_cupom_fiscal sequence, and a new instance holds null
	 * until it is persisted.
	 */
	@Id
	@Column(name="ID_operador_cupom_fiscal")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_operador_cupom_fiscal")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})	
	@DinamycReportMethods(name="Id. Operador Cupom Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The three query-finder entries expose pessoa's nome, identificador and complemento.cnpj as
	 * search fields. The association loads eagerly by JPA default.
	 */
	@ManyToOne
	@JoinColumn(name="id_pessoa")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="pessoa.nome", name="Nome Pessoa"),
			@QueryFieldFinder(field="pessoa.identificador", name="Identificador Pessoa"),
			@QueryFieldFinder(field="pessoa.complemento.cnpj", name="Cnpj/CPF Pessoa")
	})
	@DinamycReportMethods(name="Pessoa")
	@ForeignKey(name="FK_OPERADOR_CUPOM_FISCAL_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * The column is declared with a length of 10 characters, and a generated schema uses that
	 * size, so a longer login may be rejected by the database.
	 */
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="login", name="Login")
	})	
	@DinamycReportMethods(name="Login")
	@Column(name="LOGIN", length=10)
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
	
	/**
	 * Unlike login, senha carries no query-finder or report annotation. It is held as a plain
	 * String in a 10-character column.
	 */
	@Column(name="SENHA", length=10)
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
	
	@Temporal(TemporalType.DATE)	
	@Column (name="data_cadastro")
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Loads eagerly by JPA default and, unlike pessoa, has no query-finder entry.
	 */
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_OPERADOR_CUPOM_FISCAL_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
