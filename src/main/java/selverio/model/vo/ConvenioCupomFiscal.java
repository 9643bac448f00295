/*
 * Maps a persisted record with a description and a creation date, linked to Pessoa, Empresa,
 * PlanoConta and ContaValores records and to the ConvenioClienteCupom that refers back to it. The
 * getters carry the mapping, so state is read and written through the getter/setter pairs, and the
 * setters are grouped after the getters. The person join column is unique, so each person can be
 * linked to at most one record. Equality uses the identifier once both sides have one and object
 * identity before that. toString returns the description when one is present.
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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "CONVENIO_CUPOM_FISCAL")
@QueryClassFinder(name = "Convenio Cupom Fiscal")
@DinamycReportClass(name = "Convenio Cupom Fiscal")
public class ConvenioCupomFiscal implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private Pessoa pessoa;
	private Empresa empresa;
	private PlanoConta planoConta;
	private ContaValores contaValor;

	/**
	 * Inverse side of the one-to-one. The stored link is ConvenioClienteCupom's
	 * convenioCupomFiscal property, so both sides must be set for the pairing to be saved and
	 * visible in memory.
	 */
	private ConvenioClienteCupom convenioClienteCupom;

	@Id
	@Column(name = "ID_CONVENIO_CUPOM_FISCAL", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONVENIO_CUPOM_FISCAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador Convenio", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Descricao", field = "descricao") })
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Eager, so the person is loaded together with this record. The join column is not-nullable
	 * and unique, so every record needs a person and no two records may share one.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador Pessoa", field = "pessoa.identificador"),
			@QueryFieldFinder(name = "Nome Pessoa Convenio", field = "pessoa.nome", length = 60),
			@QueryFieldFinder(name = "Logradouro", field = "pessoa.endereco.logradouro", length = 40),
			@QueryFieldFinder(name = "Cidade", field = "pessoa.endereco.cidade.descricao", length = 40),
			@QueryFieldFinder(name = "Cep", field = "pessoa.endereco.cep", length = 8),
			@QueryFieldFinder(name = "CNPJ/CPF", field = "pessoa.complemento.cnpj", length = 18) })
	@DinamycReportMethods(name = "Pessoa")
	@org.hibernate.annotations.ForeignKey(name = "FK_conv_cp_fiscal_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	@Column(name = "data_cadastro", nullable =  false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the company is loaded
	 * eagerly. The same holds for the value account and the PlanoConta link below, and all three
	 * columns accept null.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@org.hibernate.annotations.ForeignKey(name = "FK_conv_cp_fiscal_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	/**
	 * Saving, merging or deleting this record carries over to the linked ConvenioClienteCupom
	 * through the cascade settings.
	 */
	@OneToOne(mappedBy="convenioCupomFiscal", fetch=FetchType.LAZY, targetEntity = ConvenioClienteCupom.class)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Convenio Cliente Cupom Fiscal")
	public ConvenioClienteCupom getConvenioClienteCupom() {
		return convenioClienteCupom;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CONTA_VALOR")
	@org.hibernate.annotations.ForeignKey(name = "FK_conv_cp_fiscal_cont_valor")
	public ContaValores getContaValor() {
		return contaValor;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PLANO_CONTA")
	@org.hibernate.annotations.ForeignKey(name = "FK_conv_cp_fiscal_pc")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}

	public void setConvenioClienteCupom(ConvenioClienteCupom convenioClienteCupom) {
		this.convenioClienteCupom = convenioClienteCupom;
	}

	/**
	 * Falls back to the default class-name-and-hash text only when the description is null; an
	 * empty description is returned as it is.
	 */
	public String toString() {
		return getDescricao() != null ? getDescricao() : super.toString();
	}

	/**
	 * Equality follows the database identifier when both sides have one and object identity
	 * otherwise. For example, two instances loaded in separate sessions with identifier 12 are
	 * equal, while a new unsaved instance equals only itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConvenioCupomFiscal))
			return false;

		// If either identifier is null, this defers to Object.equals, so an unsaved instance never
		// equals a different instance, even one with the same description.
		if (getIdentificador() == null || ((ConvenioCupomFiscal) other).getIdentificador() == null)
			return super.equals(other);

		ConvenioCupomFiscal castOther = (ConvenioCupomFiscal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, so equal records hash alike. All unsaved instances share the hash
	 * of a null value and are told apart by the identity check in equals. The hash changes once
	 * the identifier is assigned on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
