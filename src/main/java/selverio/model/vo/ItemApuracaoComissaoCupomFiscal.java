/*
 * Persists one row of ITEM_APURACAO_COMISSAO_CP holding a representative's figures inside an
 * ApuracaoComissaoCupomFiscal parent. These are the period sales total, the commission percentage
 * and value, separate cupom fiscal and NFC-e amounts, and an optional payment Titulo. The class
 * only stores these values: nothing here computes valorComissao from totalVendasPeriodo and
 * percComissao, so the caller must keep them consistent. All associations load lazily and the
 * mappings sit on the getters, giving property access. Equality and hashing use only the generated
 * identifier, while toString shows the representative's person name.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_APURACAO_COMISSAO_CP")
@QueryClassFinder(name = "Item Apuracao Comissao Cupom Fiscal")
@DinamycReportClass(name = "Item Apuracao Comissao Cupom Fiscal")
public class ItemApuracaoComissaoCupomFiscal implements Serializable {

	/**
	 * Assigned from sequence GEN_ITEM_APURACAO_COMISSAO_CP on first save and null before that.
	 */
	private Long identificador;
	private Representante representante;
	/**
	 * Zero defaults keep the non-null columns TOTAL_VENDAS_PERIODO, PERC_COMISSAO and
	 * VALOR_COMISSAO satisfied on a new item unless a setter stores null.
	 */
	private Double totalVendasPeriodo = 0.0;
	private Double percComissao = 0.0;
	private Double valorComissao = 0.0;
	private Titulo tituloPagamento;
	private ApuracaoComissaoCupomFiscal apuracaoComissaoCupomFiscal;
	private Double valorCupomFiscal = 0.0;
	private Double valorNFCe = 0.0;

	/**
	 * Hibernate needs this no-argument constructor to instantiate loaded rows.
	 */
	public ItemApuracaoComissaoCupomFiscal() {

	}

	@Id
	@Column(name = "ID_ITEM_APURACAO_COMISSAO_CP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_APURACAO_COMISSAO_CP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(targetEntity = Representante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ITEM_APURACAO_REPRESENANTE")
	public Representante getRepresentante() {
		return representante;
	}

	@Column(name = "TOTAL_VENDAS_PERIODO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Total Vendas Periodo")
	public Double getTotalVendasPeriodo() {
		return totalVendasPeriodo;
	}

	@Column(name = "PERC_COMISSAO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	@Column(name = "VALOR_COMISSAO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {
		return valorComissao;
	}

	/**
	 * Cascade ALL reaches the Titulo, so saving, merging or deleting this item does the same to
	 * its payment title. A Titulo shared with other rows would be deleted along with this item.
	 */
	@ManyToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE,  org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "ID_TITULO")
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_ITEM_APURACAO_TITULO")
	public Titulo getTituloPagamento() {
		return tituloPagamento;
	}

	/**
	 * This is the owning side of the parent link: setting this reference is what writes
	 * ID_APURACAO_COMISSAO_CP.
	 */
	@ManyToOne(targetEntity = ApuracaoComissaoCupomFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACAO_COMISSAO_CP")
	@DinamycReportMethods(name = "Apuracao Comissao Cupom Fiscal")
	@ForeignKey(name = "FK_ITEM_APURACAO_FATHER")
	public ApuracaoComissaoCupomFiscal getApuracaoComissaoCupomFiscal() {
		return apuracaoComissaoCupomFiscal;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	public void setTotalVendasPeriodo(Double totalVendasPeriodo) {
		this.totalVendasPeriodo = totalVendasPeriodo;
	}

	public void setPercComissao(Double percConsig) {
		this.percComissao = percConsig;
	}

	public void setValorComissao(Double valorConsig) {
		this.valorComissao = valorConsig;
	}

	public void setTituloPagamento(Titulo tituloPagamento) {
		this.tituloPagamento = tituloPagamento;
	}

	public void setApuracaoComissaoCupomFiscal(ApuracaoComissaoCupomFiscal apuracaoComissaoCupomFiscal) {
		this.apuracaoComissaoCupomFiscal = apuracaoComissaoCupomFiscal;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemApuracaoComissaoCupomFiscal))
			return false;
		ItemApuracaoComissaoCupomFiscal castOther = (ItemApuracaoComissaoCupomFiscal) other;
		// As in the other entities here, two unsaved instances with null identifiers compare
		// equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash shifts when the identifier is assigned, so do not rely on hash-based
		// collections across the first save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Each link in the representante, pessoa, nome chain is null-checked so a partially filled
		// item still prints, falling back to Object's default text. Because representante is lazy,
		// this call can trigger loading of that row and its person.
		return (getRepresentante() != null && getRepresentante().getPessoa() != null && getRepresentante().getPessoa().getNome() != null) ? getRepresentante().getPessoa().getNome() : super.toString();
	}

	/**
	 * This column is nullable, but the field still starts at 0.0, so new items write zero unless a
	 * caller sets null.
	 */
	@Column(name = "VALOR_CUPOM_FISCAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cupom Fiscal")
	public Double getValorCupomFiscal() {
		return valorCupomFiscal;
	}

	public void setValorCupomFiscal(Double valorCupomFiscal) {
		this.valorCupomFiscal = valorCupomFiscal;
	}

	/**
	 * Same nullable column with a 0.0 default as the cupom fiscal value, kept as a separate
	 * amount.
	 */
	@Column(name = "VALOR_NFCE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor NFCe")
	public Double getValorNFCe() {
		return valorNFCe;
	}

	public void setValorNFCe(Double valorNFCe) {
		this.valorNFCe = valorNFCe;
	}

}
