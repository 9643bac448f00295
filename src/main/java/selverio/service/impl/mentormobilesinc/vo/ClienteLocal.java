/*
 * Carries twenty-nine boxed fields covering identity, address, contact, location, commercial terms
 * and flags, each behind a plain getter and setter. The class adds no logic, defaults or
 * validation, so every field starts null and is serialized exactly as set. Each field's XStream
 * alias and Jackson property repeat the field name, so XML and JSON share the same keys, and
 * "cliente" names the XML root.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Cliente. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("cliente")
public class ClienteLocal {

	/**
	 * The key of this object is "idClienteMentor", not the "identificador" used by the other value
	 * objects in this package. Code that reads these objects by a common id key has to handle this
	 * name separately.
	 */
	@XStreamAlias("idClienteMentor")
	@JsonProperty("idClienteMentor")
	private Long idClienteMentor;

	/**
	 * cnpj and inscEstadual are held as text, so the value goes out exactly as set, with no
	 * numeric conversion that could drop leading zeros.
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

	@XStreamAlias("cep")
	@JsonProperty("cep")
	private String cep;

	@XStreamAlias("endereco")
	@JsonProperty("endereco")
	private String endereco;

	@XStreamAlias("bairro")
	@JsonProperty("bairro")
	private String bairro;

	@XStreamAlias("numero")
	@JsonProperty("numero")
	private String numero;

	@XStreamAlias("complemento")
	@JsonProperty("complemento")
	private String complemento;

	/**
	 * The state and the city travel as bare Long ids, so serializing a client never embeds those
	 * records; either can be null independently of the other.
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
	 * A Short flag, sent as a number; its values are passed through with no meaning assigned here.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	/**
	 * Two separate person ids travel side by side, and nothing here ties them together or requires
	 * them to differ.
	 */
	@XStreamAlias("idPessoa")
	@JsonProperty("idPessoa")
	private Long idPessoa;

	@XStreamAlias("idPessoaRepresentante")
	@JsonProperty("idPessoaRepresentante")
	private Long idPessoaRepresentante;

	/**
	 * longitude and latitude are independent boxed Doubles, so one can be set while the other
	 * stays null. Nothing here validates their range.
	 */
	@XStreamAlias("longitude")
	@JsonProperty("longitude")
	private Double longitude;

	@XStreamAlias("latitude")
	@JsonProperty("latitude")
	private Double latitude;

	/**
	 * Only carried as set; this class does not compute it from latitude and longitude.
	 */
	@XStreamAlias("distancia")
	@JsonProperty("distancia")
	private Double distancia;

	@XStreamAlias("idCondPagamento")
	@JsonProperty("idCondPagamento")
	private Long idCondPagamento;

	@XStreamAlias("idTipoFrete")
	@JsonProperty("idTipoFrete")
	private Long idTipoFrete;

	/**
	 * Sent as a Double with no rounding applied here.
	 */
	@XStreamAlias("limiteCredito")
	@JsonProperty("limiteCredito")
	private Double limiteCredito;

	/**
	 * An Integer count, null when unset, with no range check.
	 */
	@XStreamAlias("diasValidade")
	@JsonProperty("diasValidade")
	private Integer diasValidade;

	/**
	 * A Long rather than a Date, so XML and JSON both carry a plain number.
	 */
	@XStreamAlias("dataLiberacao")
	@JsonProperty("dataLiberacao")
	private Long dataLiberacao;

	/**
	 * An Integer, unlike the Short flags ativo and naoAvaliarFinanceiro. Code that maps these
	 * flags on the other side must accept the wider type for this one field.
	 */
	@XStreamAlias("habilitarParaCompras")
	@JsonProperty("habilitarParaCompras")
	private Integer habilitarParaCompras;

	@XStreamAlias("naoAvaliarFinanceiro")
	@JsonProperty("naoAvaliarFinanceiro")
	private Short naoAvaliarFinanceiro;

	/**
	 * telefone and celular are free text; no format is enforced here.
	 */
	@XStreamAlias("telefone")
	@JsonProperty("telefone")
	private String telefone;

	@XStreamAlias("celular")
	@JsonProperty("celular")
	private String celular;

	/**
	 * The last field. Any field added after it needs both an XStream alias and a Jackson property,
	 * or XML and JSON will disagree on its key.
	 */
	@XStreamAlias("idRegiaoTabPrecoDinamica")
	@JsonProperty("idRegiaoTabPrecoDinamica")
	private Long idRegiaoTabPrecoDinamica;

	public Long getIdClienteMentor() {
		return idClienteMentor;
	}

	public void setIdClienteMentor(Long idClienteMentor) {
		this.idClienteMentor = idClienteMentor;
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

	public Long getIdPessoaRepresentante() {
		return idPessoaRepresentante;
	}

	public void setIdPessoaRepresentante(Long idPessoaRepresentante) {
		this.idPessoaRepresentante = idPessoaRepresentante;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getDistancia() {
		return distancia;
	}

	public void setDistancia(Double distancia) {
		this.distancia = distancia;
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

	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	public Integer getDiasValidade() {
		return diasValidade;
	}

	public void setDiasValidade(Integer diasValidade) {
		this.diasValidade = diasValidade;
	}

	public Long getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Long dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	public Integer getHabilitarParaCompras() {
		return habilitarParaCompras;
	}

	public void setHabilitarParaCompras(Integer habilitarParaCompras) {
		this.habilitarParaCompras = habilitarParaCompras;
	}

	public Short getNaoAvaliarFinanceiro() {
		return naoAvaliarFinanceiro;
	}

	public void setNaoAvaliarFinanceiro(Short naoAvaliarFinanceiro) {
		this.naoAvaliarFinanceiro = naoAvaliarFinanceiro;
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

	public Long getIdRegiaoTabPrecoDinamica() {
		return idRegiaoTabPrecoDinamica;
	}

	public void setIdRegiaoTabPrecoDinamica(Long idRegiaoTabPrecoDinamica) {
		this.idRegiaoTabPrecoDinamica = idRegiaoTabPrecoDinamica;
	}

}
