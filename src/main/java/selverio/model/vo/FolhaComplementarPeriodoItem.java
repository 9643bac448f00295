/*
 * Persists one item of a FolhaComplementarPeriodo in FOLHA_COMPLEME_PERIODO_ITEM: a
 * valorComplemento amount tied to a TipoCalculoEvento. This side owns both foreign keys, so
 * setFolhaComplementarPeriodo is what links an item to its parent in the database, while the
 * parent's list only mirrors it. Identity follows the sequence-generated identificador, and
 * dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Folha Complementar Periodo Item.
 */
@Entity
@Table(name = "FOLHA_COMPLEME_PERIODO_ITEM")
@QueryClassFinder(name = "Folha Complementar Periodo Item")
@DinamycReportClass(name = "Folha Complementar Periodo Item")
public class FolhaComplementarPeriodoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private TipoCalculoEvento tipoCalculoEvento;
	/**
	 * Starts at 0.0 so a new item persists a zero amount instead of null.
	 */
	private Double valorComplemento = 0.0;
	private FolhaComplementarPeriodo folhaComplementarPeriodo;

	@Id
	@Column(name = "ID_FOLHA_COMPLEME_PERIODO_ITEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FOLHA_COMPLEME_PERIODO_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider checks and refreshes this timestamp on each update, so an item changed by
	 * another transaction since it was loaded cannot be saved over.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_FOL_COM_PER_ITE_TIP_CAL_EVEN")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	@Column(name = "VALOR_COMPLEMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Complemento")
	public Double getValorComplemento() {
		return valorComplemento;
	}

	public void setValorComplemento(Double valorComplemento) {
		this.valorComplemento = valorComplemento;
	}

	/**
	 * This is the owning side of the parent's folhaComplementarPeriodoItem list: the
	 * ID_FOLHA_COMPLEMENTAR_PERIODO column is written from this property alone.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FolhaComplementarPeriodo.class)
	@JoinColumn(name = "ID_FOLHA_COMPLEMENTAR_PERIODO")
	@ForeignKey(name = "FK_FOL_COM_PER_ITE_FOL_COMP_PER")
	@DinamycReportMethods(name = "Folha Complementar Periodo")
	public FolhaComplementarPeriodo getFolhaComplementarPeriodo() {
		return folhaComplementarPeriodo;
	}

	/**
	 * Set this before saving, and also add the item to the parent's list if the same session will
	 * read that list, since neither side updates the other.
	 */
	public void setFolhaComplementarPeriodo(FolhaComplementarPeriodo folhaComplementarPeriodo) {
		this.folhaComplementarPeriodo = folhaComplementarPeriodo;
	}

	@Override
	public String toString() {
		// Identificador 5 prints as Folha Complementar Periodo Item: 5.
		return identificador == null ? super.toString() : "Folha Complementar Periodo Item: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FolhaComplementarPeriodoItem)) {
			return false;
		}
		FolhaComplementarPeriodoItem castOther = (FolhaComplementarPeriodoItem) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the identificador feeds the hash, so unsaved items all share one value and the
		// value changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
