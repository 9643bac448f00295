/*
 * Maps one row of ITEM_MOVIMENTO_DEC as a Hibernate entity: a value and reference tied to a
 * Salario13oColaborador and an EventoColaborador. It also holds a back-reference to the
 * ItemMovimentoFolha that owns the link through ID_ITEM_MOV_DEC. Numeric and Short fields default
 * to zero at declaration, and identity follows the same sequence-identifier rules as
 * ItemMovimentoFolha.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="ITEM_MOVIMENTO_DEC")
@DinamycReportClass(name="Item Movimento Ferias")
public class ItemMovimentoFolhaDec implements Serializable{

	
	
	/**
	 * Null until insertion assigns a value from the GEN_ITEM_MOVIMENTO_DEC sequence.
	 */
	private Long identificador;
	private Double referencia = 0.0;
	private Double valor = 0.0;
	private Short informarValor = 0;
	
	private Salario13oColaborador salarioDec;
	private EventoColaborador eventoColaborador;
	private ItemMovimentoFolha itemOrigem;
	
	private Short lancado = 0;
	
	
	/**
	 * The no-argument constructor JPA needs to instantiate loaded rows; the defaults come from the
	 * field initializers.
	 */
	public ItemMovimentoFolhaDec() {
		
	}
	
	@Id	
	@Column(name = "id_item_mov_dec")
	@GeneratedValue(generator = "sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MOVIMENTO_DEC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name="Identificador", field = "identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="referencia", scale=15, precision=2)
	public Double getReferencia() {
		return referencia;
	}
	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}
	
	@Column(name="valor", scale=15, precision=2, nullable=false)
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Column(name="informar_valor")
	public Short getInformarValor() {
		return informarValor;
	}
	
	public void setInformarValor(Short informarValor) {
		this.informarValor = informarValor;
	}
	
	@ManyToOne(fetch=FetchType.LAZY,targetEntity=Salario13oColaborador.class)
	@JoinColumn(name="id_salario_dec_colaborador")
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_DEC_SALARIO_D")
	public Salario13oColaborador getSalarioDec() {
		return salarioDec;
	}
	public void setSalarioDec(Salario13oColaborador ferCol) {
		this.salarioDec = ferCol;
	}
	
	/**
	 * Lazy here, whereas ItemMovimentoFolha loads its event eagerly. Saving or merging cascades to
	 * the event, but refresh and delete do not.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=EventoColaborador.class)
	@JoinColumn(name="id_evento_colaborador")
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.PERSIST, CascadeType.MERGE})
	@ForeignKey(name = "FK_ITEM_MOVIMENTO_DEC_EV")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}
	
	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	/**
	 * Inverse side of ItemMovimentoFolha.itemMovDec: setting this alone writes nothing to the
	 * database, because the link is stored only through that owning property.
	 */
	@OneToOne(mappedBy = "itemMovDec", fetch = FetchType.LAZY )
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.SAVE_UPDATE})
	public ItemMovimentoFolha getItemOrigem() {
		return itemOrigem;
	}	
	
	public void setItemOrigem(ItemMovimentoFolha itemOrigem) {
		this.itemOrigem = itemOrigem;
	}
	
	@Column(name="lancado")
	public Short getLancado() {
		return lancado;
	}
	
	public void setLancado(Short lancado) {
		this.lancado = lancado;
	}
	
	/**
	 * Uses the same rule as ItemMovimentoFolha.equals: Object identity while either identifier is
	 * null, identifier equality once both are saved.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemMovimentoFolhaDec))
			return false;
		ItemMovimentoFolhaDec castOther = (ItemMovimentoFolhaDec) other;

		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(),	castOther.getIdentificador()).isEquals();

	}


	/**
	 * Only the identifier feeds the hash, so it changes when an unsaved item is first persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
