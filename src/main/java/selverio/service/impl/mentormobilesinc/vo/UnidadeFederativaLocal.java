/*
 * Represents a federative unit, holding an id, a two-part code in sigla and a country id, bound to
 * JSON by Jackson 1.x and to XML by XStream. The XML element is named UnidadeFederativa, with a
 * capital U, unlike the lower-case aliases of the other classes.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("UnidadeFederativa")
public class UnidadeFederativaLocal {

  @XStreamAlias("identificador")
  @JsonProperty("identificador")
  private Long identificador;

  @XStreamAlias("sigla")
  @JsonProperty("sigla")
  private String sigla;

  /**
   * idPais is a String, whereas the other ids in these beans are Long. The JSON must send it in a
   * form that binds to a string.
   */
  @XStreamAlias("idPais")
  @JsonProperty("idPais")
  private String idPais;

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  public String getSigla() {
    return sigla;
  }

  public void setSigla(String sigla) {
    this.sigla = sigla;
  }

  public String getIdPais() {
    return idPais;
  }

  public void setIdPais(String idPais) {
    this.idPais = idPais;
  }
}
