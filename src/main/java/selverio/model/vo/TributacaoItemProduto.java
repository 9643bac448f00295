/*
 * Maps one row of tributacao_item_produto, which ties a product to a TributacaoItem and records a
 * company and an update timestamp. The row is the owning side of the parent's product list, so the
 * parent is saved, removed and orphan-deleted through that list. No equals or hashCode override
 * exists, so two objects are equal only when they are the same instance.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tributacao_item_produto")
@DinamycReportClass(name = "Tributacao Item Produto")
public class TributacaoItemProduto implements Serializable {

	private Long identificador;
	private Produto produto;
	private TributacaoItem tributacaoItem;

	private Timestamp dataAtualizacao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_trib_item_prod")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Trib_item_prod")
	@DinamycReportMethods(name = "Id. Tributacao Item Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy one-to-one link through id_produto, with no cascade, so the product must already exist.
	 */
	@OneToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_TRIB_ITEM_PRODUTO_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Owning side of the parent's list: whatever is set here is what gets written to
	 * id_tributacao_item, so adding this row to the parent's list does not set the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tributacao_item")
	@DinamycReportMethods(name = "Tributacao Item")
	@ForeignKey(name = "FK_TRIB_ITEM_PRODUTO_TRIB_ITEM")
	public TributacaoItem getTributacaoItem() {
		return tributacaoItem;
	}

	public void setTributacaoItem(TributacaoItem tributacaoItem) {
		this.tributacaoItem = tributacaoItem;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * With no fetch setting this many-to-one loads eagerly, unlike the parent's lazy company link.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRIB_ITEM_PRODUTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}
