/*
 * Maps one row of NFCE_TOTALIZADORES holding fourteen Double amounts, all with scale 2: nine Total
 * columns, the ICMS calculation base and four Inf columns. The class holds no association and
 * computes nothing; every setter only stores its own field. Equality and hashing use only the
 * generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_TOTALIZADORES.
 */
@Entity
@Table(name = "NFCE_TOTALIZADORES")
@QueryClassFinder(name = "NFCe Totalizadores")
@DinamycReportClass(name = "NFCe Totalizadores")
public class NFCeTotalizadores implements Serializable {

	private Long identificador;
	/**
	 * Each amount starts at 0.0, so summing over a new instance does not throw on unboxing; a null
	 * column on load replaces the default with null.
	 */
	private Double valorTotalNFe = 0.0;
	private Double valorFreteInf = 0.0;
	private Double valorTotalDosProdutosServicos = 0.0;
	private Double valorSeguroInf = 0.0;
	private Double valorTotalFrete = 0.0;
	private Double valorTotalPIS = 0.0;
	private Double valorTotalICMS = 0.0;
	private Double valorTotalCOFINS = 0.0;
	private Double baseCalculoICMS = 0.0;
	private Double valorDespAcessoriasInf = 0.0;
	private Double valorDescontoInf = 0.0;
	private Double valorTotalSeguro = 0.0;
	private Double valorTotalDespAcessorias = 0.0;
	private Double valorTotalDesconto = 0.0;

	/**
	 * Assigned from sequence GEN_NFCE_TOTALIZADORES on persist and null before that; with mapping
	 * on getters, JPA fills it through setIdentificador.
	 */
	@Id
	@Column(name = "ID_NFCE_TOTALIZADORES")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_TOTALIZADORES")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Precision 15 and scale 2 describe the column; the Double itself keeps any fraction, so a sum
	 * such as 0.1 + 0.2 is held as 0.30000000000000004, not 0.30.
	 */
	@Column(name = "VALOR_TOTAL_NFE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total NFe")
	public Double getValorTotalNFe() {
		return valorTotalNFe;
	}

	public void setValorTotalNFe(Double valorTotalNFe) {
		this.valorTotalNFe = valorTotalNFe;
	}

	/**
	 * Each Inf column and its Total counterpart are separate properties: setting valorFreteInf
	 * leaves valorTotalFrete untouched, and the same holds for the SeguroInf, DespAcessoriasInf
	 * and DescontoInf pairs.
	 */
	@Column(name = "VALOR_FRETE_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete Inf")
	public Double getValorFreteInf() {
		return valorFreteInf;
	}

	public void setValorFreteInf(Double valorFreteInf) {
		this.valorFreteInf = valorFreteInf;
	}

	@Column(name = "VALOR_TOTAL_PROD_SERVICOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Dos Produtos Servicos")
	public Double getValorTotalDosProdutosServicos() {
		return valorTotalDosProdutosServicos;
	}

	public void setValorTotalDosProdutosServicos(Double valorTotalDosProdutosServicos) {
		this.valorTotalDosProdutosServicos = valorTotalDosProdutosServicos;
	}

	@Column(name = "VALOR_SEGURO_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Seguro Inf")
	public Double getValorSeguroInf() {
		return valorSeguroInf;
	}

	public void setValorSeguroInf(Double valorSeguroInf) {
		this.valorSeguroInf = valorSeguroInf;
	}

	@Column(name = "VALOR_TOTAL_FRETE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Frete")
	public Double getValorTotalFrete() {
		return valorTotalFrete;
	}

	public void setValorTotalFrete(Double valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}

	@Column(name = "VALOR_TOTAL_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total PIS")
	public Double getValorTotalPIS() {
		return valorTotalPIS;
	}

	public void setValorTotalPIS(Double valorTotalPIS) {
		this.valorTotalPIS = valorTotalPIS;
	}

	@Column(name = "VALOR_TOTAL_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total ICMS")
	public Double getValorTotalICMS() {
		return valorTotalICMS;
	}

	public void setValorTotalICMS(Double valorTotalICMS) {
		this.valorTotalICMS = valorTotalICMS;
	}

	@Column(name = "VALOR_TOTAL_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total COFINS")
	public Double getValorTotalCOFINS() {
		return valorTotalCOFINS;
	}

	public void setValorTotalCOFINS(Double valorTotalCOFINS) {
		this.valorTotalCOFINS = valorTotalCOFINS;
	}

	/**
	 * Stored apart from valorTotalICMS; neither setter derives one from the other.
	 */
	@Column(name = "BASE_CALCULO_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Calculo ICMS")
	public Double getBaseCalculoICMS() {
		return baseCalculoICMS;
	}

	public void setBaseCalculoICMS(Double baseCalculoICMS) {
		this.baseCalculoICMS = baseCalculoICMS;
	}

	@Column(name = "VALOR_DESP_ACESSORIAS_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desp Acessorias Inf")
	public Double getValorDespAcessoriasInf() {
		return valorDespAcessoriasInf;
	}

	public void setValorDespAcessoriasInf(Double valorDespAcessoriasInf) {
		this.valorDespAcessoriasInf = valorDespAcessoriasInf;
	}

	@Column(name = "VALOR_DESCONTO_INF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Inf")
	public Double getValorDescontoInf() {
		return valorDescontoInf;
	}

	public void setValorDescontoInf(Double valorDescontoInf) {
		this.valorDescontoInf = valorDescontoInf;
	}

	@Column(name = "VALOR_TOTAL_SEGURO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Seguro")
	public Double getValorTotalSeguro() {
		return valorTotalSeguro;
	}

	public void setValorTotalSeguro(Double valorTotalSeguro) {
		this.valorTotalSeguro = valorTotalSeguro;
	}

	@Column(name = "VALOR_TOTAL_DESP_ACESSORIAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Desp Acessorias")
	public Double getValorTotalDespAcessorias() {
		return valorTotalDespAcessorias;
	}

	public void setValorTotalDespAcessorias(Double valorTotalDespAcessorias) {
		this.valorTotalDespAcessorias = valorTotalDespAcessorias;
	}

	@Column(name = "VALOR_TOTAL_DESCONTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Desconto")
	public Double getValorTotalDesconto() {
		return valorTotalDesconto;
	}

	public void setValorTotalDesconto(Double valorTotalDesconto) {
		this.valorTotalDesconto = valorTotalDesconto;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A reference compared with itself is equal, even while unsaved.
		if (this == other) {
			return true;
		}
		if (!(other instanceof NFCeTotalizadores)) {
			return false;
		}
		NFCeTotalizadores castOther = (NFCeTotalizadores) other;
		// Any unsaved argument is unequal to a different instance, whatever its amounts.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only identifiers count: totals 3 and 3 are equal even if every amount differs, and an
		// unsaved receiver against 3 compares null with 3, giving false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone; the value changes once persist assigns it, so an instance
		// hashed into a set while unsaved is lost there after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the identifier, the text null when unsaved.
		return String.valueOf(getIdentificador());
	}
}
