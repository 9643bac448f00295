/*
 * Maps LIBERACAO_MTC as a Hibernate entity. For an Empresa and a Pedido, it stores monetary totals
 * (order, cost, gross and net profit, commission, freight, operational) and two MTC figures, plus
 * the ItemLiberacaoMTC lines it owns. It holds no calculation, so callers fill every value through
 * the setters. All numeric fields start at 0.0 and politicaPreco at 0, which satisfies the
 * not-null columns on a fresh instance. DATA_ATUALIZACAO serves as the optimistic-lock version,
 * and the item list is saved and deleted together with the header.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LIBERACAO_MTC")
@DinamycReportClass(name = "Liberacao MTC")
public class LiberacaoMTC implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Pedido pedido;
	/**
	 * The 0.0 initialisers keep the not-null columns filled for a new instance:
	 * valor_total_pedido, valor_total_custo, valor_total_operacional, valor_lucro_liquido and
	 * mtc_liquido.
	 */
	private Double percFrete = 0.0;
	private Short politicaPreco;
	private Double valorTotalPedido = 0.0;
	private Double valorTotalCusto = 0.0;
	private Double valorLucroBruto = 0.0;
	private Double mtcBruto = 0.0;
	private Double valorComissao = 0.0;
	private Double valorFrete = 0.0;
	private Double valorOperacional = 0.0;
	private Double valorTotalOperacional = 0.0;
	private Double valorLucroLiquido = 0.0;
	private Double mtcLiquido = 0.0;
	/**
	 * Starts as an empty list, so getItensLiberacao never returns null on a new instance.
	 */
	private List<ItemLiberacaoMTC> itensLiberacao = new ArrayList<ItemLiberacaoMTC>();

	public LiberacaoMTC() {

		// Only politicaPreco is set here. Every other field takes its field initialiser, which
		// runs before this body.
		politicaPreco = (short) 0;
	}

	/**
	 * The GEN_liberacao_mtc sequence fills the identifier at insert time, so it is null on an
	 * unsaved instance.
	 */
	@Id
	@Column(name = "ID_LIBERACAO_MTC")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_liberacao_mtc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {

		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {

		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {

		this.dataCadastro = dataCadastro;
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

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LIBERACAO_MTC_EMPRESA")
	public Empresa getEmpresa() {

		return empresa;
	}

	public void setEmpresa(Empresa empresa) {

		this.empresa = empresa;
	}

	/**
	 * Refresh, save-update, merge and persist cascade to the Pedido, but delete does not. Saving
	 * this row also saves pending changes to its order, while deleting it leaves the order in
	 * place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_pedido")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_LIBERACAO_MTC_PEDIDO")
	public Pedido getPedido() {

		return pedido;
	}

	public void setPedido(Pedido pedido) {

		this.pedido = pedido;
	}

	@Column(name = "perc_frete", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc Frete")
	public Double getPercFrete() {

		return percFrete;
	}

	public void setPercFrete(Double percFrete) {

		this.percFrete = percFrete;
	}

	@Column(name = "politica_preco")
	@DinamycReportMethods(name = "Politica Preco")
	public Short getPoliticaPreco() {

		return politicaPreco;
	}

	public void setPoliticaPreco(Short politicaPreco) {

		this.politicaPreco = politicaPreco;
	}

	@Column(name = "valor_total_pedido", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Pedido")
	public Double getValorTotalPedido() {

		return valorTotalPedido;
	}

	public void setValorTotalPedido(Double valorTotalPedido) {

		this.valorTotalPedido = valorTotalPedido;
	}

	@Column(name = "valor_total_custo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Custo")
	public Double getValorTotalCusto() {

		return valorTotalCusto;
	}

	public void setValorTotalCusto(Double valorTotalCusto) {

		this.valorTotalCusto = valorTotalCusto;
	}

	@Column(name = "valor_lucro_bruto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lucro Bruto")
	public Double getValorLucroBruto() {

		return valorLucroBruto;
	}

	public void setValorLucroBruto(Double valorLucroBruto) {

		this.valorLucroBruto = valorLucroBruto;
	}

	@Column(name = "mtc_bruto", scale = 15, precision = 6)
	@DinamycReportMethods(name = "MTC Bruto")
	public Double getMtcBruto() {

		return mtcBruto;
	}

	public void setMtcBruto(Double mtcBruto) {

		this.mtcBruto = mtcBruto;
	}

	@Column(name = "valor_comissao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {

		return valorComissao;
	}

	public void setValorComissao(Double valorComissao) {

		this.valorComissao = valorComissao;
	}

	@Column(name = "valor_frete", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {

		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {

		this.valorFrete = valorFrete;
	}

	@Column(name = "Valor_operacional", scale = 15, precision = 2)
	@DinamycReportMethods(name = "")
	public Double getValorOperacional() {

		return valorOperacional;
	}

	public void setValorOperacional(Double valorOperacional) {

		this.valorOperacional = valorOperacional;
	}

	@Column(name = "valor_total_operacional", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Operacional")
	public Double getValorTotalOperacional() {

		return valorTotalOperacional;
	}

	public void setValorTotalOperacional(Double valorTotalOperacional) {

		this.valorTotalOperacional = valorTotalOperacional;
	}

	@Column(name = "valor_lucro_liquido", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Lucro Liquido")
	public Double getValorLucroLiquido() {

		return valorLucroLiquido;
	}

	public void setValorLucroLiquido(Double valorLucroLiquido) {

		this.valorLucroLiquido = valorLucroLiquido;
	}

	@Column(name = "mtc_liquido", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "MTC Liquido")
	public Double getMtcLiquido() {

		return mtcLiquido;
	}

	public void setMtcLiquido(Double mtcLiquido) {

		this.mtcLiquido = mtcLiquido;
	}

	/**
	 * mappedBy makes ItemLiberacaoMTC's liberacaoMTC field the owner of the foreign key. An item
	 * added here must also have that field set to this instance, or its link is not written. With
	 * ALL and DELETE_ORPHAN, items are saved and deleted with the header, and removing one from
	 * the list deletes its row. FetchMode.SELECT loads the list by a separate query on first
	 * access.
	 */
	@OneToMany(mappedBy = "liberacaoMTC", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Liberacao MTC")
	public List<ItemLiberacaoMTC> getItensLiberacao() {

		return itensLiberacao;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded. On a loaded entity, handing
	 * in a different list object makes Hibernate reject the flush, so changes belong in the list
	 * the getter returned.
	 */
	public void setItensLiberacao(List<ItemLiberacaoMTC> itensLiberacao) {

		this.itensLiberacao = itensLiberacao;
	}

	@Override
	public String toString() {

		return super.toString();
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof LiberacaoMTC))
			return false;

		// A missing identifier on either side falls back to reference identity. Two saved
		// instances with the same id are equal regardless of their totals or items.
		if (this.getIdentificador() == null || ((LiberacaoMTC) other).getIdentificador() == null)
			return super.equals(other);

		else {

			LiberacaoMTC castOther = (LiberacaoMTC) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {

		// Built from the identifier alone, so 629 while unsaved and 629 plus the Long hash once
		// saved, for example 634 for id 5.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
