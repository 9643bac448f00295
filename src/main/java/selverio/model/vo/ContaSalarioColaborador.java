/*
 * JPA entity mapped to the table CONTA_SALARIO, holding one bank account of a Pessoa: agency and
 * account numbers with their check digits, a DAC code, the bank institution, an optional
 * ledger-number link, and Short fields for active, preferred and account type. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through each
 * getter/setter pair, not through the fields. QueryFieldsFinder and DinamycReportMethods put
 * labels on chosen properties for the search and report annotations. Identity rests only on the
 * sequence-generated identificador, which equals and hashCode both use, while dataAtualizacao
 * serves as the optimistic-lock version.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTA_SALARIO")
@DinamycReportClass(name = "Conta Salário")
public class ContaSalarioColaborador implements Serializable {

	/** identificador da classe. */
	private Long identificador;

	/** Agencia do Colaborador. */
	private String agencia;

	/** Digito Verificador da Agencia. */
	private String dvAgencia;

	/** Numero de Conta Corrente do colaborador. */
	private String contaCorrente;

	/** Digito Verificador da Conta Corrente do Colaborador. */
	private String dvContaCorrente;

	/** Número de Controle. Código de Autenticação Contábil. */
	private String dac;

	/**
	 * Starts at 1, so a newly built account is active unless a caller sets otherwise; its getter
	 * has a query-finder annotation but no report annotation.
	 */
	private Short ativo = 1;

	/** Preferred account of the person (1); CNAB payments take the active preferred one first. */
	private Short preferencial = 0;
	/** Data de Cadastro. */
	private Date dataCadastro;

	/** Data de Atualiacao. */
	private Timestamp dataAtualizacao;

	/**
	 * Lazily loaded, like the two references below, so reading fields of the referenced object
	 * needs an open persistence context.
	 */
	private NumeroRazaoContaBancaria numRazaoContaBancaria;

	private InstituicaoValores instituicaoValor;

	private Pessoa pessoa;
	/**
	 * Defaults to 0 when not set by a caller.
	 */
	private Short tipoConta = 0;
	/**
	 * The CNPJ column is 14 characters long, which fits the 14 digits of a CNPJ only without
	 * punctuation.
	 */
	private String cnpj;
	private String operacao;

	@DinamycReportMethods(name ="Identificador" )
	@Id
	@Column(name = "ID_CONTA_SALARIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTA_SALARIO")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "AGENCIA", length = 5)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "agencia", name = "Agência"))
	@DinamycReportMethods(name = "Agência")
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@Column(name = "DV_AGENCIA", length = 1)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dvAgencia", name = "Dv_Agência"))
	@DinamycReportMethods(name = "DV Agência")
	public String getDvAgencia() {
		return dvAgencia;
	}

	public void setDvAgencia(String dvAgencia) {
		this.dvAgencia = dvAgencia;
	}

	@Column(name = "CONTA_CORRENTE", length = 12)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "contaCorrente", name = "Conta Corrente"))
	@DinamycReportMethods(name = "Conta Correne")
	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	@Column(name = "DV_CONTA_CORRENTE", length = 1)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dvContaCorrente", name = "Dv Conta Corrente"))
	@DinamycReportMethods(name = "DV Conta Corrente")
	public String getDvContaCorrente() {
		return dvContaCorrente;
	}

	public void setDvContaCorrente(String dvContaCorrente) {
		this.dvContaCorrente = dvContaCorrente;
	}

	@Column(name = "DAC", length = 1)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dac", name = "Dac"))
	@DinamycReportMethods(name = "DAC")
	public String getDac() {
		return dac;
	}

	public void setDac(String dac) {
		this.dac = dac;
	}

	@Column(name = "ATIVO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "ativo", name = "Ativo"))
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "PREFERENCIAL")
	@DinamycReportMethods(name = "Preferencial")
	public Short getPreferencial() {
		return preferencial;
	}

	public void setPreferencial(Short preferencial) {
		this.preferencial = preferencial;
	}

	@Override
	public String toString() {
		// Needs all three parts; for example a bank, account "12345" and digit "6" give "<bank
		// text> 12345 - 6". If any part is null, it falls back to Object.toString (class name and
		// hash). Concatenating the bank calls its own toString, which may load the lazy reference.
		if (getInstituicaoValor() != null && getContaCorrente()!= null && getDvContaCorrente()!= null) {
			return getInstituicaoValor() + " " +getContaCorrente() + " - " + getDvContaCorrente();
		} else {
			return super.toString();
		}
	}

	@Override
	public boolean equals(Object other) {
		if(!(other instanceof ContaSalarioColaborador)) {
			return false;
		}

		ContaSalarioColaborador castOther = (ContaSalarioColaborador) other;

		if (castOther == null) {
			return false;
		}
		// Only the identifiers are compared, and EqualsBuilder treats two nulls as equal, so two
		// unsaved accounts with null identifiers compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same single field as equals, so equal identifiers always give equal
		// hashes; the value changes once the identifier is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * DATE keeps only the calendar day, and nullable=false means it must be set before insert.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * As the JPA version attribute, the provider stamps this timestamp on each update and rejects
	 * an update whose stored value no longer matches.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NumeroRazaoContaBancaria.class)
	@JoinColumn(name = "ID_NUM_RAZAO_CONTA_BANCARIA")
	@DinamycReportMethods(name = "Numero Razao Conta Bancaria")
	@ForeignKey(name = "FK_conta_sal_col_n_raz_con_b")
	public NumeroRazaoContaBancaria getNumRazaoContaBancaria() {
		return numRazaoContaBancaria;
	}

	public void setNumRazaoContaBancaria(NumeroRazaoContaBancaria numRazaoContaBancaria) {
		this.numRazaoContaBancaria = numRazaoContaBancaria;
	}

	/**
	 * The finder exposes nested paths into the bank, its identifier and name, so searches can
	 * filter on the related row's columns.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALOR")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "instituicaoValor.identificador", name = "Id Banco"),
			@QueryFieldFinder(field = "instituicaoValor.nomeBanco", name = "Nome do Banco") })
	@DinamycReportMethods(name = "Instituição Valor")
	@ForeignKey(name = "FK_conta_sal_colab_inst_valor")
	public InstituicaoValores getInstituicaoValor() {
		return instituicaoValor;
	}

	public void setInstituicaoValor(InstituicaoValores instituicaoValor) {
		this.instituicaoValor = instituicaoValor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_conta_sal_colab_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "TIPO_CONTA")
	@DinamycReportMethods(name = "Tipo Conta")
	public Short getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(Short tipoConta) {
		this.tipoConta = tipoConta;
	}

	@Column(name = "CNPJ", length = 14)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cnpj", name = "Cnpj") })
	@DinamycReportMethods(name = "Cnpj")
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@Column(name = "OPERACAO", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "operacao", name = "Operacao") })
	@DinamycReportMethods(name = "Operacao")
	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

}
