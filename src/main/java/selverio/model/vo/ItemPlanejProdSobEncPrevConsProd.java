/*
 * Maps one row of table ITE_PLA_PRO_SOB_ENC_PRE_CON to an entity holding six numeric measures, an
 * optimistic-lock timestamp and a sequence-generated key. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the accessor pairs, not the
 * fields. Equality, hashing and the text form all rest on the key alone, so an instance behaves
 * differently before and after its first persist.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

/**
 * Item Planej Prod Sob Enc Prev Cons Prod.
 */
@Entity
@Table(name = "ITE_PLA_PRO_SOB_ENC_PRE_CON")
@QueryClassFinder(name = "Item Planej Prod Sob Enc Prev Cons Prod")
@DinamycReportClass(name = "Item Planej Prod Sob Enc Prev Cons Prod")
public class ItemPlanejProdSobEncPrevConsProd implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The measures start at 0.0, so a new instance stores zeros rather than nulls unless a setter
	 * is handed null.
	 */
	private Double quantidade = 0.0;
	private Double qtdReferencia = 0.0;
	private Double comprimento = 0.0;
	private Double altura = 0.0;
	private Double largura = 0.0;
	private Double volume = 0.0;

	/**
	 * The key stays null until the entity is persisted. The provider then draws it from sequence
	 * GEN_ITE_PLA_PRO_SOB_ENC_PRE_CON through the generator named "sequence".
	 */
	@Id
	@Column(name = "ID_ITE_PLA_PRO_SOB_ENC_PRE_CON", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITE_PLA_PRO_SOB_ENC_PRE_CON")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Drives optimistic locking. The provider sets this timestamp on each update and checks the
	 * old value in that update, so a write from a stale copy fails instead of overwriting newer
	 * data.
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

	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "QTD_REFERENCIA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Qtd Referencia")
	public Double getQtdReferencia() {
		return qtdReferencia;
	}

	public void setQtdReferencia(Double qtdReferencia) {
		this.qtdReferencia = qtdReferencia;
	}

	@Column(name = "COMPRIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Comprimento")
	public Double getComprimento() {
		return comprimento;
	}

	public void setComprimento(Double comprimento) {
		this.comprimento = comprimento;
	}

	@Column(name = "ALTURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Altura")
	public Double getAltura() {
		return altura;
	}

	public void setAltura(Double altura) {
		this.altura = altura;
	}

	@Column(name = "LARGURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Largura")
	public Double getLargura() {
		return largura;
	}

	public void setLargura(Double largura) {
		this.largura = largura;
	}

	@Column(name = "VOLUME", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@Override
	public String toString() {
		// With no key this falls back to Object.toString, which calls the overridden hashCode. A
		// null key hashes to 629, so the text ends in "@275". Key 42 gives "Item Planej Prod Sob
		// Enc Prev Cons Prod: 42".
		return identificador == null ? super.toString() : "Item Planej Prod Sob Enc Prev Cons Prod: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemPlanejProdSobEncPrevConsProd)) {
			return false;
		}
		ItemPlanejProdSobEncPrevConsProd castOther = (ItemPlanejProdSobEncPrevConsProd) other;
		// The other key is read through its getter, not the field, so a lazily loaded proxy of
		// this class still supplies its key.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 with multiplier 37. A null key gives 17 × 37 = 629, and key
		// 5 gives 629 + 5 = 634. The hash therefore changes when persisting assigns the key, so an
		// unsaved instance placed in a hash-based set is not found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
