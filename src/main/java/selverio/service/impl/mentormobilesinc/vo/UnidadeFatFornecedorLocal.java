/*
 * Holds a supplier's billing unit, with its name, state registration, supplier id, state id and
 * city id, as a JSON-only bean bound by Jackson 1.x. Unlike the client billing unit, it has no
 * XStream aliases. Its toString exposes just the name, so wherever the object is turned into text
 * it shows as that name.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class UnidadeFatFornecedorLocal {

  @JsonProperty("identificador")
  private Long identificador;

  @JsonProperty("nome")
  private String nome;

  @JsonProperty("inscEstadual")
  private String inscEstadual;

  @JsonProperty("idFornecedor")
  private Long idFornecedor;

  @JsonProperty("idUFUnidadeFat")
  private Long idUFUnidadeFat;

  @JsonProperty("idCidadeUnidadeFat")
  private Long idCidadeUnidadeFat;

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public String getNome() {
    return nome;
  }

  /**
   * The parameter is called descricao, but it sets nome, which is serialized under the key nome.
   */
  public void setNome(String descricao) {
    this.nome = descricao;
  }

  /**
   * This returns the raw name, so an unset name gives null here. String.valueOf or string
   * concatenation then renders the text "null".
   */
  @Override
  public String toString() {
    return this.nome;
  }

  public String getInscEstadual() {
    return inscEstadual;
  }

  public void setInscEstadual(String inscEstadual) {
    this.inscEstadual = inscEstadual;
  }

  public Long getIdUFUnidadeFat() {
    return idUFUnidadeFat;
  }

  public void setIdUFUnidadeFat(Long idUFUnidadeFat) {
    this.idUFUnidadeFat = idUFUnidadeFat;
  }

  public Long getIdCidadeUnidadeFat() {
    return idCidadeUnidadeFat;
  }

  public void setIdCidadeUnidadeFat(Long idCidadeUnidadeFat) {
    this.idCidadeUnidadeFat = idCidadeUnidadeFat;
  }

  public Long getIdFornecedor() {
    return idFornecedor;
  }

  public void setIdFornecedor(Long idFornecedor) {
    this.idFornecedor = idFornecedor;
  }

}
