/*
 * Maps gera_nf_lei_at_pr_precos: one unit price for one Produto within a GeraNFLeitAtivos run. It
 * owns the foreign key behind the parent's precosProdutos list. It defines no equals or hashCode
 * of its own, so instances compare by object identity.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "gera_nf_lei_at_pr_precos")
@DinamycReportClass(name = "Geracao NF Leitura Ativos Precos")
@QueryClassFinder(name = "Geracao NF Leitura Ativos Precos")
public class GeraNFLeiAtivosProdPrecos implements Serializable {

	private Long identificador;
	private Produto produto;
	/**
	 * valor_unitario is NOT NULL, so the 0.0 start value lets a row insert before a price is set.
	 */
	private Double valorUnitario = 0.0;
	private GeraNFLeitAtivos geraNFLeiAtivos;

	@Id
	@Column(name = "ID_gera_nf_lei_at_pr_precos", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gera_nf_lei_at_pr_precos")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	public Long getIdentificador() {
		return identificador;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy. id_produto has no nullable rule, so a price row without a product can be stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_GERA_NF_LEI_AT_PR_PR_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "valor_unitario", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * Owning side of GeraNFLeitAtivos.precosProdutos: the row is linked only when this setter is
	 * called, not when the item is added to the parent's list. The parent cascades ALL with orphan
	 * removal, so dropping this item from that list deletes the row on flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_gera_nf_leit_ativos")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERA_NF_LEI_AT_PR_PR_GER_LE_")
	public GeraNFLeitAtivos getGeraNFLeiAtivos() {
		return geraNFLeiAtivos;
	}

	public void setGeraNFLeiAtivos(GeraNFLeitAtivos geraNFLeiAtivos) {
		this.geraNFLeiAtivos = geraNFLeiAtivos;
	}

}
