/*
 * Persists e-commerce settings linked to one Empresa as a JPA entity: a usuario and senha pair
 * plus three address strings, with a registration date and an update timestamp. Mapping
 * annotations are on the getters, so state moves through the getter/setter pairs. dataAtualizacao
 * is the optimistic-lock version, so the provider checks it and advances it on each update.
 * Equality and hashing depend only on identificador, built with the commons-lang builders.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_E_COMMERCE")
@DinamycReportClass(name = "Opcoes E-Commerce")
public class OpcoesECommerce implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String usuario;
	private String senha;
	private String vmProductsAddress;
	private String vmUsersAddress;
	private String vmCategoriesAddress;

	@Id
	@Column(name = "ID_OPCOES_E_COMMERCE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_E_COMMERCE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is not stored.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Eager, so each load of these options also loads the linked Empresa row through ID_EMPRESA.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_E_COMMERCE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "USUARIO", length = 200)
	@DinamycReportMethods(name = "Usuario")
	public String getUsuario() {
		return usuario;
	}

	/**
	 * Persisted exactly as the setter receives it, up to 100 characters. Unlike the other
	 * getters here, it is not listed as a dynamic report field.
	 */
	@Column(name = "SENHA", length = 100)
	public String getSenha() {
		return senha;
	}

	@Column(name = "VM_PRODUCTS_ADDRESS", length = 500)
	@DinamycReportMethods(name = "VM Products Address")
	public String getVmProductsAddress() {
		return vmProductsAddress;
	}

	@Column(name = "VM_USERS_ADDRESS", length = 500)
	@DinamycReportMethods(name = "VM Users Address")
	public String getVmUsersAddress() {
		return vmUsersAddress;
	}

	/**
	 * No length is given, so the JPA default of 255 characters applies, shorter than the 500 used
	 * by the other two addresses.
	 */
	@Column(name = "VM_CATEGORIES_ADDRESS")
	@DinamycReportMethods(name = "VM Categories Address")
	public String getVmCategoriesAddress() {
		return vmCategoriesAddress;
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

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setVmProductsAddress(String vmProductsAddress) {
		this.vmProductsAddress = vmProductsAddress;
	}

	public void setVmUsersAddress(String vmUsersAddress) {
		this.vmUsersAddress = vmUsersAddress;
	}

	public void setVmCategoriesAddress(String vmCategoriesAddress) {
		this.vmCategoriesAddress = vmCategoriesAddress;
	}

	@Override
	public boolean equals(final Object other) {
		// instanceof rejects null and other types, but it accepts Hibernate proxies of this class.
		// Reading the other side's id through its getter, not its field, lets a proxy answer. Two
		// instances whose identificador is null both compare equal, since the builder counts two
		// nulls as a match.
		if (!(other instanceof OpcoesECommerce))
			return false;
		OpcoesECommerce castOther = (OpcoesECommerce) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the builder's defaults of 17 and 37. An id of 5 gives 17*37+5 = 634, and a null id
		// gives 629. The hash changes once an id is assigned on save, so an instance placed in a
		// hash set before saving is not found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
