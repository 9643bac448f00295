/*
 * Stores one collaborator's entry under a CadastroReducaoSuspensaoContrato in table
 * CADASTRO_REDUCAO_COLABORAD. An entry holds the Colaborador, start and end dates, a reduction
 * percentage, extension days, bank details and three salaries. Each row points to its parent
 * through a lazy many-to-one, and that property is the owning side of the parent's reducoes list.
 * A Timestamp version column guards concurrent updates.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Cadastro Reducao Colaborador.
 */
@Entity
@Table(name = "CADASTRO_REDUCAO_COLABORAD")
@QueryClassFinder(name = "Cadastro Reducao Colaborador")
@DinamycReportClass(name = "Cadastro Reducao Colaborador")
public class CadastroReducaoColaborador implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private Date dataInicio;
	/**
	 * percentualReducao, tipoConta, the three salaries and diasProrrogacao start at zero, while
	 * dates, text and links start null. The wrapper types still accept null through their setters.
	 */
	private Double percentualReducao = 0.0;
	private String contaBancaria;
	private String codigoBanco;
	private String agenciaBancaria;
	private String digitoAgencia;
	private String digitoConta;
	private Short tipoConta = 0;
	private Double ultimoSalario = 0.0;
	private Double penultimoSalario = 0.0;
	private Double antePenultimoSalario = 0.0;
	private Date dataFinal;
	private Integer diasProrrogacao = 0;
	private CadastroReducaoSuspensaoContrato cadastroReducaoSuspensaoContrato;

	/**
	 * Filled from sequence GEN_CADASTRO_REDUCAO_COLABORAD on the first persist; null marks an
	 * unsaved entry.
	 */
	@Id
	@Column(name = "ID_CADASTRO_REDUCAO_COLABORAD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_REDUCAO_COLABORAD")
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

	/**
	 * LAZY means the Colaborador is loaded on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_CADAST_REDUC_COLABOR_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * DATA_INICIO and DATA_FINAL are both TemporalType.DATE, so only the day survives persistence.
	 * This class does not relate dataFinal to dataInicio or to diasProrrogacao.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicio", name = "Data Inicio") })
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Column(name = "PERCENTUAL_REDUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Reducao")
	public Double getPercentualReducao() {
		return percentualReducao;
	}

	public void setPercentualReducao(Double percentualReducao) {
		this.percentualReducao = percentualReducao;
	}

	/**
	 * The bank fields are free text with no format checks. Account and bank code take up to 255
	 * characters, the agency up to 10, and each check digit up to 2.
	 */
	@Column(name = "CONTA_BANCARIA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaBancaria", name = "Conta Bancaria") })
	@DinamycReportMethods(name = "Conta Bancaria")
	public String getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(String contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	@Column(name = "CODIGO_BANCO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoBanco", name = "Codigo Banco") })
	@DinamycReportMethods(name = "Codigo Banco")
	public String getCodigoBanco() {
		return codigoBanco;
	}

	public void setCodigoBanco(String codigoBanco) {
		this.codigoBanco = codigoBanco;
	}

	@Column(name = "AGENCIA_BANCARIA", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agenciaBancaria", name = "Agencia Bancaria") })
	@DinamycReportMethods(name = "Agencia Bancaria")
	public String getAgenciaBancaria() {
		return agenciaBancaria;
	}

	public void setAgenciaBancaria(String agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}

	@Column(name = "DIGITO_AGENCIA", length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "digitoAgencia", name = "Digito Agencia") })
	@DinamycReportMethods(name = "Digito Agencia")
	public String getDigitoAgencia() {
		return digitoAgencia;
	}

	public void setDigitoAgencia(String digitoAgencia) {
		this.digitoAgencia = digitoAgencia;
	}

	@Column(name = "DIGITO_CONTA", length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "digitoConta", name = "Digito Conta") })
	@DinamycReportMethods(name = "Digito Conta")
	public String getDigitoConta() {
		return digitoConta;
	}

	public void setDigitoConta(String digitoConta) {
		this.digitoConta = digitoConta;
	}

	/**
	 * Stored as a plain Short with no range check, defaulting to 0.
	 */
	@Column(name = "TIPO_CONTA")
	@DinamycReportMethods(name = "Tipo Conta")
	public Short getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(Short tipoConta) {
		this.tipoConta = tipoConta;
	}

	/**
	 * The three salary columns are stored independently; this class derives no average or total
	 * from them.
	 */
	@Column(name = "ULTIMO_SALARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Ultimo Salario")
	public Double getUltimoSalario() {
		return ultimoSalario;
	}

	public void setUltimoSalario(Double ultimoSalario) {
		this.ultimoSalario = ultimoSalario;
	}

	@Column(name = "PENULTIMO_SALARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Penultimo Salario")
	public Double getPenultimoSalario() {
		return penultimoSalario;
	}

	public void setPenultimoSalario(Double penultimoSalario) {
		this.penultimoSalario = penultimoSalario;
	}

	@Column(name = "ANTE_PENULTIMO_SALARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Ante Penultimo Salario")
	public Double getAntePenultimoSalario() {
		return antePenultimoSalario;
	}

	public void setAntePenultimoSalario(Double antePenultimoSalario) {
		this.antePenultimoSalario = antePenultimoSalario;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DIAS_PRORROGACAO")
	@DinamycReportMethods(name = "Dias Prorrogacao")
	public Integer getDiasProrrogacao() {
		return diasProrrogacao;
	}

	public void setDiasProrrogacao(Integer diasProrrogacao) {
		this.diasProrrogacao = diasProrrogacao;
	}

	/**
	 * This is the owning side of the parent's reducoes mapping: column
	 * ID_CADAST_REDUC_SUSPENS_CONTRA is written from this property. An entry added to a parent's
	 * list without calling this setter is saved with no parent link.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroReducaoSuspensaoContrato.class)
	@JoinColumn(name = "ID_CADAST_REDUC_SUSPENS_CONTRA")
	@ForeignKey(name = "FK_CAD_RED_COL_CAD_RED_SUS_CONT")
	@DinamycReportMethods(name = "Cadastro Reducao Suspensao Contrato")
	public CadastroReducaoSuspensaoContrato getCadastroReducaoSuspensaoContrato() {
		return cadastroReducaoSuspensaoContrato;
	}

	public void setCadastroReducaoSuspensaoContrato(CadastroReducaoSuspensaoContrato cadastroReducaoSuspensaoContrato) {
		this.cadastroReducaoSuspensaoContrato = cadastroReducaoSuspensaoContrato;
	}

	/**
	 * Id 11 prints "Cadastro Reducao Colaborador: 11", and an unsaved entry prints
	 * Object.toString.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Cadastro Reducao Colaborador: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroReducaoColaborador)) {
			return false;
		}
		CadastroReducaoColaborador castOther = (CadastroReducaoColaborador) other;
		// If either id is null, only the same object matches, so two new entries in a parent's
		// list stay distinct.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only identificador is hashed, so a new entry's hash changes from 629 to 629 +
	 * Long.hashCode(id) once it is persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
