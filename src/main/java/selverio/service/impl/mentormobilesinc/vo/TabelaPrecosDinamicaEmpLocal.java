/*
 * Links a dynamic price table to a company as a plain JSON bean whose fields Jackson 1.x binds by
 * their @JsonProperty keys, with accessors that only get and set.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class TabelaPrecosDinamicaEmpLocal {

  @JsonProperty("identificador")
  private Long identificador;

  /**
   * The key idTabelaPrecosDinamica must stay as spelled, because the sibling condition class uses
   * a different one.
   */
  @JsonProperty("idTabelaPrecosDinamica")
  private Long idTabelaPrecosDinamica;

  @JsonProperty("idEmpresa")
  private Long idEmpresa;

  /**
   * ativo is a nullable Short with no range enforced here.
   */
  @JsonProperty("ativo")
  private Short ativo;

  public Long getIdTabelaPrecosDinamica() {
    return idTabelaPrecosDinamica;
  }

  public void setIdTabelaPrecosDinamica(Long idTabelaPrecosDinamica) {
    this.idTabelaPrecosDinamica = idTabelaPrecosDinamica;
  }

  public Long getIdEmpresa() {
    return idEmpresa;
  }

  public void setIdEmpresa(Long idEmpresa) {
    this.idEmpresa = idEmpresa;
  }

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public Short getAtivo() {
    return ativo;
  }

  public void setAtivo(Short ativo) {
    this.ativo = ativo;
  }

}
