/*
 * JPA entity for one line of a TrocaSubComponenteAtivo, mapped to ITEM_TROCA_SUB_COMPONENTE. Each
 * line pairs two Coleta records, coletaFinal and coletaNova, with a TipoPontoControle and the
 * parent exchange, and all four are loaded lazily. Both Coleta references cascade every operation,
 * so the item drives their lifecycle, while the control-point type and the parent are only
 * referenced. Equality rests on the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "ITEM_TROCA_SUB_COMPONENTE")
@QueryClassFinder(name="Item Troca Sub Componente Ativo")
@DinamycReportClass(name="Item Troca Sub Componente Ativo")
public class ItemTrocaSubComponenteAtivo implements Serializable {

	private Long identificador;
	private Coleta coletaFinal;
	private Coleta coletaNova;
	private TipoPontoControle tipoPontoControle;
	private TrocaSubComponenteAtivo trocaSubComponenteAtivo;

	/**
	 * Empty constructor for JPA; every reference starts null and the id is assigned on first save.
	 */
	public ItemTrocaSubComponenteAtivo() {
	}

	@Id
	@Column(name = "ID_ITEM_TROCA_SUB_COMPONENTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TROCA_SUB_COMPONENTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * CascadeType.ALL means persisting, merging or deleting the item does the same to this Coleta,
	 * so deleting an item also deletes its final Coleta.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL })
	@JoinColumn(name = "ID_COLETA_FINAL")
	@DinamycReportMethods(name = "Coleta Final")
	@ForeignKey(name = "FK_ITEM_TROCA_SUB_COMP_COL_FI")
	public Coleta getColetaFinal() {
		return coletaFinal;
	}

	public void setColetaFinal(Coleta coletaFinal) {
		this.coletaFinal = coletaFinal;
	}

	/**
	 * Same cascade as the final reading: the new Coleta is saved and deleted together with this
	 * item.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL })
	@JoinColumn(name = "ID_COLETA_NOVA")
	@DinamycReportMethods(name = "Coleta Nova")
	@ForeignKey(name = "FK_ITEM_TROCA_SUB_COMP_COL_NO")
	public Coleta getColetaNova() {
		return coletaNova;
	}

	public void setColetaNova(Coleta coletaNova) {
		this.coletaNova = coletaNova;
	}

	/**
	 * No cascade here, so the control-point type must already be persistent when the item is
	 * saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@DinamycReportMethods(name = "Tipo Ponto de Controle")
	@ForeignKey(name = "FK_ITEM_TROCA_SUB_COMP_TIP_CO")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}

	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	/**
	 * Owning side of the link to the parent exchange; the foreign key column lives in this table.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TROCA_SUB_COMPONENTE_ATIVO")
	@DinamycReportMethods(name = "Troca Sub Componente Ativo")
	@ForeignKey(name = "FK_ITEM_TROCA_SUB_COMPO_TROCA")
	public TrocaSubComponenteAtivo getTrocaSubComponenteAtivo() {
		return trocaSubComponenteAtivo;
	}

	public void setTrocaSubComponenteAtivo(TrocaSubComponenteAtivo trocaSubComponenteAtivo) {
		this.trocaSubComponenteAtivo = trocaSubComponenteAtivo;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ItemTrocaSubComponenteAtivo))
			return false;
		ItemTrocaSubComponenteAtivo castOther = (ItemTrocaSubComponenteAtivo) other;

		// Identifiers are compared null-safely, so two items that both lack an id count as equal;
		// null and other classes are already rejected by the instanceof check.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
