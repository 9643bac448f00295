/*
 * Carries one user's identity, credentials, status, links to a person and a stock centre, and
 * per-user limits, bound to JSON by Jackson 1.x and partly to XML by XStream. The root XML element
 * is named usuario. The accessors only copy values, and every field is boxed and nullable.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("usuario")
public class UsuarioLocal {

  @XStreamAlias("identificador")
  @JsonProperty("identificador")
  private Long identificador;

  @XStreamAlias("nome")
  @JsonProperty("nome")
  private String nome;

  @XStreamAlias("login")
  @JsonProperty("login")
  private String login;

  /**
   * The password is stored as the String received, with no transformation in this class. Both
   * mappers write it out with the other fields.
   */
  @XStreamAlias("senha")
  @JsonProperty("senha")
  private String senha;

  /**
   * ativo is a Short with no range enforced, and it is null when absent.
   */
  @XStreamAlias("ativo")
  @JsonProperty("ativo")
  private Short ativo;

  @XStreamAlias("idPessoa")
  @JsonProperty("idPessoa")
  private Long idPessoa;

  @XStreamAlias("idCentroEstoque")
  @JsonProperty("idCentroEstoque")
  private Long idCentroEstoque;

  @JsonProperty("identificadorGrupo")
  private Long identificadorGrupo;

  /**
   * The three Double limits are taken as given, with no bounds or scale checked here. For example,
   * a percentage could arrive as either 5 or 0.05, and this class would not tell them apart.
   */
  @JsonProperty("percDescontoPedido")
  private Double percDescontoPedido;

  @JsonProperty("valorLiberacaoOC")
  private Double valorLiberacaoOC;

  /**
   * valorVerbaRep is null when the JSON omits it, so callers must treat null separately from zero
   * before doing arithmetic.
   */
  @JsonProperty("valorVerbaRep")
  private Double valorVerbaRep;

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getSenha() {
    return senha;
  }

  public void setSenha(String senha) {
    this.senha = senha;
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

  public Long getIdCentroEstoque() {
    return idCentroEstoque;
  }

  public void setIdCentroEstoque(Long idCentroEstoque) {
    this.idCentroEstoque = idCentroEstoque;
  }

  public Long getIdentificadorGrupo() {
    return identificadorGrupo;
  }

  public void setIdentificadorGrupo(Long identificadorGrupo) {
    this.identificadorGrupo = identificadorGrupo;
  }

  public Double getPercDescontoPedido() {
    return percDescontoPedido;
  }

  public void setPercDescontoPedido(Double percDescontoPedido) {
    this.percDescontoPedido = percDescontoPedido;
  }

  public Double getValorLiberacaoOC() {
    return valorLiberacaoOC;
  }

  public void setValorLiberacaoOC(Double valorLiberacaoOC) {
    this.valorLiberacaoOC = valorLiberacaoOC;
  }

  public Double getValorVerbaRep() {
    return valorVerbaRep;
  }

  public void setValorVerbaRep(Double valorVerbaRep) {
    this.valorVerbaRep = valorVerbaRep;
  }

}
