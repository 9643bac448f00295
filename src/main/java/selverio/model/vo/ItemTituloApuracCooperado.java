/*
 * Records one Titulo's balance within an ItemApuracaoValoresCooperados, mapped to
 * item_titulo_apurc_coop with an identifier from the GEN_ITEM_TIT_APURC_COOP sequence. A caller
 * can create it with the title and its balance, then attach it to the apuração item through
 * setItemApuracaoCooperado. Both references are lazy joins, and mappings sit on the getters.
 * Equality and hashing use the identifier alone, including when it is null.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_titulo_apurc_coop")
@QueryClassFinder(name = "Item titulos Apuração Cooperados")
@DinamycReportClass(name = "Item titulos apuração Cooperados")
public class ItemTituloApuracCooperado implements Serializable {

	private Long identificador;
	private ItemApuracaoValoresCooperados itemApuracaoCooperado;
	private Titulo titulo;
	private Double saldoTitulo;

	/**
	 * Sets the balance to 0.0 because saldo_titulo is mapped nullable = false.
	 */
	public ItemTituloApuracCooperado() {
		super();
		saldoTitulo = 0.0;
	}

	/**
	 * Leaves itemApuracaoCooperado unset; a null saldoTitulo passed here stays null against the
	 * not-null mapping of saldo_titulo.
	 */
	public ItemTituloApuracCooperado(Titulo titulo, Double saldoTitulo) {
		super();
		this.titulo = titulo;
		this.saldoTitulo = saldoTitulo;
	}

	@Id
	@Column(name = "ID_ITEM_TIT_APURC_COOP", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TIT_APURC_COOP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemApuracaoValoresCooperados.class)
	@JoinColumn(name = "id_item_apuracao_coop")
	@DinamycReportMethods(name = "Item Apuração Cooperados")
	@ForeignKey(name = "FK_ITEM_TIT_APURC_COOP_ITEM")
	public ItemApuracaoValoresCooperados getItemApuracaoCooperado() {
		return itemApuracaoCooperado;
	}

	public void setItemApuracaoCooperado(ItemApuracaoValoresCooperados itemApuracaoCooperado) {
		this.itemApuracaoCooperado = itemApuracaoCooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "id_titulo")
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_ITEM_TIT_APURC_COOP_TIT")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * Compares identifiers without a null check, and EqualsBuilder treats two nulls as equal, so
	 * any two unsaved instances are equal: e.g. null and null give true, 3 and 3 give true, null
	 * and 3 give false.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemTituloApuracCooperado))
			return false;
		ItemTituloApuracCooperado castOther = (ItemTituloApuracCooperado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier in line with equals, so all unsaved instances share one hash and a
	 * HashSet keeps only one of them.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "saldo_titulo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "saldo Titulo")
	public Double getSaldoTitulo() {
		return saldoTitulo;
	}

	public void setSaldoTitulo(Double saldoTitulo) {
		this.saldoTitulo = saldoTitulo;
	}

}
