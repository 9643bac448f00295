/*
 * Represents a client's billing unit with its name, state registration, state, city and client
 * ids, bound both to JSON by Jackson 1.x and to XML by XStream. The class-level alias names the
 * XML element unidade. Every field alias repeats the Java field name, so the JSON and XML shapes
 * match.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * XStream applies these aliases only when the class's annotations are processed or autodetected.
 * Otherwise the element takes the fully qualified class name.
 */
@XStreamAlias("unidade")
public class UnidadeFatClienteLocal {

  @XStreamAlias("identificador")
  @JsonProperty("identificador")
  private Long identificador;

  @XStreamAlias("nome")
  @JsonProperty("nome")
  private String nome;

  @XStreamAlias("inscEstadual")
  @JsonProperty("inscEstadual")
  private String inscEstadual;

  /**
   * The state and city are stored only as ids. Resolving them to UnidadeFederativaLocal or a city
   * object happens outside this bean.
   */
  @XStreamAlias("idUFUnidadeFat")
  @JsonProperty("idUFUnidadeFat")
  private Long idUFUnidadeFat;

  @XStreamAlias("idCidadeUnidadeFat")
  @JsonProperty("idCidadeUnidadeFat")
  private Long idCidadeUnidadeFat;

  /**
   * idCliente is the only link back to the owning client, and it may be null if the source omits
   * it.
   */
  @XStreamAlias("idCliente")
  @JsonProperty("idCliente")
  private Long idCliente;

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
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

  public Long getIdCliente() {
    return idCliente;
  }

  public void setIdCliente(Long idCliente) {
    this.idCliente = idCliente;
  }

  public Long getIdCidadeUnidadeFat() {
    return idCidadeUnidadeFat;
  }

  public void setIdCidadeUnidadeFat(Long idCidadeUnidadeFat) {
    this.idCidadeUnidadeFat = idCidadeUnidadeFat;
  }
}
