/*
 * Maps a row of CONTRATO_LOCACAO_FUNCAO, recording a Funcao with a quantity, value, description,
 * date range and status against a contract item. The annotations sit on the getters, so Hibernate
 * works through these accessors, and the key comes from the GEN_CONTRATO_LOCACAO_FUNCAO sequence
 * on first save. Equality, hashing and the inherited toString all depend on that key, so an
 * instance behaves differently before and after it is saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTRATO_LOCACAO_FUNCAO")
@QueryClassFinder(name = "Contrato Locacao Funcao")
@DinamycReportClass(name = "Contrato Locacao Funcao")
public class ContratoLocacaoFuncao implements Serializable {

  private Long identificador;
  private Double valorTotal = 0.0;
  private Date dataInicial;
  private Date dataFinal;
  /**
   * New instances start at 1 unless a caller sets another value.
   */
  private Short statusAtivo = 1;
  private ItemContratoLocacao itemContratoLocacao;
  /**
   * Defaults to 0.0 because the quantidade column is declared non-nullable, so a new row saves
   * without setting it.
   */
  private Double quantidade = 0.0;
  private Funcao funcao;
  private String descricao;

  /**
   * The no-argument constructor is what JPA uses to instantiate loaded rows.
   */
  public ContratoLocacaoFuncao() {
  }

  @Id
  @Column(name = "ID_CONTRATO_LOCACAO_FUNCAO", nullable = false)
  @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
  @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTRATO_LOCACAO_FUNCAO")
  public Long getIdentificador() {
    return identificador;
  }

  public void setIdentificador(Long identificador) {
    this.identificador = identificador;
  }

  @Column(name = "VALOR_TOTAL", scale = 15, precision = 6, nullable = false)
  @DinamycReportMethods(name = "Valor Total")
  public Double getValorTotal() {
    return valorTotal;
  }

  public void setValorTotal(Double valorTotal) {
    this.valorTotal = valorTotal;
  }

  @Temporal(TemporalType.DATE)
  @Column(name = "DATA_INICIAL")
  @DinamycReportMethods(name = "Data Inicial")
  public Date getDataInicial() {
    return dataInicial;
  }

  public void setDataInicial(Date dataInicial) {
    this.dataInicial = dataInicial;
  }

  @Temporal(TemporalType.DATE)
  @Column(name = "DATA_FINAL")
  @DinamycReportMethods(name = "Data Final")
  public Date getDataFinal() {
    return dataFinal;
  }

  public void setDataFinal(Date dataFinal) {
    this.dataFinal = dataFinal;
  }

  @Override()
  public String toString() {
    // Object.toString prints the class name and the hex of hashCode(), which here hashes the
    // identifier, so the text of an instance changes once it is saved.
    return super.toString();
  }

  @Override()
  public boolean equals(Object obj) {
    if (!(obj instanceof ContratoLocacaoFuncao)) {
      return false;
    }
    // Identifiers are compared only when both sides have one. For example, two separately loaded
    // objects with id 5 are equal, while a comparison involving an unsaved instance falls back to
    // Object.equals, so that instance equals only itself.
    if ((getIdentificador() != null) && (((ContratoLocacaoFuncao) obj).getIdentificador() != null)) {
      ContratoLocacaoFuncao castOther = (ContratoLocacaoFuncao) obj;
      return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }
    return super.equals(obj);
  }

  @Override()
  public int hashCode() {
    // Hashes only the identifier, so the hash changes when the first save assigns it. Add
    // instances to hash-based collections only after they are saved, or they cannot be found there
    // afterwards.
    return new HashCodeBuilder().append(getIdentificador()).toHashCode();
  }

  @Column(name = "STATUS_ATIVO")
  @DinamycReportMethods(name = "Status Ativo")
  public Short getStatusAtivo() {
    return statusAtivo;
  }

  public void setStatusAtivo(Short statusAtivo) {
    this.statusAtivo = statusAtivo;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ID_ITEM_CONTRATO_LOCACAO")
  @DinamycReportMethods(name = "Item Contrato Locacao")
  @ForeignKey(name = "FK_CONTRATO_LOC_FUNC_ITEM_CONTR")
  public ItemContratoLocacao getItemContratoLocacao() {
    return itemContratoLocacao;
  }

  public void setItemContratoLocacao(ItemContratoLocacao itemContratoLocacao) {
    this.itemContratoLocacao = itemContratoLocacao;
  }

  /**
   * Defaults to 0.0 in the field, matching the non-nullable column.
   */
  @Column(name = "quantidade", precision = 6, scale = 15, nullable = false)
  @DinamycReportMethods(name = "Quantidade")
  public Double getQuantidade() {
    return quantidade;
  }

  public void setQuantidade(Double quantidade) {
    this.quantidade = quantidade;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ID_FUNCAO")
  @DinamycReportMethods(name = "Funcao")
  @ForeignKey(name = "FK_CONTRATO_LOC_FUNCAO_FUNCAO")
  public Funcao getFuncao() {
    return funcao;
  }

  public void setFuncao(Funcao funcao) {
    this.funcao = funcao;
  }

  /**
   * The length of 100 sizes the column when the schema is generated; the setter does not shorten
   * longer text.
   */
  @Column(name = "DESCRICAO", length = 100)
  @DinamycReportMethods(name = "Descricao")
  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

}
