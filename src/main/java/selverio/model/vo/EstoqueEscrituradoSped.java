/*
 * Maps one stock line of estoque_escriturado_sped: a quantity of a product, optionally tied to a
 * Pessoa, a SpedFiscal record and an IndicadorEstoqueSped, with an ICMS rate. Besides the produto
 * link, the row keeps product text (codAuxiliar, nomeProduto, codCest, codNcm, codGenero,
 * codTipoItemSped and both unit fields) in its own columns. Only their setters fill them; nothing
 * here copies them from produto. idProduto lives in memory only. Annotations on the getters give
 * Hibernate property access, and equality follows the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import javax.persistence.FetchType;
import javax.persistence.Transient;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "estoque_escriturado_sped")
@DinamycReportClass(name = "Estoque Escriturado Sped")
public class EstoqueEscrituradoSped implements Serializable {

	private Long identificador;
	/**
	 * A Short flag with no column constraint. The constructor sets it to 0, so a row stores null
	 * here only if the setter is given null.
	 */
	private Short indicadorPropriedade;
	/**
	 * The column is declared non-null. The zero default keeps a new row insertable when no
	 * quantity was given.
	 */
	private Double quantidade = 0.;
	private Pessoa pessoa;
	private Produto produto;
	private SpedFiscal spedFiscal;
	private IndicadorEstoqueSped indicadorEstoqueSped;
	private Double aliquotaIcms = 0.0;
	private Long idProduto;
	private String codAuxiliar;
	private String nomeProduto;
	private String codCest;
	private String codNcm;
	private String codGenero;
	private String codTipoItemSped;
	private String siglaUnidadeMedida;
	private String descricaoUnidadeMedida;

	/**
	 * Only indicadorPropriedade is set here; the other defaults come from the field declarations.
	 */
	public EstoqueEscrituradoSped() {
		this.indicadorPropriedade = 0;
	}

	/**
	 * The id comes from the GEN_estoque_escriturado_sped sequence on persist. Before that it is
	 * null, which switches equals to identity comparison.
	 */
	@Id
	@Column(name = "ID_estoque_escriturado_sped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_estoque_escriturado_sped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "indicador_propriedade")
	@DinamycReportMethods(name = "Indicador Prop.")
	public Short getIndicadorPropriedade() {
		return indicadorPropriedade;
	}

	public void setIndicadorPropriedade(Short indicadorPropriedade) {
		this.indicadorPropriedade = indicadorPropriedade;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "quantidade", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EstoqueEscrituradoSped))
			return false;
		EstoqueEscrituradoSped castOther = (EstoqueEscrituradoSped) other;
		if (castOther == null)
			return false;
		// Both ids must be present. Comparing a saved row with an unsaved one falls to
		// Object.equals, which returns false unless both references are the same object.
		if (getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	/**
	 * The hash depends only on the id. It is 629 while the id is null. For id 10 it is 629 + 10 =
	 * 639, since HashCodeBuilder multiplies its seed 17 by 37 and then adds the long's folded
	 * bits.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_sped_fiscal")
	@DinamycReportMethods(name = "Sped Fiscal")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_SPED_FISCAL")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	/**
	 * Renders the product's identifier, so it needs produto set. A null produto, or a produto
	 * whose identifier is null, throws NullPointerException here.
	 */
	@Override
	public String toString() {
		return this.getProduto().getIdentificador().toString();
	}

	/**
	 * Declared lazy, so reading this link's contents after its session has closed raises
	 * Hibernate's lazy-initialization error. The other ManyToOne links in this class use the JPA
	 * default eager fetch.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorEstoqueSped.class)
	@JoinColumn(name = "ID_INDICADOR_ESTOQUE_SPED")
	@ForeignKey(name = "FK_ESTOQUE_ESCRITURADO_SPED_IND")
	@DinamycReportMethods(name = "Indicador Estoque Sped")
	public IndicadorEstoqueSped getIndicadorEstoqueSped() {
		return indicadorEstoqueSped;
	}

	public void setIndicadorEstoqueSped(IndicadorEstoqueSped indicadorEstoqueSped) {
		this.indicadorEstoqueSped = indicadorEstoqueSped;
	}

	/**
	 * Defaults to 0.0, so a new row stores a zero rate rather than null when none is set.
	 */
	@Column(name = "ALIQUOTA_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Icms")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * Product id carried with the row while the files are written; the stored link is produto.
	 */
	@Transient
	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	/**
	 * This column and the six text columns after it hold their own values, each capped at 255
	 * characters. Nothing in this class keeps them in step with produto, so replacing produto
	 * leaves them as they were until their setters are called.
	 */
	@Column(name = "COD_AUXILIAR", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codAuxiliar", name = "Cod Auxiliar") })
	@DinamycReportMethods(name = "Cod Auxiliar")
	public String getCodAuxiliar() {
		return codAuxiliar;
	}

	public void setCodAuxiliar(String codAuxiliar) {
		this.codAuxiliar = codAuxiliar;
	}

	@Column(name = "NOME_PRODUTO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeProduto", name = "Nome Produto") })
	@DinamycReportMethods(name = "Nome Produto")
	public String getNomeProduto() {
		return nomeProduto;
	}

	public void setNomeProduto(String nomeProduto) {
		this.nomeProduto = nomeProduto;
	}

	@Column(name = "COD_CEST", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codCest", name = "Cod Cest") })
	@DinamycReportMethods(name = "Cod Cest")
	public String getCodCest() {
		return codCest;
	}

	public void setCodCest(String codCest) {
		this.codCest = codCest;
	}

	@Column(name = "COD_NCM", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codNcm", name = "Cod Ncm") })
	@DinamycReportMethods(name = "Cod Ncm")
	public String getCodNcm() {
		return codNcm;
	}

	public void setCodNcm(String codNcm) {
		this.codNcm = codNcm;
	}

	@Column(name = "COD_GENERO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codGenero", name = "Cod Genero") })
	@DinamycReportMethods(name = "Cod Genero")
	public String getCodGenero() {
		return codGenero;
	}

	public void setCodGenero(String codGenero) {
		this.codGenero = codGenero;
	}

	@Column(name = "COD_TIPO_ITEM_SPED", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codTipoItemSped", name = "Cod Tipo Item Sped") })
	@DinamycReportMethods(name = "Cod Tipo Item Sped")
	public String getCodTipoItemSped() {
		return codTipoItemSped;
	}

	public void setCodTipoItemSped(String codTipoItemSped) {
		this.codTipoItemSped = codTipoItemSped;
	}

	@Column(name = "SIGLA_UNIDADE_MEDIDA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "siglaUnidadeMedida", name = "Sigla Unidade Medida") })
	@DinamycReportMethods(name = "Sigla Unidade Medida")
	public String getSiglaUnidadeMedida() {
		return siglaUnidadeMedida;
	}

	public void setSiglaUnidadeMedida(String siglaUnidadeMedida) {
		this.siglaUnidadeMedida = siglaUnidadeMedida;
	}

	@Column(name = "DESCRICAO_UNIDADE_MEDIDA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoUnidadeMedida", name = "Descricao Unidade Medida") })
	@DinamycReportMethods(name = "Descricao Unidade Medida")
	public String getDescricaoUnidadeMedida() {
		return descricaoUnidadeMedida;
	}

	public void setDescricaoUnidadeMedida(String descricaoUnidadeMedida) {
		this.descricaoUnidadeMedida = descricaoUnidadeMedida;
	}

}
