/*
 * JPA entity for one unit of measure offered for a product, with its conversion factor, an active
 * flag and an update timestamp, mapped to ITEM_UNIDADE_MEDIDA. Its identity is the linked
 * UnidadeMedida rather than the database id. Entries are therefore told apart by unit, and an
 * entry also compares equal to a bare UnidadeMedida.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_UNIDADE_MEDIDA")
@DinamycReportClass(name = "Item Unid. Medida")
public class ItemUnidadeMedida implements Serializable {

	private Long identificador;
	private UnidadeMedida unidadeMedida;
	private Produto produto;
	/**
	 * Defaults to 0.0 so the not-null FATOR_CONVERSAO column can be written before a factor is
	 * set.
	 */
	private Double fatorConversao = 0.;
	/**
	 * Whether the unit is in use for the product (1) or not (0); new units start in use.
	 */
	private Short ativo = 1;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_ITEM_UNIDADE_MEDIDA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_UNIDADE_MEDIDA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "FATOR_CONVERSAO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_UNIDADE_MED_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_ITEM_UNIDADE_MED_UM")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@Override
	public boolean equals(Object other) {
		// Delegates to the unit, so item.equals(unit) is true when the item's unit equals that
		// unit; this branch needs the unit to be set.
		if (other instanceof UnidadeMedida) {
			return getUnidadeMedida().equals(other);
		}

		// Past the UnidadeMedida case, an item without a unit equals nothing, not even itself.
		if (getUnidadeMedida() == null || other == null) {
			return false;
		}
		if (other instanceof ItemUnidadeMedida) {
			ItemUnidadeMedida castOther = (ItemUnidadeMedida) other;
			// Equal when the units are equal, whatever the id, product or factor; for example, two
			// rows for the same unit on different products compare equal.
			return getUnidadeMedida().equals(castOther.getUnidadeMedida());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the unit to stay consistent with equals; the unit must be set before hashing,
		// otherwise this throws NullPointerException.
		return getUnidadeMedida().hashCode();
	}

	@Override
	public String toString() {
		// Renders the unit symbol and the factor, so a unit with sigla "CX" and factor 12.0 prints
		// "CX - 12.0"; it reads the field directly and needs the unit set.
		return unidadeMedida.getSigla() + " - " + getFatorConversao();
	}
	
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
