/*
 * Maps one row of ITEM_MOVIMENTO_FOLHA as a Hibernate entity: an amount (valor) and a reference
 * quantity for an EventoColaborador inside a MovimentoFolha. It also links the row to the
 * pre-events it was generated from, its ItemMovimentoFolhaDec and ItemMovimentoRescisao
 * counterparts, negative-balance pre-events, and the attendance-certificate, vacation, time-clock
 * and hours-bank integration records that fed it. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through these getters and setters. Entity identity rests on the
 * sequence-generated identifier, and the cascade settings on each association decide what is
 * saved, merged or deleted along with the item.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_MOVIMENTO_FOLHA")
@QueryClassFinder(name = "ItemMovimentoFolha")
@DinamycReportClass(name = "Item Movimento Folha")
public class ItemMovimentoFolha implements Serializable {

	/**
	 * Null until Hibernate inserts the row and assigns the next GEN_ITEM_MOVIMENTO_FOLHA sequence
	 * value; equals and hashCode depend on it.
	 */
	private Long identificador;
	private Double referencia;
	private Short informarValor;
	private Double valor;
	private MovimentoFolha movimentoFolha;
	private EventoColaborador eventoColaborador;
	/**
	 * Two separate PreEventoColaborador links in different columns: the Ger link cascades save,
	 * merge and refresh only, while the Ori link cascades ALL, so deleting this item also deletes
	 * its origin pre-event.
	 */
	private PreEventoColaborador preEventoGer;
	private PreEventoColaborador preEventoOri;
	private Short geraFeriDecRec;
	private ItemMovimentoFolhaDec itemMovDec;
	private ItemMovimentoRescisao itemMovRescisao;
	
	/**
	 * Same split as the pre-event pair: the Dest link never cascades a delete, while the Orig link
	 * cascades ALL.
	 */
	private PreEventoSaldoNegativo preEvtSaldoSalDest; 
	private PreEventoSaldoNegativo preEvtSaldoSalOrig;
	
	private Short informarReferencia = 0;
	private ItemIntegracaoFeriasFolha itemFeriasFolha;
	
	private ItemIntegracaoAtestadoFolha itemAtestadoFolha;
	
	private List<ItemIntegracaoPontoFolha> itensPontoFolha;
	
	private List<ItemIntegracaoBdHoras> integracoes;
	private Double referenciaHora = 0.0;
	
	/**
	 * Sets non-null defaults so VALOR and INFORMAR_VALOR, both nullable=false, can be inserted
	 * without being set first, and so callers can add to the two lists without a null check; every
	 * entity reference starts null.
	 */
	public ItemMovimentoFolha() {
		this.valor = 0d;
		this.referencia = 0d;
		this.informarValor = 0;
		itensPontoFolha = new ArrayList<ItemIntegracaoPontoFolha>();
		geraFeriDecRec = 0;
		integracoes = new ArrayList<ItemIntegracaoBdHoras>();
	}
	
	@Id	
	@Column(name = "ID_ITEM_MOVIMENTO_FOLHA", nullable = false, unique=true)
	@GeneratedValue(generator = "sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MOVIMENTO_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder( field = "identificador", name="Identificador")})
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Normally filled by Hibernate; changing it on a stored item changes its equals and hashCode
	 * results.
	 */
	public void setIdentificador(Long idCor) {
		this.identificador = idCor;
	}
	
	@Column(name = "INFORMAR_VALOR",  nullable = false)
	@DinamycReportMethods (name="Informar Valor")
	public Short getInformarValor() {
		return informarValor;
	}

	public void setInformarValor(Short informarValor) {
		this.informarValor = informarValor;
	}
	
	@Column(name = "VALOR", nullable = false, scale =15, precision = 2)
	@DinamycReportMethods (name="Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Always returns an empty string, so logs and debuggers show nothing of the item's fields.
		return "";
	}
	
	/**
	 * The instanceof test accepts subclasses such as Hibernate proxies, and the getters are called
	 * rather than the fields so a proxy still yields its identifier. If either side is unsaved,
	 * Object identity decides: two new items with identical values are unequal, while two loaded
	 * copies of id 5 are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemMovimentoFolha))
			return false;
		ItemMovimentoFolha castOther = (ItemMovimentoFolha) other;

		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(),	castOther.getIdentificador()).isEquals();

	}


	/**
	 * Built only from the identifier, so every unsaved item shares one hash value; the value
	 * changes once an identifier is assigned, so an item put in a hash set before saving is no
	 * longer found by lookup afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	@Column(name = "referencia", scale =15, precision = 4)
	@DinamycReportMethods (name="Referencia")
	public Double getReferencia() {
		return referencia;
	}

	/**
	 * Null is turned into zero here, unlike setValor and setReferenciaHora: the conditional mixes
	 * int and Double, so it yields a double and setReferencia(null) stores 0.0; the non-null
	 * branch is unboxed only when the argument is non-null.
	 */
	public void setReferencia(Double referencia) {
		referencia = referencia == null ? 0 : referencia;
		this.referencia = referencia;
	}

	/**
	 * Lazy parent link; reading it outside an open Hibernate session raises a lazy-initialization
	 * error.
	 */
	@ManyToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA")
	@DinamycReportMethods (name="Movimento Folha")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_MOV")
	public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * Loaded eagerly with every item. Saving or merging the item also saves the event, but
	 * deleting the item leaves the event in place.
	 */
	@ManyToOne(targetEntity = EventoColaborador.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EVENTO_COLABORADOR")
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@DinamycReportMethods (name="Evento Colaborador")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_COL")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreEventoColaborador.class)
	@Cascade ({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "ID_PREV_EVENTO_GER")
	@DinamycReportMethods (name="Pre Evento Colaborador Gerador")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_GER")
	public PreEventoColaborador getPreEventoGer() {
		return preEventoGer;
	}

	public void setPreEventoGer(PreEventoColaborador preEvento) {
		this.preEventoGer = preEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreEventoColaborador.class)
	@Cascade ({CascadeType.ALL })
	@JoinColumn(name = "ID_PREV_EVENTO_orig")
	@DinamycReportMethods (name="Pre Evento Colaborador Origem")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_ORIG")
	public PreEventoColaborador getPreEventoOri() {
		return preEventoOri;
	}

	public void setPreEventoOri(PreEventoColaborador preEventoOri) {
		this.preEventoOri = preEventoOri;
	}

	/**
	 * Starts at 0 from the constructor and, unlike its neighbours, is not exposed to dynamic
	 * reports.
	 */
	@Column(name="GERA_FERI_DEC_REC")
	public Short getGeraFeriDecRec() {
		return geraFeriDecRec;
	}

	public void setGeraFeriDecRec(Short geraFeriDecRec) {
		this.geraFeriDecRec = geraFeriDecRec;
	}

	/**
	 * Owning side of the one-to-one: ItemMovimentoFolhaDec.itemOrigem is mappedBy this property,
	 * so only the value set here is written to ID_ITEM_MOV_DEC; set both sides to keep the objects
	 * in memory consistent.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoFolhaDec.class)
	@Cascade ({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@JoinColumn(name = "ID_ITEM_MOV_DEC")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_DEC")
	public ItemMovimentoFolhaDec getItemMovDec() {
		return itemMovDec;
	}

	public void setItemMovDec(ItemMovimentoFolhaDec itemMovDec) {
		this.itemMovDec = itemMovDec;
	}
	
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoRescisao.class)
	@Cascade ({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@JoinColumn(name = "ID_ITEM_MOV_REC")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_RES")
	public ItemMovimentoRescisao getItemMovRescisao() {
		return itemMovRescisao;
	}

	public void setItemMovRescisao(ItemMovimentoRescisao itemMovRescisao) {
		this.itemMovRescisao = itemMovRescisao;
	}

	@JoinColumn(name="id_pre_Evt_saldo_sal_dest")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreEventoSaldoNegativo.class)
	@Cascade ({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_PRE_EVE")
	public PreEventoSaldoNegativo getPreEvtSaldoSalDest() {
		return preEvtSaldoSalDest;
	}

	public void setPreEvtSaldoSalDest(PreEventoSaldoNegativo preEvtSaldoSalDest) {
		this.preEvtSaldoSalDest = preEvtSaldoSalDest;
	}

	
	@JoinColumn(name="id_pre_evt_saldo_sal_orig")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreEventoSaldoNegativo.class)
	@Cascade ({CascadeType.ALL })
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_PRE")
	public PreEventoSaldoNegativo getPreEvtSaldoSalOrig() {
		return preEvtSaldoSalOrig;
	}	

	public void setPreEvtSaldoSalOrig(PreEventoSaldoNegativo preEvtSaldoSalOrig) {
		this.preEvtSaldoSalOrig = preEvtSaldoSalOrig;
	}
	@Column(name="informar_referencia")
	@DinamycReportMethods (name="Informar Referencia")
	public Short getInformarReferencia() {
		return informarReferencia;
	}

	public void setInformarReferencia(Short informarReferencia) {
		this.informarReferencia = informarReferencia;
	}

	/**
	 * DELETE_ORPHAN plus ALL means deleting this item, or clearing this reference, removes the
	 * linked attendance-certificate integration record.
	 */
	@JoinColumn(name="id_item_atestado_folha")
	@DinamycReportMethods(name = "Integração Atestado Folha")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = ItemIntegracaoAtestadoFolha.class)
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_INTEG")
	public ItemIntegracaoAtestadoFolha getItemAtestadoFolha() {
		return itemAtestadoFolha;
	}

	public void setItemAtestadoFolha(ItemIntegracaoAtestadoFolha itemAtestadoFolha) {
		this.itemAtestadoFolha = itemAtestadoFolha;
	}
	
	
	/**
	 * Same cascade as the attendance link: the vacation integration record is deleted with the
	 * item or when it is dereferenced.
	 */
	@JoinColumn(name="id_item_folha_ferias")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ItemIntegracaoFeriasFolha.class)
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@DinamycReportMethods(name="Item Movimento FERIAS")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_FOLHA_FERIAS")
	public ItemIntegracaoFeriasFolha getItemFeriasFolha() {
		return itemFeriasFolha;
	}

	public void setItemFeriasFolha(ItemIntegracaoFeriasFolha itemFeriasFolha) {
		this.itemFeriasFolha = itemFeriasFolha;
	}
	
	/**
	 * Inverse side: the foreign key is written from each child's itemFolha, so a child added here
	 * must also have itemFolha pointing at this item. Delete-orphan removes children dropped from
	 * the list, and Hibernate rejects replacing this managed collection with a different list
	 * instance.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="itemFolha", cascade = { javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL })
	@Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Itens Integração Folha Ponto")
	public List<ItemIntegracaoPontoFolha> getItensPontoFolha() {
		return itensPontoFolha;
	}

	public void setItensPontoFolha(List<ItemIntegracaoPontoFolha> itensPontoFolha) {
		this.itensPontoFolha = itensPontoFolha;
	}

	/**
	 * Eager with FetchMode.SELECT: loading an item immediately runs a separate query for its
	 * hours-bank records. The same ownership and orphan-removal rules apply as for
	 * itensPontoFolha.
	 */
	@OneToMany(fetch=FetchType.EAGER, mappedBy="itemFolha", cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL})
	@Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Apuração Horas")
	public List<ItemIntegracaoBdHoras> getIntegracoes() {
		return integracoes;
	}

	public void setIntegracoes(List<ItemIntegracaoBdHoras> integracoes) {
		this.integracoes = integracoes;
	}

	@Column(name = "REFERENCIA_HORA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Referencia Hora")
	public Double getReferenciaHora() {
		return referenciaHora;
	}

	/**
	 * Stores null as given; only setReferencia turns null into zero.
	 */
	public void setReferenciaHora(Double referenciaHora) {
		this.referenciaHora = referenciaHora;
	}

}
