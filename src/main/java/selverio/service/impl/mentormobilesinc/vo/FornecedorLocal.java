/*
 * Carries one Fornecedor record as a flat bean that XStream writes as an XML element and Jackson
 * writes as a JSON object, with each field under the same name in both formats. Callers fill it
 * through the setters, and the serializers read it back. The class holds no logic, so any check on
 * the values has to happen before they are set. Every field is a boxed type or a String and stays
 * null until its setter is called.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Fornecedor. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("fornecedor")
public class FornecedorLocal {

	/**
	 * The record's own id uses the key idFornecedorMentor instead of the identificador key that
	 * most sibling value objects use, so a reader of this payload has to look for this name.
	 */
	@XStreamAlias("idFornecedorMentor")
	@JsonProperty("idFornecedorMentor")
	private Long idFornecedorMentor;

	/**
	 * Held as text, so leading zeros and punctuation pass through as they were set; no format or
	 * length check is made here.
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
	 * Also text: a value such as 01001000 keeps its leading zero, which a Long would drop.
	 */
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
	 * numero is text, so it is not limited to digits and is sent exactly as set.
	 */
	@XStreamAlias("numero")
	@JsonProperty("numero")
	private String numero;

	@XStreamAlias("complemento")
	@JsonProperty("complemento")
	private String complemento;

	/**
	 * idUFCliente and idCidade are set independently; nothing here checks that they agree with
	 * each other.
	 */
	@XStreamAlias("idUFCliente")
	@JsonProperty("idUFCliente")
	private Long idUFCliente;

	@XStreamAlias("idCidade")
	@JsonProperty("idCidade")
	private Long idCidade;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	/**
	 * A Short with no range check, so any number the caller sets is sent.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	/**
	 * idPessoa is a separate id from idFornecedorMentor; the two travel side by side and neither
	 * is derived from the other here.
	 */
	@XStreamAlias("idPessoa")
	@JsonProperty("idPessoa")
	private Long idPessoa;

	public Long getIdFornecedorMentor() {
		return idFornecedorMentor;
	}

	public void setIdFornecedorMentor(Long idFornecedorMentor) {
		this.idFornecedorMentor = idFornecedorMentor;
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

	public Long getIdUFCliente() {
		return idUFCliente;
	}

	public void setIdUFCliente(Long idUFCliente) {
		this.idUFCliente = idUFCliente;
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

	/**
	 * Returns the boxed value, which may be null; unboxing it, as in short a = getAtivo(), then
	 * throws NullPointerException.
	 */
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

}
