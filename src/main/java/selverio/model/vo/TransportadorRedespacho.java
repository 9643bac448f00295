/*
 * Maps a shipping-transfer carrier to the transportador_redespacho table, with names, a contact
 * person, required address and complement rows, an optional company, an active flag and audit
 * dates. The JPA mapping annotations sit on the getters, so the provider reads and writes state
 * through getter/setter pairs rather than the fields. The QueryFieldFinder annotations expose
 * searchable properties, including dotted paths into the address and complement, and the
 * DinamycReportMethods labels name the getters for reports. Equality and hashing use only the
 * identifier, and the update timestamp is the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transportador_redespacho")
@QueryClassFinder(name = "Transportador Redespacho")
@DinamycReportClass(name = "Transportador Redespacho")
public class TransportadorRedespacho implements Serializable{
	
	/**
	 * Starts at 1 so a new object already carries a value for the non-null ativo column without an
	 * explicit setAtivo call.
	 */
	private Short ativo = 1;
	private Long identificador;
	private String nome;
	private String nomeFantasia;
	private String pessoaContato;
	
	private EnderecoTranspRedes endereco;
	private ComplementoTranspRedes complemento;
	
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	
	@Id
	@Column(name = "ID_transp_redespacho")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transp_redespacho")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Transportador Redespacho")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * Not nullable and limited to 80 characters, so the name must be set before persisting;
	 * toString also returns it.
	 */
	@Column(name = "NOME", length = 80, nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nome", name = "Nome", size = 30)})
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}
	
	@Column(name = "NOME_FANTASIA", length = 80)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nomeFantasia", name = "Nome Fantasia", size = 30)})
	@DinamycReportMethods(name = "Nome Fantasia")
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	@Column(name = "PESSOA_CONTATO", length = 80, nullable = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoaContato", name = "Contato", size = 30) })
	@DinamycReportMethods(name = "Pessoa Contato")
	public String getPessoaContato() {
		return pessoaContato;
	}

	/**
	 * With cascade ALL, persist, merge and remove on the carrier also run on its address, so
	 * deleting a carrier deletes that address row too. The join column is non-null, so an address
	 * must be set before saving. The finder paths walk into the address and its city, so renaming
	 * those properties breaks the search strings.
	 */
	@ManyToOne(targetEntity = EnderecoTranspRedes.class, cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_ENDERECO", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "endereco.logradouro", name = "Logradouro", size = 30),
			@QueryFieldFinder(field = "endereco.cep", name = "CEP", size = 30),
			@QueryFieldFinder(field = "endereco.cidade.descricao", name = "Cidade", size = 30),
			@QueryFieldFinder(field = "endereco.bairro", name = "Bairro", size = 30),
			@QueryFieldFinder(field = "endereco.complemento", name = "Complemento", size = 30),
			@QueryFieldFinder(field = "endereco.numero", name = "Número", size = 30) })
	@DinamycReportMethods(name = "Endereco")
	@ForeignKey(name = "FK_TRANSPORTADOR_REDES_ENDERECO")
	public EnderecoTranspRedes getEndereco() {
		return endereco;
	}
	
	/**
	 * Same cascade and non-null rules as the address: the complement holding the CNPJ and state
	 * registration is saved and removed with the carrier and loaded eagerly with it.
	 */
	@ManyToOne(targetEntity = ComplementoTranspRedes.class, cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "id_complemento", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "complemento.cnpj", name = "CNPJ", size = 30),
			@QueryFieldFinder(field = "complemento.inscEst", name = "Insc. Estadual", size = 30) })
	@DinamycReportMethods(name = "Complemento")
	@ForeignKey(name = "FK_TRANSPORTADOR_REDES_COMPLEME")
	public ComplementoTranspRedes getComplemento() {
		return complemento;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public void setEndereco(EnderecoTranspRedes endereco) {
		this.endereco = endereco;
	}
	
	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setComplemento(ComplementoTranspRedes complemento) {
		this.complemento = complemento;
	}

	public void setPessoaContato(String pessoaContato) {
		this.pessoaContato = pessoaContato;
	}
	
	@Override
	public String toString() {
		// Returns the name itself, so the text form is null until setNome is called.
		return this.getNome();
	}
	
	@Override 
	public boolean equals(Object obj) {
		
		// Rejects null and any other type; subclasses of this entity pass the check.
		if (!(obj instanceof TransportadorRedespacho))
			return false;
		
		TransportadorRedespacho other = (TransportadorRedespacho) obj;
		// Only the identifiers are compared, read through getters; two unsaved instances whose ids
		// are both null compare equal.
		return new EqualsBuilder()
			.append(getIdentificador(), other.getIdentificador())
			.isEquals();
		
	}

	@Override
	public int hashCode() {
		
		// Built from the identifier alone to stay consistent with equals, so the hash of an
		// instance changes once persisting assigns its id.
		return new HashCodeBuilder()
			.append(getIdentificador())
			.toHashCode();
		
	}
	
	/**
	 * The provider compares and advances this timestamp on each update, so a write based on a
	 * stale copy is rejected as an optimistic-lock conflict.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Non-null column; the field's default supplies the value when no caller sets it.
	 */
	@Column(name = "ativo", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}


	/**
	 * TemporalType.DATE stores only the date part. The column is non-null and nothing here fills
	 * it, so callers must set it before the first save.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Loaded lazily, so reading company fields after the persistence session closes can fail with
	 * a lazy-initialization error; the join column allows null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSPORTADOR_REDES_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}


	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}
