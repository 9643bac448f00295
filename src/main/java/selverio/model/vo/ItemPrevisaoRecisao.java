/*
 * Maps one row of item_previsao_recisao, which links a Colaborador to a PrevisaoRecisao and stores
 * the separate monetary components of that item, from vacation and FGTS amounts to net and grand
 * totals, as Double columns. The class holds values only; no method derives one amount from
 * another, so totals such as vlrTotalGeral or vlrTotalFgts must be set by the caller. The mapping
 * annotations are on the getters, so the provider uses the accessor pairs. Equality and hashing
 * rest on the generated identificador.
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
@Table(name = "item_previsao_recisao")
@QueryClassFinder(name = "Item Previsão de Rescisão")
@DinamycReportClass(name = "Item Previsão de Rescisão")
public class ItemPrevisaoRecisao implements Serializable {

	/**
	 * Null until the provider assigns it from GEN_ITEM_PREV_RECISAO on persist; equals and
	 * hashCode read it.
	 */
	private Long identificador;
	/**
	 * All amounts start at zero, so an item that is never set persists 0 rather than null. Columns
	 * declared non-null depend on this unless a setter stores null.
	 */
	private Double vlrFerias = 0d;
	private Double vlrDec = 0d;
	private Double vlrFgts = 0d;
	private Double saldoFgts = 0d;
	private Double vlrMultaFgts = 0d;
	private Double vlrInss = 0d;
	private Double vlrLiquido = 0d;
	private Double vlrTotalGeral = 0d;
	/**
	 * Both links are lazy many-to-one references. Several items can share one previsao or one
	 * colaborador.
	 */
	private PrevisaoRecisao previsao;
	private Colaborador colaborador;
	private Double vlrAvisoIndenizado = 0d;
	private Double saldoSalario = 0d;
	private Double vlrTotalFgts = 0d;
	private Double vlrSalarioNominal = 0d;
	private Double vlrFeriasIndenizadas = 0d;
	private Double vlrDecimoTerceiroIndenizado = 0d;

	/**
	 * Leaves saldoFgts at zero, the same value as its initializer. Its column saldo_fgts is
	 * declared non-null.
	 */
	public ItemPrevisaoRecisao() {
		this.saldoFgts = 0d;
	}

	@Id
	@Column(name = "ID_ITEM_PREV_RECISAO", nullable = false, unique = true)
	@GeneratedValue ( generator = "sequence" ,
			strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence" , sequenceName = "GEN_ITEM_PREV_RECISAO")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field ="identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="vlr_ferias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Ferias")
	public Double getVlrFerias() {
		return vlrFerias;
	}
	public void setVlrFerias(final Double vlrFerias) {
		this.vlrFerias = vlrFerias;
	}

	@Column(name="vlr_dec", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Decimo Terceiro")
	public Double getVlrDec() {
		return vlrDec;
	}
	public void setVlrDec(final Double vlrDec) {
		this.vlrDec = vlrDec;
	}

	@Column(name="vlr_fgts", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Fgts")
	public Double getVlrFgts() {
		return vlrFgts;
	}
	public void setVlrFgts(final Double vlrFgts) {
		this.vlrFgts = vlrFgts;
	}

	@Column(name="vlr_multa_fgts", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Multa Fgts")
	public Double getVlrMultaFgts() {
		return vlrMultaFgts;
	}
	public void setVlrMultaFgts(final Double vlrMultaFgts) {
		this.vlrMultaFgts = vlrMultaFgts;
	}

	@Column(name="vlr_inss", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Inss")
	public Double getVlrInss() {
		return vlrInss;
	}
	public void setVlrInss(final Double vlrInss) {
		this.vlrInss = vlrInss;
	}

	@Column(name="vlr_liquido", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Liquido")
	public Double getVlrLiquido() {
		return vlrLiquido;
	}
	public void setVlrLiquido(final Double vlrLiquido) {
		this.vlrLiquido = vlrLiquido;
	}

	@Column(name="vlr_total_geral", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Total Geral")
	public Double getVlrTotalGeral() {
		return vlrTotalGeral;
	}
	public void setVlrTotalGeral(final Double vlrTotalGeral) {
		this.vlrTotalGeral = vlrTotalGeral;
	}

	/**
	 * The foreign key lives in this table's id_previsao_rescisao column. With LAZY fetch the
	 * getter can return a proxy that is loaded on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PrevisaoRecisao.class)
	@JoinColumn(name = "id_previsao_rescisao")
	@DinamycReportMethods(name = "Previsao Rescisão")
	@ForeignKey(name = "FK_ITEM_PREVISAO_RECISAO_PREVIS")
	public PrevisaoRecisao getPrevisao() {
		return previsao;
	}
	public void setPrevisao(final PrevisaoRecisao previsao) {
		this.previsao = previsao;
	}

	/**
	 * Lazy as well. The join column is not declared non-null, so an item can be stored without a
	 * colaborador.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_PREVISAO_RECISAO_COLABO")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(final Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Equality is by identificador only. An unsaved item (null id) is equal only to itself,
	 * so distinct new items stay distinct in a set.
	 */
	@Override
	public boolean equals(final Object other) {
		// The identity check runs first, so an unsaved item still equals itself despite the
		// null-id rule below.
		if (this == other)
			return true;
		if (!(other instanceof ItemPrevisaoRecisao))
			return false;
		ItemPrevisaoRecisao castOther = (ItemPrevisaoRecisao) other;
		// Trace: ids 8 and 8 give true. Ids 8 and null, or two different unsaved items, give
		// false.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
	// Equal ids hash alike, matching equals. Unsaved items share one hash, and setting the id
	// changes the hash of an item already in a hash-based collection.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	/**
	 * Declared non-null. It relies on the zero default unless a setter passes null.
	 */
	@Column(name = "vlr_Aviso_indenizado", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Aviso Indenizado")
	public Double getVlrAvisoIndenizado() {
		return vlrAvisoIndenizado;
	}

	public void setVlrAvisoIndenizado(Double vlrAvisoIndenizado) {
		this.vlrAvisoIndenizado = vlrAvisoIndenizado;
	}

	@Column(name = "saldo_salario", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Saldo Salario")
	public Double getSaldoSalario() {
		return saldoSalario;
	}

	public void setSaldoSalario(Double saldoSalario) {
		this.saldoSalario = saldoSalario;
	}

	/**
	 * A stored value in its own right. Nothing in this class sums vlrFgts, saldoFgts or
	 * vlrMultaFgts into it.
	 */
	@Column(name = "vlr_total_fgts", scale = 15, precision = 2)
	@DinamycReportMethods(name = "vlr_total_fgts")
	public Double getVlrTotalFgts() {
		return vlrTotalFgts;
	}

	public void setVlrTotalFgts(final Double vlrTotalFgts) {
		this.vlrTotalFgts = vlrTotalFgts;
	}

	/**
	 * Mapped with two decimal places, while the earlier amounts use a different scale and
	 * precision pair. Values round differently across these columns.
	 */
	@Column(name = "vlr_salario_nominal", scale = 15, precision = 2)
	public Double getVlrSalarioNominal() {
		return vlrSalarioNominal;
	}

	public void setVlrSalarioNominal(Double vlrSalarioNominal) {
		this.vlrSalarioNominal = vlrSalarioNominal;
	}

	@Column(name = "vlr_ferias_indenizadas", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vlr Ferias Indenizadas")
	public Double getVlrFeriasIndenizadas() {
		return vlrFeriasIndenizadas;
	}

	public void setVlrFeriasIndenizadas(Double vlrFeriasIndenizadas) {
		this.vlrFeriasIndenizadas = vlrFeriasIndenizadas;
	}

	/**
	 * Declared non-null, like vlr_Aviso_indenizado and saldo_fgts.
	 */
	@Column(name = "vlr_decimo_terceiro_indenizado", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vlr Decimo Terceiro Indenizado")
	public Double getVlrDecimoTerceiroIndenizado() {
		return vlrDecimoTerceiroIndenizado;
	}

	public void setVlrDecimoTerceiroIndenizado(Double vlrDecimoTerceiroIndenizado) {
		this.vlrDecimoTerceiroIndenizado = vlrDecimoTerceiroIndenizado;
	}

	/**
	 * Set to zero by both the initializer and the constructor. This keeps the non-null saldo_fgts
	 * column filled for a new item.
	 */
	@Column(name = "saldo_fgts", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Saldo FGTS")
    public Double getSaldoFgts() {
        return saldoFgts;
    }
    /**
     * Accepts null without a check. A null here would conflict with the non-null column when the
     * item is flushed.
     */
    public void setSaldoFgts(Double saldoFgts) {
        this.saldoFgts = saldoFgts;
    }
}
