package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Conta Bancaria Pessoa.
 */
@Entity
@Table(name = "CONTA_BANCARIA_PESSOA")
@QueryClassFinder(name = "Conta Bancaria Pessoa")
@DinamycReportClass(name = "Conta Bancaria Pessoa")
public class ContaBancariaPessoa implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Short ativo = 0;
	private Short preferencial = 0;
	private InstituicaoValores instituicaoValor;
	private String agencia;
	private String dvAgencia;
	private String contaCorrente;
	private String dvContaCorrente;
	private String dac;
	private String cnpj;
	private Pessoa pessoa;
	private String operacao;

	@Id
	@Column(name = "ID_CONTA_BANCARIA_PESSOA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTA_BANCARIA_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALOR")
	@ForeignKey(name = "FK_CONTA_BANC_PESS_INSTI_VALOR")
	@DinamycReportMethods(name = "Instituicao Valor")
	public InstituicaoValores getInstituicaoValor() {
		return instituicaoValor;
	}

	public void setInstituicaoValor(InstituicaoValores instituicaoValor) {
		this.instituicaoValor = instituicaoValor;
	}

	@Column(name = "AGENCIA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agencia", name = "Agencia") })
	@DinamycReportMethods(name = "Agencia")
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@Column(name = "DV_AGENCIA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dvAgencia", name = "Dv Agencia") })
	@DinamycReportMethods(name = "Dv Agencia")
	public String getDvAgencia() {
		return dvAgencia;
	}

	public void setDvAgencia(String dvAgencia) {
		this.dvAgencia = dvAgencia;
	}

	@Column(name = "CONTA_CORRENTE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaCorrente", name = "Conta Corrente") })
	@DinamycReportMethods(name = "Conta Corrente")
	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	@Column(name = "DV_CONTA_CORRENTE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dvContaCorrente", name = "Dv Conta Corrente") })
	@DinamycReportMethods(name = "Dv Conta Corrente")
	public String getDvContaCorrente() {
		return dvContaCorrente;
	}

	public void setDvContaCorrente(String dvContaCorrente) {
		this.dvContaCorrente = dvContaCorrente;
	}

	@Column(name = "DAC", length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dac", name = "Dac") })
	@DinamycReportMethods(name = "Dac")
	public String getDac() {
		return dac;
	}

	public void setDac(String dac) {
		this.dac = dac;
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_CONTA_BANCARIA_PESSOA_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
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

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Conta Bancaria Pessoa: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ContaBancariaPessoa)) {
			return false;
		}
		ContaBancariaPessoa castOther = (ContaBancariaPessoa) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
