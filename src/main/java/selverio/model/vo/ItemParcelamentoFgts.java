/*
 * Maps rows of ITEM_PARCELAMENTO_FGTS, each tying a lazily loaded Colaborador to three amounts:
 * valorFgts, valorUtilizado and saldo. It also has a generated id and a version stamp. Each setter
 * stores its value alone, and saldo is not derived from the other two, so whoever changes
 * valorUtilizado must also write saldo. For example, with valorFgts 1000.00 and valorUtilizado
 * 250.00, saldo keeps its last value until a caller sets 750.00.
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
 * Item Parcelamento Fgts.
 */
@Entity
@Table(name = "ITEM_PARCELAMENTO_FGTS")
@QueryClassFinder(name = "Item Parcelamento Fgts")
@DinamycReportClass(name = "Item Parcelamento Fgts")
public class ItemParcelamentoFgts implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	/**
	 * The three amounts start at 0.0, so a new item persists zeros, not nulls, for amounts never
	 * set.
	 */
	private Double valorFgts = 0.0;
	private Double valorUtilizado = 0.0;
	private Double saldo = 0.0;

	@Id
	@Column(name = "ID_ITEM_PARCELAMENTO_FGTS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PARCELAMENTO_FGTS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider sets this stamp and compares it on update; a stale copy fails to save instead
	 * of overwriting newer amounts.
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
	 * Lazy many-to-one through ID_COLABORADOR with a fixed constraint name; the collaborator's
	 * fields load only on access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ITEM_PARCELAM_FGTS_COLABORAD")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * All three amounts use 2 decimals, so arithmetic done on the Doubles is rounded only when
	 * stored.
	 */
	@Column(name = "VALOR_FGTS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Fgts")
	public Double getValorFgts() {
		return valorFgts;
	}

	public void setValorFgts(Double valorFgts) {
		this.valorFgts = valorFgts;
	}

	@Column(name = "VALOR_UTILIZADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Utilizado")
	public Double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(Double valorUtilizado) {
		this.valorUtilizado = valorUtilizado;
	}

	@Column(name = "SALDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo")
	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	@Override
	public String toString() {
		// Id 3 prints "Item Parcelamento Fgts: 3"; with no id, Object.toString is returned.
		return identificador == null ? super.toString() : "Item Parcelamento Fgts: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemParcelamentoFgts)) {
			return false;
		}
		ItemParcelamentoFgts castOther = (ItemParcelamentoFgts) other;
		// Getters are used so a proxy exposes its real id here.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends only on the id, which matches how equals treats saved items.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
