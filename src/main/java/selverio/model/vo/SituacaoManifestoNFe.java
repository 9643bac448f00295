/*
 * Maps rows of siuacao_manifesto_nfe: an identifier, a description of up to 100 characters and a
 * short event code that starts at 0. The identifier has no generator, so the caller assigns it.
 * Equality and hashing go by the identifier, and toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@QueryClassFinder(name = "Situacao Manifesto Nfe")
@Table(name = "siuacao_manifesto_nfe")
@DinamycReportClass(name = "Situacao Manifesto Nfe")
public class SituacaoManifestoNFe
  implements Serializable
{

  private Long identificador;
  private String descricao;
  private Short codEvento;

  /**
   * Sets codEvento to 0, so a new instance stores 0 in cod_evento unless the value is changed.
   */
  public SituacaoManifestoNFe()
  {
    codEvento = Short.valueOf((short) 0);
  }

  @Id
  @Column(name = "ID_siuacao_manifesto_nfe")
  @QueryFieldsFinder(fields = {
  @QueryFieldFinder(field = "identificador", name = "Identificador")
})
  @DinamycReportMethods(name = "Identificador")
  public Long getIdentificador()
  {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  @DinamycReportMethods(name = "Descricao")
  @Column(name = "descricao", length = 100)
  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  @DinamycReportMethods(name = "Codigo Evento")
  @Column(name = "cod_evento")
  public Short getCodEvento() {
    return codEvento;
  }

  public void setCodEvento(Short codEvento) {
    this.codEvento = codEvento;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof SituacaoManifestoNFe)) {
      return false;
    }
    SituacaoManifestoNFe vo = (SituacaoManifestoNFe)obj;
    // When both identifiers are set, they decide equality: 3 and 3 give true. Otherwise
    // Object.equals applies, so only the same instance matches.
    if ((getIdentificador() != null) && (vo.getIdentificador() != null)) {
      return new EqualsBuilder().append(getIdentificador(), vo.getIdentificador()).isEquals();
    }
    return super.equals(obj);
  }

  public int hashCode()
  {
    // The hash uses only the identifier, so keep the identifier fixed while the instance sits in a
    // hash-based collection.
    return new HashCodeBuilder().append(getIdentificador()).toHashCode();
  }

  public String toString() {
    return descricao;
  }
}
