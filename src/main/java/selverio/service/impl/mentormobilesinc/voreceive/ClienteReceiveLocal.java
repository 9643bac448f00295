/*
 * Holds one client record received from the mobile app. Its scalar fields are bound to XML
 * elements and JSON keys of the same name, and its billing-unit entries are bound to a nested
 * list. Related records such as company, city, representative, payment condition and freight type
 * arrive only as ids, so the code reading this object has to resolve them. The accessors copy
 * nothing and check nothing. The list field is the only one given an initial value.
 */
package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A client created or changed on the mobile app, as received. idClienteMentor is the id the
 * record has on the device.
 */
@XStreamAlias("cliente")
public class ClienteReceiveLocal {

	@XStreamAlias("idClienteMentor")
	@JsonProperty("idClienteMentor")
	private Long idClienteMentor;

	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;

	/**
	 * The status is a numeric code, not an enum, and no values are checked here.
	 */
	@XStreamAlias("statusCliente")
	@JsonProperty("statusCliente")
	private Short statusCliente;

	/**
	 * The document and registration numbers are Strings, so leading zeros and any punctuation are
	 * kept exactly as sent.
	 */
	@XStreamAlias("cnpj")
	@JsonProperty("cnpj")
	private String cnpj;

	@XStreamAlias("inscEstadual")
	@JsonProperty("inscEstadual")
	private String inscEstadual;

	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;

	@XStreamAlias("nomeFantasia")
	@JsonProperty("nomeFantasia")
	private String nomeFantasia;

	@XStreamAlias("email")
	@JsonProperty("email")
	private String email;

	/**
	 * The phone, mobile and postal code values are also plain Strings, with no format enforced.
	 */
	@XStreamAlias("telefone")
	@JsonProperty("telefone")
	private String telefone;

	@XStreamAlias("celular")
	@JsonProperty("celular")
	private String celular;

	@XStreamAlias("cep")
	@JsonProperty("cep")
	private String cep;

	@XStreamAlias("endereco")
	@JsonProperty("endereco")
	private String endereco;

	@XStreamAlias("bairro")
	@JsonProperty("bairro")
	private String bairro;

	/**
	 * This field is a String, not a number, so any text sent in it is kept as is.
	 */
	@XStreamAlias("numero")
	@JsonProperty("numero")
	private String numero;

	@XStreamAlias("complemento")
	@JsonProperty("complemento")
	private String complemento;

	/**
	 * Only the city id is received, and no city object is attached here.
	 */
	@XStreamAlias("idCidade")
	@JsonProperty("idCidade")
	private Long idCidade;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	@XStreamAlias("observacaoPedido")
	@JsonProperty("observacaoPedido")
	private String observacaoPedido;

	/**
	 * Like the other id fields, this is a nullable Long, so a missing value comes through as null,
	 * not zero.
	 */
	@XStreamAlias("idPessoaRepresentante")
	@JsonProperty("idPessoaRepresentante")
	private Long idPessoaRepresentante;

	@XStreamAlias("idCondPagamento")
	@JsonProperty("idCondPagamento")
	private Long idCondPagamento;

	@XStreamAlias("idTipoFrete")
	@JsonProperty("idTipoFrete")
	private Long idTipoFrete;

	/**
	 * The list is initialized empty when the object is built with new, so code that creates it
	 * that way can add entries without a null check.
	 */
	@XStreamAlias("unidadeFatCliente")
	@JsonProperty("unidadeFatCliente")
	private List<UnidadeFatClienteReceiveLocal> unidadeFatCliente = new ArrayList<UnidadeFatClienteReceiveLocal>();

	public Long getIdClienteMentor() {
		return idClienteMentor;
	}

	public void setIdClienteMentor(Long idClienteMentor) {
		this.idClienteMentor = idClienteMentor;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Short getStatusCliente() {
		return statusCliente;
	}

	public void setStatusCliente(Short statusCliente) {
		this.statusCliente = statusCliente;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getInscEstadual() {
		return inscEstadual;
	}

	public void setInscEstadual(String inscEstadual) {
		this.inscEstadual = inscEstadual;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getObservacaoPedido() {
		return observacaoPedido;
	}

	public void setObservacaoPedido(String observacaoPedido) {
		this.observacaoPedido = observacaoPedido;
	}

	public Long getIdPessoaRepresentante() {
		return idPessoaRepresentante;
	}

	public void setIdPessoaRepresentante(Long idPessoaRepresentante) {
		this.idPessoaRepresentante = idPessoaRepresentante;
	}

	public Long getIdCondPagamento() {
		return idCondPagamento;
	}

	public void setIdCondPagamento(Long idCondPagamento) {
		this.idCondPagamento = idCondPagamento;
	}

	public Long getIdTipoFrete() {
		return idTipoFrete;
	}

	public void setIdTipoFrete(Long idTipoFrete) {
		this.idTipoFrete = idTipoFrete;
	}

	/**
	 * The getter returns the stored list itself, not a copy, so adding or removing entries through
	 * it changes this object.
	 */
	public List<UnidadeFatClienteReceiveLocal> getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	/**
	 * The setter stores the given reference and accepts null, after which the getter returns null
	 * instead of an empty list.
	 */
	public void setUnidadeFatCliente(List<UnidadeFatClienteReceiveLocal> unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

}
