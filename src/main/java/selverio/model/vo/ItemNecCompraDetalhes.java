/*
 * Maps one row of ITEM_NEC_COMPRA_DETALHES, a set of quantity and dimension figures tied lazily to
 * one NecessidadeCompra. Every numeric field starts at 0.0, so a new instance persists zeros for
 * anything not set. Hibernate uses property access through the annotated getters, sets the
 * timestamp version for optimistic locking and draws the id from a sequence. equals and hashCode
 * compare that id alone.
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
 * Item Nec Compra Detalhes.
 */
@Entity
@Table(name = "ITEM_NEC_COMPRA_DETALHES")
@QueryClassFinder(name = "Item Nec Compra Detalhes")
@DinamycReportClass(name = "Item Nec Compra Detalhes")
public class ItemNecCompraDetalhes implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NecessidadeCompra necessidadeCompra;
	/**
	 * The 0.0 defaults apply only to new instances. A setter given null replaces them, and because
	 * access goes through the setters, loading a row with a null column leaves the field null.
	 */
	private Double quantidade = 0.0;
	private Double qtdReferencia = 0.0;
	private Double comprimento = 0.0;
	private Double altura = 0.0;
	private Double largura = 0.0;
	private Double volume = 0.0;

	@Id
	@Column(name = "ID_ITEM_NEC_COMPRA_DETALHES", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NEC_COMPRA_DETALHES")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets and compares this timestamp on every update. An update from a session holding
	 * an older value fails instead of overwriting a newer change.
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

	/**
	 * ForeignKey only names the constraint that Hibernate emits when it generates the schema. It
	 * does not change how the lazy link loads.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NecessidadeCompra.class)
	@JoinColumn(name = "ID_NECESSIDADE_COMPRA")
	@ForeignKey(name = "FK_ITEM_NEC_COMP_DETA_NEC_COMP")
	@DinamycReportMethods(name = "Necessidade Compra")
	public NecessidadeCompra getNecessidadeCompra() {
		return necessidadeCompra;
	}

	public void setNecessidadeCompra(NecessidadeCompra necessidadeCompra) {
		this.necessidadeCompra = necessidadeCompra;
	}

	/**
	 * Precision 15 and scale 2 shape the column Hibernate generates, allowing up to 13 digits
	 * before the point and 2 after. There, 1234.567 keeps only two decimals, while the Double in
	 * memory is not rounded.
	 */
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

	/**
	 * Volume is stored independently of the three dimensions and nothing here computes it. For 2.0
	 * by 0.5 by 0.3, the caller must set 0.3 itself.
	 */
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
		return identificador == null ? super.toString() : "Item Nec Compra Detalhes: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNecCompraDetalhes)) {
			return false;
		}
		ItemNecCompraDetalhes castOther = (ItemNecCompraDetalhes) other;
		// When either id is null, the objects are compared by reference, so a saved and an unsaved
		// instance with the same figures are unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash alike, and the hash moves once the sequence assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
