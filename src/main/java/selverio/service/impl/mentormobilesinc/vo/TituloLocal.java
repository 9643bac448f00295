/*
 * Carries one title record, with the person's name and tax number, document type, three dates, a
 * note and an amount, as a mutable bean bound to JSON by Jackson 1.x through the @JsonProperty
 * keys. The class stores values exactly as received and does no parsing, formatting or validation.
 * Every field is boxed and may be null.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class TituloLocal {

  @JsonProperty("identificador")
  private Long identificador;

  @JsonProperty("nomePessoa")
  private String nomePessoa;

  /**
   * The tax number is kept as a String, so leading zeros and any punctuation in the JSON survive
   * unchanged. Nothing here checks its length or digits.
   */
  @JsonProperty("cpfCnpjPessoa")
  private String cpfCnpjPessoa;

  @JsonProperty("tipoDocumento")
  private String tipoDocumento;

  /**
   * All three dates are Long values copied straight from the JSON, and this class defines no unit
   * or time zone for them. Converting them is left to whoever reads them.
   */
  @JsonProperty("dataVencimento")
  private Long dataVencimento;

  @JsonProperty("dataEmissao")
  private Long dataEmissao;

  @JsonProperty("dataCompetencia")
  private Long dataCompetencia;

  @JsonProperty("observacao")
  private String observacao;

  /**
   * valor is a Double, so it carries binary floating-point rounding; sums built from it need
   * rounding before display or equality tests.
   */
  @JsonProperty("valor")
  private Double valor;

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public String getNomePessoa() {
    return nomePessoa;
  }

  public void setNomePessoa(String nomePessoa) {
    this.nomePessoa = nomePessoa;
  }

  public String getCpfCnpjPessoa() {
    return cpfCnpjPessoa;
  }

  public void setCpfCnpjPessoa(String cpfCnpjPessoa) {
    this.cpfCnpjPessoa = cpfCnpjPessoa;
  }

  public String getTipoDocumento() {
    return tipoDocumento;
  }

  public void setTipoDocumento(String tipoDocumento) {
    this.tipoDocumento = tipoDocumento;
  }

  public Long getDataVencimento() {
    return dataVencimento;
  }

  public void setDataVencimento(Long dataVencimento) {
    this.dataVencimento = dataVencimento;
  }

  public Long getDataEmissao() {
    return dataEmissao;
  }

  public void setDataEmissao(Long dataEmissao) {
    this.dataEmissao = dataEmissao;
  }

  public Long getDataCompetencia() {
    return dataCompetencia;
  }

  public void setDataCompetencia(Long dataCompetencia) {
    this.dataCompetencia = dataCompetencia;
  }

  public String getObservacao() {
    return observacao;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

  public Double getValor() {
    return valor;
  }

  public void setValor(Double valor) {
    this.valor = valor;
  }

}
