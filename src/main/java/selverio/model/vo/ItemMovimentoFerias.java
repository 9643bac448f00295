/*
 * Maps one row of ITEM_MOVIMENTO_FERIAS as a JPA entity that links a FeriasColaborador to an
 * EventoColaborador, carrying a value, a provisioned value, a reference amount and three Short
 * flags. It owns a list of ItemIntegracaoFeriasFolha children, whose rows point back to it.
 * Saving, merging or deleting an item cascades to both its event and its children, so the whole
 * group persists and is removed together. The constructor and field initialisers give every scalar
 * and the list a starting value, so nothing is null before use.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="ITEM_MOVIMENTO_FERIAS")
@DinamycReportClass(name = "Item Movimento Ferias")
public class ItemMovimentoFerias implements Serializable {

	private Long identificador;
	private Double referencia;
	private Double valor = 0.0;
	private Short informarValor;
	private FeriasColaborador ferias;
	private EventoColaborador eventoColaborador;
	private Short lancado;
	/**
	 * Starts as an empty ArrayList so callers can add children without a null check.
	 */
	private List<ItemIntegracaoFeriasFolha> itensFolhaFerias;
	private Short ratearValores;
	private Double valorProvisionado = 0.0;
	
	/**
	 * Sets referencia to 0.0 and each flag to 0, and creates the empty children list; valor and
	 * valorProvisionado already start at 0.0 from their initialisers.
	 */
	public ItemMovimentoFerias() {
		this.referencia =0.0;
		this.informarValor=0;
		this.itensFolhaFerias = new ArrayList<ItemIntegracaoFeriasFolha>();
		this.ratearValores=0;
		this.lancado = 0;
	}
	
	@Id
	@Column(name = "id_item_mov_ferias")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MOVIMENTO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "referencia", scale = 15, precision = 2)
	@DinamycReportMethods(name = "referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}
	
	/**
	 * Non-nullable, which the 0.0 initialiser satisfies unless setValor(null) is called.
	 */
	@Column(name = "valor", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Column(name = "informar_valor")
	@DinamycReportMethods(name = "Informar Valor")
	public Short getInformarValor() {
		return informarValor;
	}

	public void setInformarValor(Short informarValor) {
		this.informarValor = informarValor;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FeriasColaborador.class)
	@JoinColumn(name = "id_ferias_colaborador")
	@DinamycReportMethods(name = "Ferias ")
	@ForeignKey(name="FK_ITEM_MOVIMENTO_FERIAS_COLABO")
	public FeriasColaborador getFerias() {
		return ferias;
	}

	public void setFerias(FeriasColaborador ferias) {
		this.ferias = ferias;
	}
	
	/**
	 * Compares by identifier only when both sides have one; if either side is unsaved it falls
	 * back to Object.equals, so for example a saved item with id 7 and an unsaved copy of it are
	 * not equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemMovimentoFerias))
			return false;
		ItemMovimentoFerias castOther = (ItemMovimentoFerias) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}
	
	/**
	 * HashCodeBuilder gives the same value to every item whose id is null, and the same value to
	 * any two items with equal ids, so the result stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Cascade ALL on this many-to-one means persisting, merging or deleting the item is applied to
	 * its EventoColaborador as well, so deleting an item also deletes the event it references.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=EventoColaborador.class, cascade={CascadeType.ALL, CascadeType.REMOVE})
	@JoinColumn(name="ID_EVENTO_COLABORADOR")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE})
	@ForeignKey(name="FK_ITEM_MOVIMENTO_FERIAS_EVENTO")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	/**
	 * Unlike the other getters, it has no report label, so it is mapped but not named for dynamic
	 * reports.
	 */
	@Column(name="lancado")
	public Short getLancado() {
		return lancado;
	}

	public void setLancado(Short lancado) {
		this.lancado = lancado;
	}

	/**
	 * mappedBy itemFerias makes each child's itemFerias field the owner of the link, so a child
	 * added here is stored against this item only if that field points back; DELETE_ORPHAN deletes
	 * children removed from the list, and FetchMode.SELECT reads the list in its own query on
	 * first access.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="itemFerias", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, 
			org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value=FetchMode.SELECT)
	@DinamycReportMethods(name="Itens Integração Folha Ferias")
	public List<ItemIntegracaoFeriasFolha> getItensFolhaFerias() {
		return itensFolhaFerias;
	}
	
	public void setItensFolhaFerias(List<ItemIntegracaoFeriasFolha> itensFolhaFerias) {
		this.itensFolhaFerias = itensFolhaFerias;
	}

	@Column(name="ratear_valores")
	@DinamycReportMethods(name="Ratear Valores")
	public Short getRatearValores() {
		return ratearValores;
	}

	public void setRatearValores(Short ratearValores) {
		this.ratearValores = ratearValores;
	}

	/**
	 * Like valor, it starts at 0.0, but this column accepts null.
	 */
	@Column(name = "VALOR_PROVISIONADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Provisionado")
	public Double getValorProvisionado() {
		return valorProvisionado;
	}

	public void setValorProvisionado(Double valorProvisionado) {
		this.valorProvisionado = valorProvisionado;
	}

}
