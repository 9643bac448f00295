/*
 * Holds one row that ties a dynamic price table to a base table, expression evaluators, a region
 * and a person, as a mutable bean that Jackson 1.x maps to and from JSON through the @JsonProperty
 * key on each field. Every field is a boxed type, so a key absent from the JSON leaves its field
 * null. Callers must null-check before unboxing. The accessors only read and write the fields,
 * with no checks or conversion.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class TabelaPrecosDinamicaCondLocal {

  @JsonProperty("identificador")
  private Long identificador;

  /**
   * The JSON key is spelled idTabelaPrecDinamica here but idTabelaPrecosDinamica in
   * TabelaPrecosDinamicaEmpLocal. Each key must match its JSON exactly, so keep both spellings
   * when renaming.
   */
  @JsonProperty("idTabelaPrecDinamica")
  private Long idTabelaPrecDinamica;

  @JsonProperty("idTabelaPrecoBase")
  private Long idTabelaPrecoBase;

  @JsonProperty("idAvaliadorExpressoes")
  private Long idAvaliadorExpressoes;

  /**
   * This is a separate id from idAvaliadorExpressoes, and nothing in this class relates the two.
   * Either may be null on its own.
   */
  @JsonProperty("idAvaliadorExpressoesComissao")
  private Long idAvaliadorExpressoesComissao;

  @JsonProperty("idRegiaoTabPrecoDinamica")
  private Long idRegiaoTabPrecoDinamica;

  @JsonProperty("descricao")
  private String descricao;

  @JsonProperty("idPessoa")
  private Long idPessoa;

  /**
   * ativo is a Short, not a Boolean, so the JSON carries a number, and this class accepts any
   * value. Assigning getAtivo() to a short when the key was missing throws NullPointerException.
   */
  @JsonProperty("ativo")
  private Short ativo;

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public Long getIdTabelaPrecDinamica() {
    return idTabelaPrecDinamica;
  }

  public void setIdTabelaPrecDinamica(Long idTabelaPrecDinamica) {
    this.idTabelaPrecDinamica = idTabelaPrecDinamica;
  }

  public Long getIdTabelaPrecoBase() {
    return idTabelaPrecoBase;
  }

  public void setIdTabelaPrecoBase(Long idTabelaPrecoBase) {
    this.idTabelaPrecoBase = idTabelaPrecoBase;
  }

  public Long getIdAvaliadorExpressoes() {
    return idAvaliadorExpressoes;
  }

  public void setIdAvaliadorExpressoes(Long idAvaliadorExpressoes) {
    this.idAvaliadorExpressoes = idAvaliadorExpressoes;
  }

  public Long getIdAvaliadorExpressoesComissao() {
    return idAvaliadorExpressoesComissao;
  }

  public void setIdAvaliadorExpressoesComissao(Long idAvaliadorExpressoesComissao) {
    this.idAvaliadorExpressoesComissao = idAvaliadorExpressoesComissao;
  }

  public Long getIdRegiaoTabPrecoDinamica() {
    return idRegiaoTabPrecoDinamica;
  }

  public void setIdRegiaoTabPrecoDinamica(Long idRegiaoTabPrecoDinamica) {
    this.idRegiaoTabPrecoDinamica = idRegiaoTabPrecoDinamica;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public Long getIdPessoa() {
    return idPessoa;
  }

  public void setIdPessoa(Long idPessoa) {
    this.idPessoa = idPessoa;
  }

  public Short getAtivo() {
    return ativo;
  }

  public void setAtivo(Short ativo) {
    this.ativo = ativo;
  }

}
