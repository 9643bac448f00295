/*
 * Maps ITEM_AP_VLR_FGTS_COLABORAD to a JPA entity that records, for one Colaborador, a base amount
 * and a value amount under an ItemApuracaoVlrFgtsPeriodo; both amounts are two-decimal Doubles
 * starting at zero. This class is the owning side of the parent's itensColaboradores list, so
 * ID_ITEM_APURACAO is written from the itemApuracao property here, not from the parent's list.
 * Both links load lazily, a Timestamp version column guards concurrent updates, and equality and
 * hashing use only the generated identificador.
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
 * Item Ap Vlr Fgts Colaborador.
 */
@Entity
@Table(name = "ITEM_AP_VLR_FGTS_COLABORAD")
@QueryClassFinder(name = "Item Ap Vlr Fgts Colaborador")
@DinamycReportClass(name = "Item Ap Vlr Fgts Colaborador")
public class ItemApVlrFgtsColaborador implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * The provider sets this value and advances it on each update. A write from a copy read before
	 * another update fails with an optimistic-lock error rather than overwriting that update.
	 */
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	/**
	 * Both amounts start at 0.0, so a new item reads zero rather than null until a setter stores
	 * null.
	 */
	private Double baseFgts = 0.0;
	private Double vlrFgts = 0.0;
	private ItemApuracaoVlrFgtsPeriodo itemApuracao;

	@Id
	@Column(name = "ID_ITEM_AP_VLR_FGTS_COLABORAD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_AP_VLR_FGTS_COLABORAD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The Colaborador is lazy and is fetched on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ITEM_AP_VLR_FGTS_COLAB_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Stored with scale 2, so extra decimals computed in the Double are not kept in the column.
	 */
	@Column(name = "BASE_FGTS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Fgts")
	public Double getBaseFgts() {
		return baseFgts;
	}

	public void setBaseFgts(Double baseFgts) {
		this.baseFgts = baseFgts;
	}

	@Column(name = "VLR_FGTS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vlr Fgts")
	public Double getVlrFgts() {
		return vlrFgts;
	}

	public void setVlrFgts(Double vlrFgts) {
		this.vlrFgts = vlrFgts;
	}

	/**
	 * This property is the owning side of the parent's mappedBy="itemApuracao". It must be set for
	 * the child to be linked when saved, because adding the child to the parent's list alone
	 * writes no ID_ITEM_APURACAO.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemApuracaoVlrFgtsPeriodo.class)
	@JoinColumn(name = "ID_ITEM_APURACAO")
	@ForeignKey(name = "FK_ITE_AP_VLR_FGT_COL_ITEM_APUR")
	@DinamycReportMethods(name = "Item Apuracao")
	public ItemApuracaoVlrFgtsPeriodo getItemApuracao() {
		return itemApuracao;
	}

	public void setItemApuracao(ItemApuracaoVlrFgtsPeriodo itemApuracao) {
		this.itemApuracao = itemApuracao;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Ap Vlr Fgts Colaborador: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemApVlrFgtsColaborador)) {
			return false;
		}
		ItemApVlrFgtsColaborador castOther = (ItemApVlrFgtsColaborador) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The value changes from 629 (null id) to one derived from the id when the entity is
		// persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
