/*
 * Maps a row of CONTRATO_LOCACAO_BEM for JPA/Hibernate. It ties a value, a date range and a status
 * to an Equipamento asset, a contract item, a contract and a Bem, plus the billing events that
 * point back at it. The mapping annotations sit on the getters, so Hibernate reads and writes
 * every column through these getters and setters, and any logic added to them also runs on load
 * and flush. The sequence GEN_CONTRATO_LOCACAO_BEM supplies the key on first save, and the
 * timestamp version is checked on each update. Equality and hashing go through the asset alone,
 * and the annotation names are the labels under which properties appear in query and report
 * features.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTRATO_LOCACAO_BEM")
@QueryClassFinder(name = "Ativo do Contrato Locação")
@DinamycReportClass(name = "Ativo do Contrato Locacao")
public class ContratoLocacaoBem implements Serializable {

  /**
   * Null until the first save, when the sequence assigns it; equals and hashCode never read it, so
   * saving does not change how the instance compares.
   */
  private Long identificador;
  /**
   * Starts at 0.0 because VALOR_TOTAL is declared non-nullable, so a new row can be saved without
   * setting a value first.
   */
  private Double valorTotal = 0.0;
  private Equipamento ativo;
  /**
   * Starts as an empty list so callers can add events before the first save. Once the entity is
   * managed, change this list in place rather than passing a new one to the setter, because
   * Hibernate tracks the collection instance it loaded in order to delete orphans.
   */
  private List<EventoCobrancaLocacao> eventoCobrancaLocacao = new ArrayList<EventoCobrancaLocacao>();
  private Date dataInicial;
  private Date dataFinal;
  /**
   * New instances start at 0 unless a caller sets another value; ContratoLocacaoFuncao starts its
   * status at 1 instead.
   */
  private Short statusAtivo = 0;
  private Timestamp dataAtualizacao;
  private ItemContratoLocacao itemContratoLocacao;
	private ContratoLocacao contratoLocacao;
	private Bem bem;

  /**
   * JPA needs this no-argument constructor to build instances when it loads rows.
   */
  public ContratoLocacaoBem() {
  }

  @Id
  @Column(name = "ID_CONTRATO_LOCACAO_BEM", nullable = false)
  @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
  @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTRATO_LOCACAO_BEM")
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

  @ManyToOne(targetEntity = Equipamento.class, fetch = FetchType.LAZY)
  @JoinColumn(name = "ID_ATIVO")
  @QueryFieldsFinder(fields = {
      @QueryFieldFinder(field = "ativo.identificador", name = "Identificador(Ativo)"),
      @QueryFieldFinder(field = "ativo.nome", name = "Nome"),
      @QueryFieldFinder(field = "ativo.codigo", name = "Codigo")
  })
  @DinamycReportMethods(name = "Ativo")
  @ForeignKey(name = "FK_contrato_loc_bem_ativo")
  public Equipamento getAtivo() {
    return ativo;
  }

  public void setAtivo(Equipamento ativo) {
    this.ativo = ativo;
  }

  /**
   * The foreign key is owned by EventoCobrancaLocacao.contratoLocacaoBem, so an event added to
   * this list is linked in the database only once its own back-reference is set. The cascades
   * save, merge, refresh and delete events along with this row, and DELETE_ORPHAN deletes an event
   * removed from the list at the next flush.
   */
  @OneToMany(mappedBy = "contratoLocacaoBem", fetch = FetchType.LAZY)
  @Cascade(value = {CascadeType.DELETE_ORPHAN, CascadeType.ALL, CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
  @Fetch(FetchMode.SELECT)
  @DinamycReportMethods(name = "Evento Cobranca Locacao")
  public List<EventoCobrancaLocacao> getEventoCobrancaLocacao() {
    return eventoCobrancaLocacao;
  }

  public void setEventoCobrancaLocacao(List<EventoCobrancaLocacao> eventoCobrancaLocacao) {
    this.eventoCobrancaLocacao = eventoCobrancaLocacao;
  }

  /**
   * Stored as a date only, so any time of day in the value is dropped when written.
   */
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
    // Returns an empty string when no asset is set. On a detached instance whose lazy asset
    // was never loaded, reading the name can fail.
    String ret = ativo == null ? "" : ativo.getIdentificador() +" - " +ativo.getNome();
    
    return ret;
  }

  @Override()
  public boolean equals(Object other) {
    if (!(other instanceof ContratoLocacaoBem)) {
      return false;
    }
    ContratoLocacaoBem castOther = (ContratoLocacaoBem) other;
    // Two rows for the same asset compare equal even with different identifiers. Without an
    // asset, an instance is equal only to itself.
    if (ativo == null) {
      return this == other;
    }
    return ativo.equals(castOther.getAtivo());
  }

  @Override()
  public int hashCode() {
    // Hashes the asset only, matching equals, so the hash changes when the asset is replaced.
    // Keep instances out of hash-based collections across that change.
    return new HashCodeBuilder().append(ativo).toHashCode();
  }

  @Column(name = "STATUS_ATIVO")
  @DinamycReportMethods(name = "Status Ativo")
  public Short getStatusAtivo() {
    return statusAtivo;
  }

  public void setStatusAtivo(Short statusAtivo) {
    this.statusAtivo = statusAtivo;
  }

  /**
   * Hibernate sets this timestamp on insert and on every update and adds it to the update's
   * condition. An update from a copy still holding an older value then fails as stale instead of
   * silently overwriting the newer row.
   */
  @Version
  @Column(name = "data_atualizacao")
  @DinamycReportMethods(name = "Data Atualizacao")
  public Timestamp getDataAtualizacao() {
    return dataAtualizacao;
  }

  public void setDataAtualizacao(Timestamp dataAtualizacao) {
    this.dataAtualizacao = dataAtualizacao;
  }

  /**
   * The item, contract and Bem links each have their own lazy column, and setting one does not
   * fill the others.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "ID_ITEM_CONTRATO_LOCACAO")
  @DinamycReportMethods(name = "Item Contrato Locacao")
  @ForeignKey(name = "FK_CONTRATO_LOC_BEM_ID_ITEM")
  public ItemContratoLocacao getItemContratoLocacao() {
    return itemContratoLocacao;
  }

  public void setItemContratoLocacao(ItemContratoLocacao itemContratoLocacao) {
    this.itemContratoLocacao = itemContratoLocacao;
  }

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContratoLocacao.class)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@ForeignKey(name = "FK_CONT_LOCAC_BEM_CONTRA_LOCAC")
	@DinamycReportMethods(name = "Contrato Locacao")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Bem.class)
	@JoinColumn(name = "ID_BEM")
	@ForeignKey(name = "FK_CONTRATO_LOCACAO_BEM_BEM")
	@DinamycReportMethods(name = "Bem")
	public Bem getBem() {
		return bem;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}

}
