/*
 * A Hibernate entity for one item of a Recisao, stored in ITEM_MOVIMENTO_RESCISAO. It holds a
 * value, a reference amount, several Short flags and a short CAMPO code. It links to an
 * EventoColaborador, to its Recisao, to an ItemMovimentoFolha that points back at it, to an
 * ItemIntegracaoFeriasFolha and to a list of ItemIntegracaoBdHoras rows. The mapping annotations
 * sit on the getters, so Hibernate reads and writes state through the getter/setter pairs.
 * Equality and hashing use the generated identificador; before the first save, equality falls back
 * to object identity.
 */
package selverio.model.vo;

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
@Table(name = "ITEM_MOVIMENTO_RESCISAO")
@DinamycReportClass(name = "Item Movimento Rescisão")
public class ItemMovimentoRescisao implements Serializable {

	/**
	 * Null until the first save fills it from the sequence gen_item_mov_rescisao; equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	/**
	 * Starts at 0.0 because the valor and referencia columns are non-null, so a new item can be
	 * saved without calling these setters.
	 */
	private Double valor = 0.0;
	private Double referencia = 0.0;
	private EventoColaborador eventoColaborador;
	private Recisao recisao;
	private ItemMovimentoFolha itemOrigem;	
	/**
	 * The flags are Shorts rather than booleans; a new item starts with informarValor 1 and
	 * lancado, compoeMediaRescisao and descartarContabilizacao 0.
	 */
	private Short informarValor = 1;
	private Short lancado = 0;
	private String campo;
	private Short compoeMediaRescisao = 0;
	private ItemIntegracaoFeriasFolha itemFeriasRescisao;
	private Short descartarContabilizacao = 0;
	/**
	 * Starts as an empty list, so a new item's getter does not return null; when an item is
	 * loaded, Hibernate puts its own persistent collection here.
	 */
	private List<ItemIntegracaoBdHoras> integracoesBdHoras = new ArrayList<ItemIntegracaoBdHoras>();
	private String textoRescisao;
	
	@Id
	@Column(name = "ID_ITEM_MOV_RESCISAO")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_mov_rescisao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(scale = 15, precision = 2, name = "valor", nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(scale = 15, precision = 2, name = "referencia", nullable = false)
	@DinamycReportMethods(name = "referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}

	/**
	 * Lazy, so the EventoColaborador loads on first access. Saving, persisting or merging this
	 * item passes the same operation to the linked EventoColaborador.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=EventoColaborador.class)
	@JoinColumn(name = "ID_EVENTO_COLABORADOR")
	@DinamycReportMethods(name="Evento Colaborador")
	@Cascade ( { CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE } )
	@ForeignKey(name="FK_ITEM_MOVIM_RESC_EV_COL")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	/**
	 * This link has no cascade, so the Recisao is not saved through this item and has to be
	 * persisted on its own.
	 */
	@JoinColumn(name = "id_recisao")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Recisao.class)
	@DinamycReportMethods(name = "Recisao")
	@ForeignKey(name="FK_ITEM_MOVIM_RESC_RESC")
	public Recisao getRecisao() {
		return recisao;
	}

	public void setRecisao(Recisao recisao) {
		this.recisao = recisao;
	}

	/**
	 * The inverse side: ItemMovimentoFolha holds the foreign key through its itemMovRescisao
	 * property. Calling only this setter writes no link to the database.
	 */
	@OneToOne(mappedBy="itemMovRescisao", fetch=FetchType.LAZY)		
	@Cascade({CascadeType.SAVE_UPDATE,CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Item Movimento Rescisao")
	public ItemMovimentoFolha getItemOrigem() {
		return itemOrigem;
	}

	public void setItemOrigem(ItemMovimentoFolha itemOrigem) {
		this.itemOrigem = itemOrigem;
	}

	@Column(name = "INFORMAR_VALOR")
	@DinamycReportMethods(name = "informar valor")
	public Short getInformarValor() {
		return informarValor;
	}

	public void setInformarValor(Short informarValor) {
		this.informarValor = informarValor;
	}
	
	@Column(name="lancado")
	@DinamycReportMethods(name="Lancado")
	public Short getLancado() {
		return lancado;
	}

	public void setLancado(Short lancado) {
		this.lancado = lancado;
	}

	/**
	 * Two saved items are equal when their identificadores match. If either id is null, it uses
	 * Object.equals, so an unsaved item equals only itself, even when another unsaved item has the
	 * same fields.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemMovimentoRescisao))
			return false;
		ItemMovimentoRescisao castOther = (ItemMovimentoRescisao) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id, so an unsaved item hashes as a null id. The hash changes once the
	 * sequence assigns an id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Transient
	public String getTextoRescisao() {
		// Replaces a null text with a single space and stores it back in the field, so this getter
		// never returns null and its first call can change the object's state.
		textoRescisao = textoRescisao == null ? " " : textoRescisao;
		return textoRescisao;
	}

	public void setTextoRescisao(String textoRescisao) {
		this.textoRescisao = textoRescisao;
	}
	
	/**
	 * Holds at most 5 characters.
	 */
	@Column(name="CAMPO", length=5)
	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}
	
	@Column(name="compoe_media_rescisao")
	@DinamycReportMethods(name="Compoem ")
	public Short getCompoeMediaRescisao() {
		return compoeMediaRescisao;
	}

	public void setCompoeMediaRescisao(Short compoeMediaRescisao) {
		this.compoeMediaRescisao = compoeMediaRescisao;
	}

	/**
	 * With CascadeType.ALL, saving, merging, refreshing and deleting this item also applies to the
	 * linked ItemIntegracaoFeriasFolha.
	 */
	@JoinColumn(name = "id_item_ferias_rescisao")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ItemIntegracaoFeriasFolha.class)
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@DinamycReportMethods(name = "Item Movimento FERIAS")
	@ForeignKey(name="FK_ITEM_MOVIM_RESC_ITEM")
	public ItemIntegracaoFeriasFolha getItemFeriasRescisao() {
		return itemFeriasRescisao;
	}

	public void setItemFeriasRescisao(ItemIntegracaoFeriasFolha itemFeriasRescisao) {
		this.itemFeriasRescisao = itemFeriasRescisao;
	}

	@Column(name="descartar_contabilizacao")
	@DinamycReportMethods(name="Descartar Contabilização")
	public Short getDescartarContabilizacao() {
		return descartarContabilizacao;
	}

	public void setDescartarContabilizacao(Short descartarContabilizacao) {
		this.descartarContabilizacao = descartarContabilizacao;
	}
	
	/**
	 * ItemIntegracaoBdHoras.itemRecisao owns this link. The list is loaded eagerly, by a separate
	 * select rather than a join. With cascade ALL and DELETE_ORPHAN, removing an element from the
	 * list deletes that row on flush.
	 */
	@OneToMany(fetch=FetchType.EAGER, mappedBy="itemRecisao", cascade={javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL})
	@Fetch(value=FetchMode.SELECT)
	@Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE,CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@DinamycReportMethods(name="Apuração Horas")
	public List<ItemIntegracaoBdHoras> getIntegracoesBdHoras() {
		return integracoesBdHoras;
	}

	public void setIntegracoesBdHoras(List<ItemIntegracaoBdHoras> integracoesBdHoras) {
		this.integracoesBdHoras = integracoesBdHoras;
	}

}
