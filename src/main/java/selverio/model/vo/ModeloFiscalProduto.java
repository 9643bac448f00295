/*
 * Maps modelo_fiscal_produto to a JPA entity that ties one ModeloFiscal to a list of
 * ProdutoModeloFaturamento rows. The children own the relationship through their
 * modeloFiscalProduto property, and cascading carries saves and deletes from this entity down to
 * them. Equality and hashing use only the sequence-assigned identifier, and toString shows the
 * linked ModeloFiscal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_fiscal_produto")
@DinamycReportClass(name = "Modelo Fiscal Produto")
public class ModeloFiscalProduto implements Serializable {

	private Long identificador;
	/**
	 * Starts as an empty list, so getProduto returns a usable list on a new entity unless
	 * setProduto has been given null.
	 */
	private List<ProdutoModeloFaturamento> produto = new ArrayList<ProdutoModeloFaturamento>();
	private ModeloFiscal modeloFiscal;
	private Timestamp dataAtualizacao;

	/**
	 * mappedBy makes the child's modeloFiscalProduto the owning side, so adding an item here
	 * without also setting that property on the item leaves its foreign key unset. CascadeType.ALL
	 * with DELETE_ORPHAN saves and deletes children along with this entity, and an item removed
	 * from the list is deleted rather than just unlinked.
	 */
	@OneToMany(mappedBy = "modeloFiscalProduto", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produto Modelo Faturamento")
	public List<ProdutoModeloFaturamento> getProduto() {
		return produto;
	}

	public void setProduto(List<ProdutoModeloFaturamento> produto) {
		this.produto = produto;
	}

	@Id
	@Column(name = "ID_MODELO_FISCAL_prod")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_Fiscal_prod")
	@DinamycReportMethods(name = "Id. Modelo Fiscal Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy one-to-one joined by ID_MODELO_FISCAL; the finder paths walk through it into the linked
	 * model's identifier, description, ICMS incidence and ICMS modality.
	 */
	@OneToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloFiscal.identificador", name = "Identificador"),
			@QueryFieldFinder(field = "modeloFiscal.incidenciaIcms.descricao", name = "Incidência ICMS"),
			@QueryFieldFinder(field = "modeloFiscal.modalidadeIcms.descricao", name = "Modalidade ICMS"),
			@QueryFieldFinder(field = "modeloFiscal.descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_MODELO_FISCAL_PRODUTO_MOD_FI")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	/**
	 * Delegates to the linked ModeloFiscal, and calling it on a lazy proxy loads that association,
	 * so it needs an open session if the model has not been loaded yet.
	 */
	@Override
	public String toString() {
		return modeloFiscal != null ? modeloFiscal.toString() : super.toString();
	}

	/**
	 * Unlike the IPI and PIS/COFINS models, this compares identifiers even when both are null, so
	 * two unsaved instances are equal to each other and a HashSet keeps only one of them.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalProduto)) {
			return false;
		}
		ModeloFiscalProduto castOther = (ModeloFiscalProduto) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
