/*
 * Maps one row of table SECF_outras_inf_lucro_presum as a JPA entity tied one-to-one to a SpedEcf.
 * It holds Double amounts, several in pairs whose names end in Anterior, plus two Short
 * indicators. Because @Id sits on a getter, JPA reads and writes state through the getters and
 * setters. Each getter also carries a DinamycReportMethods label, and the id getter carries a
 * QueryFieldsFinder entry. equals, hashCode and toString all derive from identificador, so their
 * results differ before and after a save assigns the id.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Implements Serializable with no serialVersionUID declared, so the JVM computes one from the
 * class shape, and adding or removing members changes it.
 */
@Entity
@Table(name = "SECF_outras_inf_lucro_presum")
@QueryClassFinder(name = "Sped ECF - Outras Informacoes Lucro Presumido")
@DinamycReportClass(name = "Sped ECF - Outras Informacoes Lucro Presumido")
public class SecfOutrasInformacoesLucroPresumido implements Serializable {

	/**
	 * Null until the entity is persisted and the sequence supplies a value; equals, hashCode and
	 * toString all branch on or depend on whether it is null.
	 */
	private Long identificador;
	/**
	 * Owning side of the one-to-one link: the mapping on getSpedEcf places the id_sped_ecf column
	 * in this entity's own table.
	 */
	private SpedEcf spedEcf;
	/**
	 * Every amount starts at 0.0 rather than null, so a freshly built instance already has values
	 * for the not-null columns vr_receitas and vr_aliq_red; the setters still accept null, which
	 * replaces that default.
	 */
	private Double valorCapitalAnterior = 0.0;
	private Double valorCapital = 0.0;
	private Double valorEstoqueAnterior = 0.0;
	private Double valorEstoque = 0.0;
	private Double valorCaixaAnterior = 0.0;
	private Double valorCaixa = 0.0;
	private Double valorAplicFinanceiraAnterior = 0.0;
	private Double valorAplicFinanceira = 0.0;
	private Double valorContasReceberAnterior = 0.0;
	private Double valorContasReceber = 0.0;
	private Double valorContasPagarAnterior = 0.0;
	private Double valorContasPagar = 0.0;
	private Double valorCompraMercadoria = 0.0;
	private Double valorCompraAtivo = 0.0;
	private Double valorReceitas = 0.0;
	private Double valorTotalAtivo = 0.0;
	private Double valorFolhaAliquotaReduzida = 0.0;
	private Double valorAliquotaReduzida = 0.0;
	/**
	 * Indicators default to 0 and are stored as plain numeric codes; nothing in this class limits
	 * which Short values may be set.
	 */
	private Short indicadorRegimeApuracao = 0;
	private Short indicadorAvaliacaoEstoque = 0;

	/**
	 * JPA instantiates the entity through a no-argument constructor when loading rows, so this one
	 * has to remain even if other constructors are added.
	 */
	public SecfOutrasInformacoesLucroPresumido() {

	}

	@Id
	@Column(name = "ID_SECF_outras_inf_lucro_presum", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_outras_inf_lucro_presu")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY fetch means a loaded entity may hold a proxy here, whose state loads on first access
	 * and needs an open persistence context; the join column is declared not null, so a SpedEcf
	 * has to be set before the row is inserted.
	 */
	@OneToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf", nullable = false)
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_OUTRAS_INF_LUC_PRE_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Each amount column names its database column explicitly, so renaming the Java property
	 * leaves the column name unchanged; the same scale and precision attributes repeat on every
	 * amount.
	 */
	@Column(name = "VR_CAPITAL_ANT", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Capital Anterior")
	public Double getValorCapitalAnterior() {
		return valorCapitalAnterior;
	}

	public void setValorCapitalAnterior(Double valorCapitalAnterior) {
		this.valorCapitalAnterior = valorCapitalAnterior;
	}

	@Column(name = "VR_CAPITAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Capital")
	public Double getValorCapital() {
		return valorCapital;
	}

	public void setValorCapital(Double valorCapital) {
		this.valorCapital = valorCapital;
	}

	@Column(name = "VR_Estoque_ant", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Estoque Anterior ")
	public Double getValorEstoqueAnterior() {
		return valorEstoqueAnterior;
	}

	public void setValorEstoqueAnterior(Double valorEstoqueAnterior) {
		this.valorEstoqueAnterior = valorEstoqueAnterior;
	}

	@Column(name = "vr_estoque", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Estoque")
	public Double getValorEstoque() {
		return valorEstoque;
	}

	public void setValorEstoque(Double valorEstoque) {
		this.valorEstoque = valorEstoque;
	}

	@Column(name = "vr_caixa_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Caixa Anterior")
	public Double getValorCaixaAnterior() {
		return valorCaixaAnterior;
	}

	public void setValorCaixaAnterior(Double valorCaixaAnterior) {
		this.valorCaixaAnterior = valorCaixaAnterior;
	}

	@Column(name = "vr_caixa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Caixa")
	public Double getValorCaixa() {
		return valorCaixa;
	}

	public void setValorCaixa(Double valorCaixa) {
		this.valorCaixa = valorCaixa;
	}

	@Column(name = "vr_aplic_financ_ant", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aplicacao Financeira Anterior")
	public Double getValorAplicFinanceiraAnterior() {
		return valorAplicFinanceiraAnterior;
	}

	public void setValorAplicFinanceiraAnterior(Double valorAplicFinanceiraAnterior) {
		this.valorAplicFinanceiraAnterior = valorAplicFinanceiraAnterior;
	}

	@Column(name = "vr_aplic_financ", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aplicacao Financeira")
	public Double getValorAplicFinanceira() {
		return valorAplicFinanceira;
	}

	public void setValorAplicFinanceira(Double valorAplicFinanceira) {
		this.valorAplicFinanceira = valorAplicFinanceira;
	}

	@Column(name = "vr_contas_rec_ant", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Contas Receber Anterior ")
	public Double getValorContasReceberAnterior() {
		return valorContasReceberAnterior;
	}

	public void setValorContasReceberAnterior(Double valorContasReceberAnterior) {
		this.valorContasReceberAnterior = valorContasReceberAnterior;
	}

	@Column(name = "vr_contas_rec", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Contas a Receber")
	public Double getValorContasReceber() {
		return valorContasReceber;
	}

	public void setValorContasReceber(Double valorContasReceber) {
		this.valorContasReceber = valorContasReceber;
	}

	@Column(name = "vr_contas_pag_ant", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Contas a Pagar Anterior")
	public Double getValorContasPagarAnterior() {
		return valorContasPagarAnterior;
	}

	public void setValorContasPagarAnterior(Double valorContasPagarAnterior) {
		this.valorContasPagarAnterior = valorContasPagarAnterior;
	}

	@Column(name = "vr_contas_pag", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Contas a Pagar")
	public Double getValorContasPagar() {
		return valorContasPagar;
	}

	public void setValorContasPagar(Double valorContasPagar) {
		this.valorContasPagar = valorContasPagar;
	}

	@Column(name = "vr_compra_mercadoria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Compras Mercadorias ")
	public Double getValorCompraMercadoria() {
		return valorCompraMercadoria;
	}

	public void setValorCompraMercadoria(Double valorCompraMercadoria) {
		this.valorCompraMercadoria = valorCompraMercadoria;
	}

	@Column(name = "vr_compra_ativos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Compras Ativo ")
	public Double getValorCompraAtivo() {
		return valorCompraAtivo;
	}

	public void setValorCompraAtivo(Double valorCompraAtivo) {
		this.valorCompraAtivo = valorCompraAtivo;
	}

	/**
	 * Unlike most amount columns, vr_receitas is declared not null, so calling
	 * setValorReceitas(null) on an entity that is then saved conflicts with the column definition.
	 */
	@Column(name = "vr_receitas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Receitas")
	public Double getValorReceitas() {
		return valorReceitas;
	}

	public void setValorReceitas(Double valorReceitas) {
		this.valorReceitas = valorReceitas;
	}

	@Column(name = "vr_total_ativo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Ativo ")
	public Double getValorTotalAtivo() {
		return valorTotalAtivo;
	}

	public void setValorTotalAtivo(Double valorTotalAtivo) {
		this.valorTotalAtivo = valorTotalAtivo;
	}

	@Column(name = "vr_folha_aliq_red", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Folha Aliquota Reduzida")
	public Double getValorFolhaAliquotaReduzida() {
		return valorFolhaAliquotaReduzida;
	}

	public void setValorFolhaAliquotaReduzida(Double valorFolhaAliquotaReduzida) {
		this.valorFolhaAliquotaReduzida = valorFolhaAliquotaReduzida;
	}

	/**
	 * vr_aliq_red is also declared not null in this table, whereas the column of the same name in
	 * the lucro real table carries no such flag.
	 */
	@Column(name = "vr_aliq_red", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Aliquota Reduzida")
	public Double getValorAliquotaReduzida() {
		return valorAliquotaReduzida;
	}

	public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
		this.valorAliquotaReduzida = valorAliquotaReduzida;
	}

	/**
	 * No length or nullable attributes are given, so the column takes provider defaults; an
	 * indicator that was never set stores the field's default of 0.
	 */
	@Column(name = "ind_regime_apuracao")
	@DinamycReportMethods(name = "Indicador Regime Apuracao")
	public Short getIndicadorRegimeApuracao() {
		return indicadorRegimeApuracao;
	}

	public void setIndicadorRegimeApuracao(Short indicadorRegimeApuracao) {
		this.indicadorRegimeApuracao = indicadorRegimeApuracao;
	}

	@Column(name = "ind_aval_estoque")
	@DinamycReportMethods(name = "Indicador Avaliacao Estoque")
	public Short getIndicadorAvaliacaoEstoque() {
		return indicadorAvaliacaoEstoque;
	}

	public void setIndicadorAvaliacaoEstoque(Short indicadorAvaliacaoEstoque) {
		this.indicadorAvaliacaoEstoque = indicadorAvaliacaoEstoque;
	}

	@Override
	public String toString() {
		// For an unsaved entity this falls back to Object.toString, which uses the overridden
		// hashCode: with a null id that value is 629, so the text ends in @275.
		return (getIdentificador() != null ? getIdentificador().toString() : super.toString());
	}

	@Override
	public boolean equals(final Object other) {
		// instanceof also rejects null, and it accepts subclasses, such as a lazily loaded
		// Hibernate proxy of this entity.
		if (!(other instanceof SecfOutrasInformacoesLucroPresumido))
			return false;
		// Ids decide equality only when both are set; EqualsBuilder then compares them with
		// Long.equals. For example, ids 5 and 5 give true, and 5 and 6 give false.
		if ((this.getIdentificador() != null) && (((SecfOutrasInformacoesLucroPresumido) other).getIdentificador() != null)) {
			SecfOutrasInformacoesLucroPresumido castOther = (SecfOutrasInformacoesLucroPresumido) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// If either id is null, Object.equals applies, so an unsaved entity equals only
			// itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding each value. A null id
		// gives 17*37 = 629, and id 5 gives 629 + 5 = 634, so the hash differs before and after an
		// id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
